/*
 * Declares the three roles of the billing screen: Repository supplies remote texts, the GIF URL,
 * raw-file text and network state; Presenter takes screen events; View is the surface the
 * presenter drives. BillingActivity implements View and BillingPresenter implements Presenter.
 */
package com.dallador.herswep.ui.activity.billing;

import io.reactivex.Single;

public interface BillingContract {
    interface Repository {
        String getGifUrl();

        String getTextPremium();

        String getSubTextPremium();

        String getTextSubButtonPremium();

        /**
         * Returns a Single so the presenter can read the file on a background scheduler.
         */
        Single<String> readFileRaw(int fileResId);

        boolean isNetworkDisconnected();
    }

    interface Presenter {
        void onClickBtnClose(boolean startFromFlag);

        void onClickBtnPremium(boolean startFromFlag);

        void initTexts();

        void onClickInfo(int infoRawFileId);

        void loadGif();

        void onDestroy();
    }

    interface View {
        void setTextFromServer(String premiumText, String subText, String subBtnText);

        void setTextInfo(String text);

        void startMainActivity();

        void finishActivity();

        void sendBillingResult();

        void sendResultBroadcast(boolean isPurchased);

        void showGif(String gifUrl);

        void errorConnection();

        void showGifLocal();
    }
}
