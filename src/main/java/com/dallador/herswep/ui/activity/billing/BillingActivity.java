/*
 * A full-screen subscription screen that acts as the View half of a presenter pair: it binds its
 * layout views, builds a BillingPresenter from the app repository and a new BillingManager, and
 * forwards taps to it, while the presenter calls the View methods back to set texts, show a GIF,
 * set a result or finish. onCreate loads the GIF, selects the subscription-info tab by firing its
 * own click listener, fills the server texts, then offsets and fades the decorative views and
 * starts two entry animations. The startFrom extra decides whether closing or buying opens
 * MainActivity or reports back to the caller.
 */
package com.dallador.herswep.ui.activity.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.ui.activity.main.MainActivity;
import com.dallador.herswep.utils.AnimUtils;
import com.dallador.herswep.utils.ViewUtils;
import com.dallador.herswep.utils.custom.IBCardView;

import pl.droidsonroids.gif.GifImageView;

public class BillingActivity extends AppCompatActivity implements BillingContract.View {

    /**
     * Broadcast action and boolean extra key used by sendResultBroadcast; receivers must register
     * for this action string and read the purchase state under this key.
     */
    public static final String BROADCAST_KEY_IS_PURCHASED = "activity_billing_is_purchased";
    public static final String BROADCAST_INTENT_FILTER = "activity_billing_broadcast_filter";
    /**
     * Request code passed by startForResult, so the calling activity receives it back in
     * onActivityResult.
     */
    public static final int BILLING_REQUEST_CODE = 304;
    /**
     * Custom result code set by sendBillingResult instead of RESULT_OK, so callers must compare
     * the result code against this constant.
     */
    public static final int RESULT_IS_PURCHASED = 321;

    private static final String EXTRA_START_FROM = "activity_billing_start_from";

    /**
     * Read from the launch intent and true when the extra is absent; when true, closing or a
     * completed purchase opens MainActivity, when false a purchase sets RESULT_IS_PURCHASED for
     * the caller instead.
     */
    public boolean startFromFlag;

    public IBCardView premiumCard;
    public IBCardView cardImage;
    public TextView billingInfo;
    public TextView premiumTitle;
    public TextView premiumSubtitle;
    public TextView premiumButtonText;
    public TextView termsOfUseText;
    public TextView privacyPolicyText;
    public TextView subscriptionInfoText;

    public ImageButton closeButton;
    public ImageView backgroundTop;
    public ImageView cloud1, cloud2, cloud3, cloud4, cloud5;
    public ImageView glare;

    public NestedScrollView scrollView;
    public GifImageView gifImage;

    public BillingContract.Presenter presenter;

