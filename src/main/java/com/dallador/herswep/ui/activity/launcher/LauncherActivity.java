/*
 * Entry screen that builds a BillingManager and a LauncherPresenter, starts the presenter's sync
 * work, and waits for the presenter to call loadIn. loadIn then routes to the main list or to the
 * billing screen, depending on purchase state.
 */
package com.dallador.herswep.ui.activity.launcher;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.app.AppRepository;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.activity.main.MainActivity;

public class LauncherActivity extends AppCompatActivity implements LauncherContract.View {

    public LauncherContract.Presenter presenter;
    public BillingManager billingManager;

    @Override
    public void loadIn() {
        // After a 300 ms delay the purchase check decides the next screen; finish removes the
        // launcher so Back does not return to it.
        new Handler().postDelayed(() -> {
            if(billingManager.isPurchased()) {
                MainActivity.start(LauncherActivity.this);
            } else {
                BillingActivity.start(LauncherActivity.this, true);
            }

            finish();
        }, 300);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        billingManager = new BillingManager(this);

        AppRepository appRepository = AppProvider.getRepository(this);

        presenter = new LauncherPresenter(this, appRepository, billingManager);
        presenter.init();
    }


    @Override
    public void onDestroy() {
        // The presenter also destroys the BillingManager it shares with this activity.
        presenter.onDestroy();
        super.onDestroy();
    }
}
