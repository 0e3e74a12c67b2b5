/*
 * Holds the billing screen's logic, turning View events into BillingManager subscription calls and
 * Repository reads and answering through the View. The startFromFlag passed with each click picks
 * between opening MainActivity and setting a result for the caller. Raw-file reads run on the io
 * scheduler and their subscriptions are kept in a CompositeDisposable.
 */
package com.dallador.herswep.ui.activity.billing;

import com.dallador.herswep.data.billing.BillingManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BillingPresenter implements BillingContract.Presenter {

    public BillingContract.View view;

    public BillingContract.Repository repository;

    public BillingManager billingManager;

    public CompositeDisposable disposables = new CompositeDisposable();

    public BillingPresenter(BillingContract.View view, BillingContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void onClickBtnClose(boolean startFromFlag) {
        if (startFromFlag)
            view.startMainActivity();
        view.finishActivity();
    }

    @Override
    public void onClickBtnPremium(boolean startFromFlag) {
        // On a false result nothing happens and the screen stays open. The network check below
        // runs right after starting the flow, without waiting for this callback.
        billingManager.subscribe("com.baesworsubsaword", isPurchased -> {
            if (isPurchased) {
                if (startFromFlag)
                    view.startMainActivity();
                else view.sendBillingResult();
                view.finishActivity();
            }

        });
        if (repository.isNetworkDisconnected()) view.errorConnection();
    }

    @Override
    public void initTexts() {
        String premiumText = repository.getTextPremium();
        String subText = repository.getSubTextPremium();
        String subBtnText = repository.getTextSubButtonPremium();
        view.setTextFromServer(premiumText, subText, subBtnText);
    }

    @Override
    public void onClickInfo(int infoRawFileId) {
        // The file is read on the io scheduler and delivered on the main thread so setTextInfo can
        // touch views.
        Disposable disposable = repository.readFileRaw(infoRawFileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> view.setTextInfo(text));
        disposables.add(disposable);
    }

    @Override
    public void loadGif() {
        String gifUrl = repository.getGifUrl();

        // With a null URL and a working network nothing is shown and the layout's default image
        // stays; offline, a snackbar appears and the bundled GIF is loaded.
        if (gifUrl != null)
            view.showGif(gifUrl);
        else if (repository.isNetworkDisconnected()) {
            view.errorConnection();
            view.showGifLocal();
        }
    }


    @Override
    public void onDestroy() {
        // The broadcast goes out on every destroy, purchased or not; the result code is set only
        // after a purchase.
        view.sendResultBroadcast(billingManager.isPurchased());
        if (billingManager.isPurchased())
            view.sendBillingResult();
        if (billingManager != null) {
            billingManager.destroy();
        }
    }
}