    /**
     * Launches without asking for a result, so a result code set later never reaches this caller;
     * use startForResult when the caller needs to learn about a purchase.
     */
    public static void start(@NonNull Context context, boolean startFrom) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra(EXTRA_START_FROM, startFrom);
        context.startActivity(intent);
    }

    public static void startForResult(@NonNull Activity activity, boolean startFrom) {
        Intent intent = new Intent(activity, BillingActivity.class);
        intent.putExtra(EXTRA_START_FROM, startFrom);
        activity.startActivityForResult(intent, BILLING_REQUEST_CODE);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void sendResultBroadcast(boolean isPurchased) {
        Intent intent = new Intent(BROADCAST_INTENT_FILTER);
        intent.putExtra(BROADCAST_KEY_IS_PURCHASED, isPurchased);
        sendBroadcast(intent);
    }

    @Override
    public void startMainActivity() {
        MainActivity.start(this);
    }

    @Override
    public void sendBillingResult() {
        setResult(RESULT_IS_PURCHASED);
    }

    @Override
    public void setTextFromServer(String premiumText, String subText, String subBtnText) {
        if (premiumText != null)
            premiumTitle.setText(premiumText);
        if (subText != null)
            premiumSubtitle.setText(subText);
        if (subBtnText != null)
            premiumButtonText.setText(subBtnText);
    }

    @Override
    public void setTextInfo(String infoText) {
        billingInfo.setText(infoText);
    }

    @Override
    public void showGif(String gifUrl) {
        Glide
                .with(this)
                .asGif()
                .load(gifUrl)
                .transition(new DrawableTransitionOptions().crossFade(50))
                .into(gifImage);
    }

    @Override
    public void errorConnection() {
        ViewUtils.showSnackBar(this, gifImage, getResources().getString(R.string.text_internet_connection_error));
    }

    @Override
    public void showGifLocal() {
        Glide
                .with(this)
                .asGif()
                .load(R.raw.gif_default)
                .transition(new DrawableTransitionOptions().crossFade(50))
                .into(gifImage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag is set before setContentView so the layout is measured
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_billing);

        closeButton = findViewById(R.id.billing_btn_close);
        premiumCard = findViewById(R.id.billing_card_btn_premium);
        scrollView = findViewById(R.id.activity_billing_nested_scroll);
        glare = findViewById(R.id.billing_glare);
        gifImage = findViewById(R.id.billing_gif);
        backgroundTop = findViewById(R.id.bg_top);
        cardImage = findViewById(R.id.card_image);
        cloud1 = findViewById(R.id.cloud_1);
        cloud2 = findViewById(R.id.cloud_2);
        cloud3 = findViewById(R.id.cloud_3);
        cloud4 = findViewById(R.id.cloud_4);
        cloud5 = findViewById(R.id.cloud_5);
        billingInfo = findViewById(R.id.tv_billing_info);
        premiumTitle = findViewById(R.id.tv_text_premium);
        premiumSubtitle = findViewById(R.id.tv_text_sub_premium);
        premiumButtonText = findViewById(R.id.tv_text_sub_btn_premium);

        // Defaults to true, so a plain launch without the extra behaves like start(context, true).
        startFromFlag = getIntent().getBooleanExtra(EXTRA_START_FROM, true);

        // The presenter is built after the views are bound because loadGif right below may call
        // showGif or errorConnection at once, and both use gifImage.
        presenter = new BillingPresenter(this, AppProvider.getRepository(this), new BillingManager(this));

        presenter.loadGif();

        closeButton.setOnClickListener((v) -> presenter.onClickBtnClose(startFromFlag));
        // Besides forwarding the tap, cancels any view animation attached to the card so it stops
        // moving while the purchase flow opens.
        premiumCard.setOnClickListener(v -> {
            presenter.onClickBtnPremium(startFromFlag);
            if (premiumCard.getAnimation() != null)
                premiumCard.getAnimation().cancel();
        });

        // These three links act as tabs that choose which raw text file fills billingInfo; the
        // chosen one turns black and loses its underline, the others turn accent-coloured and
        // underlined.
        privacyPolicyText = findViewById(R.id.billing_text_privacy_polity);
        subscriptionInfoText = findViewById(R.id.billing_text_subscription_info);
        termsOfUseText = findViewById(R.id.billing_text_terms_of_use);

        // Underline is added with OR so any existing paint flags are kept.
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        subscriptionInfoText.setPaintFlags(subscriptionInfoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        termsOfUseText.setPaintFlags(termsOfUseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        privacyPolicyText.setOnClickListener(v -> {
            privacyPolicyText.setTextColor(getResources().getColor(android.R.color.black));
            subscriptionInfoText.setTextColor(getResources().getColor(R.color.colorAccent));
            termsOfUseText.setTextColor(getResources().getColor(R.color.colorAccent));

            // Zero clears every paint flag of the selected link, the underline included.
            privacyPolicyText.setPaintFlags(0);
            subscriptionInfoText.setPaintFlags(subscriptionInfoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            termsOfUseText.setPaintFlags(termsOfUseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // The presenter reads the raw file in the background and pushes the text into
            // billingInfo through setTextInfo.
            presenter.onClickInfo(R.raw.privacy_policy);
        });

        subscriptionInfoText.setOnClickListener(v -> {
            privacyPolicyText.setTextColor(getResources().getColor(R.color.colorAccent));
            subscriptionInfoText.setTextColor(getResources().getColor(android.R.color.black));
            termsOfUseText.setTextColor(getResources().getColor(R.color.colorAccent));

            privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            subscriptionInfoText.setPaintFlags(0);
            termsOfUseText.setPaintFlags(termsOfUseText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            presenter.onClickInfo(R.raw.subscription_info);
        });
        // Runs the listener just set, so the subscription-info tab is selected and its text loaded
        // when the screen opens; it must come after setOnClickListener or nothing would happen.
        subscriptionInfoText.callOnClick();

        termsOfUseText.setOnClickListener(v -> {
            subscriptionInfoText.setTextColor(getResources().getColor(R.color.colorAccent));
            privacyPolicyText.setTextColor(getResources().getColor(R.color.colorAccent));
            termsOfUseText.setTextColor(getResources().getColor(android.R.color.black));

            privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            subscriptionInfoText.setPaintFlags(subscriptionInfoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            termsOfUseText.setPaintFlags(0);

            presenter.onClickInfo(R.raw.terms_of_use);
        });

        // Fills the title, subtitle and button text from repository values after the views are
        // bound.
        presenter.initTexts();

        // These views start fully transparent; glare is faded in by startGlareAnimation, whose
        // alphaBy(1) takes it from 0 to 1.
        closeButton.setVisibility(View.VISIBLE);
        glare.setAlpha(0F);
        scrollView.setAlpha(0F);
        premiumButtonText.setAlpha(0F);
        privacyPolicyText.setAlpha(0F);
        subscriptionInfoText.setAlpha(0F);
        termsOfUseText.setAlpha(0F);

        // setY and setX set absolute positions, while the animations below shift translation by
        // the same amount, so the card ends at y 0 in its parent; with premiumTranslate 120 px it
        // moves from y 120 to y 0.
        float premiumTranslate = getResources().getDimensionPixelSize(R.dimen.btn_premium_translate);
        premiumCard.setAlpha(0F);
        cardImage.setY(premiumTranslate);
        cardImage.setAlpha(0.2F);

        // The top background starts up and to the right by premiumTranslate and is animated back
        // to x 0, y 0 below.
        backgroundTop.setY(-premiumTranslate);
        backgroundTop.setX(premiumTranslate);
        backgroundTop.setAlpha(0.8F);

        // Pixel offset widened to long because it is also passed to BillingIntroAnimatorListener;
        // clouds 1, 3 and 5 start to the left, 2 and 4 to the right, and clouds 3 to 5 are also
        // moved down.
        long cloudTranslate = getResources().getDimensionPixelSize(R.dimen.cloud_translation);
        cloud1.setX(-cloudTranslate);
        cloud1.setAlpha(0.5F);
        cloud2.setX(cloudTranslate);
        cloud2.setAlpha(0.5F);
        cloud3.setX(-cloudTranslate);
        cloud3.setY(cloudTranslate);
        cloud3.setAlpha(0.5F);
        cloud4.setX(cloudTranslate);
        cloud4.setY(cloudTranslate);
        cloud4.setAlpha(0.5F);
        cloud5.setX(-cloudTranslate);
        cloud5.setY(cloudTranslate);
        cloud5.setAlpha(0.5F);

        // Runs for 1.7 s, so the background finishes just after the 1.6 s card animation whose
        // listener starts the next stage.
        backgroundTop.animate()
                .translationYBy(premiumTranslate)
                .translationXBy(-premiumTranslate)
                .alphaBy(1F)
                .setDuration(1700L)
                .start();
        // the remaining intro animations run once the card has appeared
        cardImage.animate()
                .translationYBy(-premiumTranslate)
                .alphaBy(1F)
                .setDuration(1600L)
                .setListener(new BillingIntroAnimatorListener(this, 2000L, cloudTranslate))
                .start();
    }

    /**
     * Static and given the activity so it can be called from outside, such as an animator
     * listener. It places the glare at glareStart, fades it in over one second and hands the
     * horizontal sweep from glareStart to glareEnd to AnimUtils.
     */
    public static void startGlareAnimation(BillingActivity activity) {
        float glareStart = activity.getResources().getDimension(R.dimen.glare_start);
        float glareEnd = activity.getResources().getDimension(R.dimen.glare_end);
        activity.glare.setX(glareStart);
        activity.glare.animate().alphaBy(1F).setDuration(1000L).start();
        AnimUtils.animateTranslateXBy(activity.glare, glareStart, glareEnd, 1500L, 5000L);
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
