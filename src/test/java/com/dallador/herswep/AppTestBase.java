package com.dallador.herswep;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.android.billingclient.api.BillingClient;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.data.network.request.NetworkService;
import com.dallador.herswep.ui.activity.launcher.LauncherActivity;

import contentstub.ContentServer;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric with the content stand-in serving on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static ContentServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = ContentServer.start(new File("stubs/content"), 0);
        System.setProperty(NetworkService.URL_PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void resetStore() {
        BillingClient.setOwnedSku(null);
        BillingClient.setApprovesPurchases(false);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, while the io threads work, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the app from its launcher and returns the intent of the screen the launch opens. */
    public static Intent launch() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Opens the screen of the intent, as Android would. */
    public static <T extends Activity> T open(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    public static int packCount() {
        return AppProvider.getRepository(app()).getTotalCount().subscribeOn(Schedulers.io()).blockingGet();
    }
}
