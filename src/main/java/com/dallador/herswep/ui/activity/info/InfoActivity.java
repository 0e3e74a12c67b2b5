/*
 * Shows one of three bundled text documents (help, terms of use, privacy policy) under a matching
 * toolbar title. A caller starts it through start with an index. onCreate wires the toolbar and
 * views, then passes the parallel title and raw resource arrays, plus that index, to an
 * InfoPresenter. The presenter calls back setTitleActivity and setDescription, and it is released
 * in onDestroy before the activity's own teardown.
 */
package com.dallador.herswep.ui.activity.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.app.AppRepository;
import com.dallador.herswep.data.billing.BillingManager;

import java.util.Objects;

public class InfoActivity extends AppCompatActivity implements InfoContract.View {

    /**
     * These indices select the same position in rawResIds and titleResIds, so the three constants
     * and both arrays must keep one order.
     */
    public final static int HELP = 0;
    public final static int TERMS_OF_USE = 1;
    public final static int PRIVACY_POLICY = 2;


    public int[] rawResIds = {R.raw.help, R.raw.terms_of_use, R.raw.privacy_policy};
    public int[] titleResIds = {R.string.text_button_help, R.string.text_button_terms_of_use, R.string.text_button_privacy_policy};

    public TextView descriptionView, titleView;
    public InfoContract.Presenter presenter;

    public final static String INTENT_KEY_MODEL_ACTIVITY = "intent_key_model_activity";

    /**
     * selectedInfo must be one of the three constants, since the presenter indexes both arrays
     * with it directly.
     */
    public static void start(Context context, int selectedInfo) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra(INTENT_KEY_MODEL_ACTIVITY, selectedInfo);


        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Toolbar toolbar = findViewById(R.id.app_bar_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);

        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        descriptionView = findViewById(R.id.activity_info_description);
        titleView = findViewById(R.id.toolbar_title);


        AppRepository appRepository  = AppProvider.getRepository(this);
        presenter = new InfoPresenter(this, appRepository, new BillingManager(this));

        // Without the extra the page falls back to TERMS_OF_USE, index 1.
        presenter.selectInfo(titleResIds, rawResIds, getIntent().getIntExtra(INTENT_KEY_MODEL_ACTIVITY, TERMS_OF_USE));
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    @Override
    public void setTitleActivity(String titleActivity) {
        titleView.setText(titleActivity);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is routed to the Back handling, returning to the screen that started this
        // one.
        onBackPressed();

        return true;
    }

}
