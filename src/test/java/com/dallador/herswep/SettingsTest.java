/*
 * Robolectric tests that drive the settings screen into its help, privacy policy and terms of use
 * pages, check that an info page closed before its text loads stays empty, and run
 * MinecraftHelper's skin install and export against the cache and external storage folders.
 * assertInfoPage is the shared check: given the intent a click started, it opens the info screen,
 * matches title and body to the expected resources, then closes it through the toolbar's home
 * item. Intents are read with getNextStartedActivity, which removes each one from the queue, so
 * each click here is paired with one read, in order.
 */
package com.dallador.herswep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.ui.activity.info.InfoActivity;
import com.dallador.herswep.ui.activity.main.MainActivity;
import com.dallador.herswep.ui.activity.settings.SettingsActivity;

import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTestBase {

    public static void assertInfoPage(Intent intent, int title, int text) {
        InfoActivity info = open(InfoActivity.class, intent);
        assertEquals(info.getString(title), info.titleView.getText().toString());
        // The body is polled rather than read once, since a closed info screen can be left with an
        // empty body, so a read right after opening could still see no text.
        idleUntil(() -> info.descriptionView.getText().toString().equals(raw(text)));
        shadowOf(info).clickMenuItem(android.R.id.home);
        assertTrue(info.isFinishing());
    }

    @Test
    public void settingsOpensEachInfoPage() {
        MainActivity list = startList();
        shadowOf(list).clickMenuItem(R.id.menu_item_settings);
        // Robolectric does not launch started activities itself, so the intent the menu click
        // queued is taken and opened by hand.
        SettingsActivity settings = open(SettingsActivity.class, shadowOf(app()).getNextStartedActivity());

        assertEquals("Settings", ((TextView) settings.findViewById(R.id.toolbar_title)).getText().toString());
        settings.findViewById(R.id.btn_help).performClick();
        assertInfoPage(shadowOf(app()).getNextStartedActivity(), R.string.text_button_help, R.raw.help);
        settings.findViewById(R.id.btn_privacy_policy).performClick();
        assertInfoPage(shadowOf(app()).getNextStartedActivity(), R.string.text_button_privacy_policy, R.raw.privacy_policy);
        settings.findViewById(R.id.settings_btn_terms_of_use).performClick();
        assertInfoPage(shadowOf(app()).getNextStartedActivity(), R.string.text_button_terms_of_use, R.raw.terms_of_use);
        // An intent with no extras still yields the terms of use page, so that is the info
        // screen's default.
        assertInfoPage(new Intent(app(), InfoActivity.class), R.string.text_button_terms_of_use, R.raw.terms_of_use);
    }

    @Test
    public void closingAnInfoPageBeforeItsTextArrivesDropsTheText() throws InterruptedException {
        TestScheduler io = holdIoWork();
        ActivityController<InfoActivity> info = Robolectric.buildActivity(InfoActivity.class).setup();

        closeBeforeResults(info, io);

        // An empty body after closeBeforeResults means text that came in after the screen closed
        // was dropped rather than set.
        assertEquals("", info.get().descriptionView.getText().toString());
    }

    @Test
    public void skinHelpersInstallWithTheGameOnlyAndExport() throws IOException {
        File skin = new File(app().getCacheDir(), "skin.png");
        // Three known bytes act as the skin, so both copies checked below can be compared with
        // them exactly.
        Files.write(skin.toPath(), new byte[] {1, 2, 3});
        List<String> results = new ArrayList<>();
        MinecraftHelper.OnSkinInstallListener installListener = new MinecraftHelper.OnSkinInstallListener() {
            public void onSuccessInstallSkin() { results.add("installed"); }
            public void onAppNotFound() { results.add("not found"); }
            public void onError() { results.add("error"); }
        };
        MinecraftHelper helper = new MinecraftHelper();

        // Called before installGame, this first install must report onAppNotFound, giving "not
        // found" as the first result.
        helper.installSkin(app(), skin.getPath(), installListener);
        installGame();
        // After installGame the same call must report success and copy the skin to custom.png
        // under games/com.mojang/minecraftpe on external storage.
        helper.installSkin(app(), skin.getPath(), installListener);
        helper.exportSkin(app(), skin.getPath(), new MinecraftHelper.OnSkinExportedListener() {
            public void onSuccessExported(String path) { results.add(path); }
            public void onError() { results.add("error"); }
        });

        File custom = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftpe/custom.png");
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Herswep Exported/skin.png");
        // Results must be in the list by now and in call order: "not found", then "installed",
        // then the export's absolute path; any onError would add "error" and fail the check.
        assertEquals(List.of("not found", "installed", exported.getAbsolutePath()), results);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(custom.toPath()));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(exported.toPath()));
    }
}
