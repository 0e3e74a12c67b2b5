/*
 * Keeps only the billing manager it is given and destroys it when the settings screen ends.
 */
package com.dallador.herswep.ui.activity.settings;

import com.dallador.herswep.data.billing.BillingManager;

public class SettingsPresenter implements SettingsContract.Presenter {

    public BillingManager billingManager;

    public SettingsPresenter(SettingsContract.View view, SettingsContract.Repository repository, BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onDestroy() {
        // The null check lets a presenter built without a billing manager still be torn down.
        if (billingManager != null)
            billingManager.destroy();
    }

}
