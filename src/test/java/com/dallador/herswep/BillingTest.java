/*
 * Tests the subscription screen under Robolectric: the texts saved at launch, the gif and intro
 * animation, the info tabs, closing, and the purchase outcomes. Purchases are steered through
 * BillingClient's static setApprovesPurchases and setOwnedSku, which AppTestBase resets after each
 * test. Results are read from started activities, from the result code, and from the broadcast
 * BillingActivity sends.
 */
package com.dallador.herswep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BillingTest extends AppTestBase {


    /**
     * Returns the purchased extra of the first broadcast with the screen's action, or null when
     * none was sent, so a test can tell no broadcast apart from not purchased.
     */
    public static Boolean purchaseBroadcast() {
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (BillingActivity.BROADCAST_INTENT_FILTER.equals(intent.getAction())) {
                return intent.getBooleanExtra(BillingActivity.BROADCAST_KEY_IS_PURCHASED, false);
            }
        }
        return null;
    }

    /** Glide cross-fades into the gif. */
    public static boolean showsGif(BillingActivity billing) {
        // Layer 1 of the TransitionDrawable is the drawable Glide fades to.
        Drawable drawable = billing.gifImage.getDrawable();
        return drawable instanceof TransitionDrawable && ((TransitionDrawable) drawable).getDrawable(1) instanceof GifDrawable;
    }

    @Test
    public void launchOpensSubscriptionWithServerTextsGifAndInfoTabs() {
        // The launch leads to the subscription screen, so the intent opened here carries the
        // start-from-launch extra.
        BillingActivity billing = open(BillingActivity.class, launch());

        // These texts were saved from the server settings during the launch.
        assertEquals("Premium unlocks every sword texture pack", billing.premiumTitle.getText().toString());
        assertEquals("Subscribe to get all 25 sword packs and every new pack as it comes out.", billing.premiumSubtitle.getText().toString());
        assertEquals("Get Premium", billing.premiumButtonText.getText().toString());
        idleUntil(() -> showsGif(billing));
        // Alpha 1 on the card, the last cloud and the glare means the intro and the glare
        // animation have run.
        idleUntil(() -> billing.premiumCard.getAlpha() == 1F && billing.cloud5.getAlpha() == 1F && billing.glare.getAlpha() == 1F);
        // The subscription info tab loads first, and each tab click loads another raw text file.
        idleUntil(() -> billing.billingInfo.getText().toString().equals(raw(R.raw.subscription_info)));
        billing.privacyPolicyText.performClick();
        idleUntil(() -> billing.billingInfo.getText().toString().equals(raw(R.raw.privacy_policy)));
        billing.termsOfUseText.performClick();
        idleUntil(() -> billing.billingInfo.getText().toString().equals(raw(R.raw.terms_of_use)));

        billing.closeButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(billing.isFinishing());
    }

    @Test
    public void unpaidPurchaseFlowLeavesScreenOpenAndBroadcastsNotPurchased() {
        // Built with no intent extras and with approvals off, so the purchase flow ends unpaid.
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class).setup();

        controller.get().premiumCard.performClick();

        assertFalse(controller.get().isFinishing());
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(new BillingManager(controller.get()).isPurchased());
        // Destroying the screen sends the purchase broadcast, here carrying false.
        controller.destroy();
        assertEquals(false, purchaseBroadcast());
    }

    @Test
    public void approvedPurchaseOpensListWhenStartedFromLaunch() {
        // With approvals on, the purchase completes; with no extra, the test expects the screen to
        // act as started from launch and open the list.
        BillingClient.setApprovesPurchases(true);
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class).setup().get();

        billing.premiumCard.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(billing.isFinishing());
        assertTrue(new BillingManager(billing).isPurchased());
    }

    @Test
    public void approvedPurchaseForResultSetsResultAndBroadcastsPurchased() {
        BillingClient.setApprovesPurchases(true);
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class,
                new Intent(app(), BillingActivity.class).putExtra("activity_billing_start_from", false)).setup();

        controller.get().premiumCard.performClick();

        assertEquals(BillingActivity.RESULT_IS_PURCHASED, shadowOf(controller.get()).getResultCode());
        assertNull(shadowOf(app()).getNextStartedActivity());
        controller.destroy();
        assertEquals(true, purchaseBroadcast());
    }

    @Test
    public void offlineWithoutGifAddressShowsLocalGifAndConnectionSnackbar() {
        // No launch ran, so no gif address is saved; with the network gone, the test expects the
        // local gif plus the connection-error snackbar.
        disconnect();

        // a snackbar shown before the screen is attached survives here only when shown at once
        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        BillingActivity billing = controller.start().resume().visible().get();

        idleUntil(() -> shows(billing, billing.getString(R.string.text_internet_connection_error)));
        idleUntil(() -> showsGif(billing));
    }
}
