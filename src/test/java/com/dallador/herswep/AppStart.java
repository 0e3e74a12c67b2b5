package com.dallador.herswep;

import android.content.Intent;

import com.dallador.herswep.ui.activity.billing.BillingActivity;

import org.junit.Test;

/**
 * The start (README): does the host's part. With the content stand-in serving on loopback and the
 * app's server setting pointed at it, launches LauncherActivity as Android would, runs the launch
 * to the screen it opens and prints what that screen shows. Surefire's default includes leave it
 * out of the tests.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Intent next = launch();
        BillingActivity screen = open(BillingActivity.class, next);
        idleUntil(() -> screen.billingInfo.getText().length() > 0);

        System.out.println("Content server: " + server.url());
        System.out.println("Screen: " + next.getComponent().getShortClassName());
        System.out.println("  " + screen.premiumTitle.getText());
        System.out.println("  " + screen.premiumSubtitle.getText());
        System.out.println("  [" + screen.premiumButtonText.getText() + "]");
        System.out.println("  " + screen.billingInfo.getText());
        System.out.println("Packs in the database: " + packCount());
    }
}
