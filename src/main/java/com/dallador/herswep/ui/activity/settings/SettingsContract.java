/*
 * Declares the view, repository and presenter roles for the settings screen.
 */
package com.dallador.herswep.ui.activity.settings;

public interface SettingsContract {

    interface View {
    }

    interface Repository {

        boolean isNetworkDisconnected();
    }

    interface Presenter {

        void onDestroy();
    }
}
