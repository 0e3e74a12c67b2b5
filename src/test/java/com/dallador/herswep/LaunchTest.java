/*
 * Tests the launcher's work against the served content. A first launch saves the server settings
 * to preferences, stores every pack and opens the subscription screen. A saved version counts as
 * current and skips the pack list, and with no server listening the launch still opens the next
 * screen.
 */
package com.dallador.herswep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dallador.herswep.app.AppPreferences;
import com.dallador.herswep.data.model.UtilsRequest;
import com.dallador.herswep.data.network.request.NetworkService;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    /**
     * The preferences file the app writes its settings into; mode 0 is private.
     */
    public static SharedPreferences preferences() {
        return app().getSharedPreferences(AppPreferences.SHARED_PREFERENCE, 0);
    }

    @Test
    public void launchStoresSettingsAndPacksThenOpensSubscription() throws IOException {
        Intent next = launch();

        // Expected values are read from the same JSON file the server serves, so the assertions
        // follow that file.
        UtilsRequest utils = new Gson().fromJson(new FileReader("stubs/content/mex_textures_utils.json"), UtilsRequest.class);
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("activity_billing_start_from", false));
        // All 25 served packs end up in the database.
        assertEquals(25, packCount());
        assertEquals(utils.getVersion(), preferences().getString(AppPreferences.SP_VERSION, null));
        assertEquals(utils.getTextPremium(), preferences().getString(AppPreferences.SP_TEXT_PREMIUM, null));
        assertEquals(utils.getTextSubPremium(), preferences().getString(AppPreferences.SP_TEXT_SUB_PREMIUM, null));
        assertEquals(utils.getTextSubButtonPremium(), preferences().getString(AppPreferences.SP_TEXT_SUB_BUTTON_PREMIUM, null));
        // The gif path is resolved against the server's address.
        assertEquals(server.url() + "gif/premium.gif", preferences().getString(AppPreferences.SP_GIF_URL, null));
    }

    @Test
    public void launchWithTheSavedVersionFetchesNoList() {
        // commit writes synchronously, so the value is in place before the launch reads it.
        preferences().edit().putString(AppPreferences.SP_VERSION, "1.0").commit();

        launch();

        assertEquals(0, packCount());
    }

    @Test
    public void launchWithTheServerDownStillOpensTheNextScreenAndSavesNoVersion() throws IOException {
        // Binding port 0 and then closing the socket yields a port with nothing listening, so
        // every request there is refused.
        int freePort;
        try (ServerSocket socket = new ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        System.setProperty(NetworkService.URL_PROPERTY, "http://127.0.0.1:" + freePort + "/");
        try {
            Intent next = launch();

            assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
            assertFalse(preferences().contains(AppPreferences.SP_VERSION));
            assertEquals(0, packCount());
        } finally {
            // Restored in finally so that later tests reach the server again.
            System.setProperty(NetworkService.URL_PROPERTY, server.url());
        }
    }
}
