/*
 * Shows the settings screen: a toolbar with a back arrow and a title, and three buttons that each
 * open InfoActivity with a different page constant for help, privacy policy and terms of use. The
 * last step of onCreate builds a SettingsPresenter with a fresh BillingManager. onDestroy hands
 * teardown to that presenter before the activity itself is destroyed.
 */
package com.dallador.herswep.ui.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.ui.activity.info.InfoActivity;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity implements SettingsContract.View {

    public TextView titleView;

    public SettingsContract.Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.app_bar_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        // requireNonNull fails fast if the toolbar did not become the action bar, which the
        // unchecked call on the next line relies on.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Button button_help = findViewById(R.id.btn_help);
        Button button_privacy_policy = findViewById(R.id.btn_privacy_policy);
        Button button_terms_of_use = findViewById(R.id.settings_btn_terms_of_use);

        titleView = findViewById(R.id.toolbar_title);
        titleView.setText(getResources().getString(R.string.text_btn_settings));

        button_help.setOnClickListener(view -> InfoActivity.start(this, InfoActivity.HELP));
        button_privacy_policy.setOnClickListener(view -> InfoActivity.start(this, InfoActivity.PRIVACY_POLICY));
        button_terms_of_use.setOnClickListener(view -> InfoActivity.start(this, InfoActivity.TERMS_OF_USE));

        // The presenter owns the BillingManager created here, and it is released through
        // presenter.onDestroy.
        presenter = new SettingsPresenter(this, AppProvider.getRepository(this), new BillingManager(this));
    }

    public static void start(Context context){
        Intent starter = new Intent(context, SettingsActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * The toolbar's up arrow behaves the same as the system back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
