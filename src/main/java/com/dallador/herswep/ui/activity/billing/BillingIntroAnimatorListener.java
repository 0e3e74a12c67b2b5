package com.dallador.herswep.ui.activity.billing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

/**
 * Runs the rest of the billing intro once the card has appeared: the clouds move back from their
 * offsets and fade in, the card, scroll view and texts fade in, and the glare starts.
 */
public class BillingIntroAnimatorListener extends AnimatorListenerAdapter {

    public BillingActivity activity;
    public long duration;
    public long cloudTranslate;

    public BillingIntroAnimatorListener(BillingActivity activity, long duration, long cloudTranslate) {
        this.activity = activity;
        this.duration = duration;
        this.cloudTranslate = cloudTranslate;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // odd clouds were shifted left and even ones right; clouds 3 to 5 also down
        ImageView[] clouds = {activity.cloud1, activity.cloud2, activity.cloud3, activity.cloud4, activity.cloud5};
        for (int i = 0; i < clouds.length; i++) {
            clouds[i].animate()
                    .translationXBy(i % 2 == 0 ? cloudTranslate : -cloudTranslate)
                    .translationYBy(i >= 2 ? -cloudTranslate : 0)
                    .alpha(1F)
                    .setDuration(duration)
                    .start();
        }
        View[] views = {activity.premiumCard, activity.scrollView, activity.premiumButtonText,
                activity.privacyPolicyText, activity.subscriptionInfoText, activity.termsOfUseText};
        for (View view : views) {
            view.animate().alpha(1F).setDuration(duration).start();
        }
        BillingActivity.startGlareAnimation(activity);
    }
}
