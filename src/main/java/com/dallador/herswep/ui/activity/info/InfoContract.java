/*
 * Splits the info screen into a view that displays text, a presenter that chooses a document, and
 * a repository that supplies a Context and reads raw resources asynchronously.
 */
package com.dallador.herswep.ui.activity.info;

import android.content.Context;

import io.reactivex.Single;

public interface InfoContract {

    interface View {

        void setDescription(String description);
        void setTitleActivity(String titleActivity);
    }

    interface Presenter {

        void onDestroy();
        void selectInfo(int[] titleResIds, int[] rawResIds, int selectedInfo);
    }

    interface Repository {

        boolean isNetworkDisconnected();
        Context getContext();
        Single<String> readFileRaw(int id);
    }
}
