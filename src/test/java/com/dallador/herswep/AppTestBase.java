package com.dallador.herswep;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;


import com.android.billingclient.api.BillingClient;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.data.network.request.NetworkService;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.activity.launcher.LauncherActivity;
import com.dallador.herswep.ui.activity.main.MainActivity;
import com.dallador.herswep.ui.adapter.textures.holder.TextureHolder;

import contentstub.ContentServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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
    public void reset() throws ReflectiveOperationException {
        BillingClient.setOwnedSku(null);
        BillingClient.setApprovesPurchases(false);
        RxJavaPlugins.setIoSchedulerHandler(null);
        // FileProvider keeps its roots for the whole JVM; each test has other folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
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

    /** Holds the work given to the io scheduler from now on until closeBeforeResults. */
    public static TestScheduler holdIoWork() {
        TestScheduler io = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        return io;
    }

    /** Runs the held io work on a thread of its own and closes the screen once the results wait in the main looper. */
    public static void closeBeforeResults(ActivityController<?> screen, TestScheduler io) throws InterruptedException {
        Thread thread = new Thread(io::triggerActions);
        thread.start();
        thread.join();
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Runs the app from its start to the pack list (closing the subscription screen when it opens). */
    public static MainActivity startList() {
        Intent next = launch();
        if (next.getComponent().getClassName().equals(BillingActivity.class.getName())) {
            open(BillingActivity.class, next).closeButton.performClick();
            next = shadowOf(app()).getNextStartedActivity();
        }
        MainActivity list = open(MainActivity.class, next);
        idleUntil(() -> list.adapter.getAddonsCount() > 0);
        return list;
    }

    public static TextureHolder row(MainActivity list, int position) {
        RecyclerView recyclerView = list.findViewById(R.id.main_recycler_view);
        return (TextureHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static void installGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = MinecraftHelper.MINECRAFT_PACKAGE_NAME;
        shadowOf(app().getPackageManager()).installPackage(game);
    }

    public static void disconnect() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The file the app saves a pack's resource under, in the public (Downloads) or private folder. */
    public static File packFile(Texture texture, boolean privateFolder) {
        String url = texture.getResourceUrl();
        return new File(AppProvider.getRepository(app()).getDownloadFolder(privateFolder),
                "Texture" + url.hashCode() + MinecraftHelper.getFileExtension(url));
    }

    /** Whether a text view of the activity's window (a snackbar's too) shows the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String raw(int id) {
        return AppProvider.getRepository(app()).readFileRaw(id).blockingGet();
    }

    public static int packCount() {
        return AppProvider.getRepository(app()).getTotalCount().subscribeOn(Schedulers.io()).blockingGet();
    }
}
