/*
 * Robolectric tests for the texture pack details screen opened from the first row of the main
 * list: its title, description, preview pages and ten suggestions, moving to a suggestion in
 * place, and what the install, download and share buttons do with and without a purchase.
 * openFirstPack reaches the screen by tapping the row; openBoughtWithGame first makes the billing
 * store own the product, grants storage and installs the game, all before the screen opens.
 * nextStarted waits for an activity start that may come later, and the last test checks the
 * messages for a pack with no address and for a lost connection.
 */
package com.dallador.herswep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.dallador.herswep.app.AppPreferences;
import com.dallador.herswep.data.billing.BillingConstants;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.activity.main.MainActivity;
import com.dallador.herswep.ui.activity.texture.TextureActivity;
import com.dallador.herswep.ui.adapter.textures.holder.SuggestionHolder;

import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class TextureTest extends AppTestBase {

    /** Taps the list's first pack, as a user would, and opens the details screen it starts. */
    public static TextureActivity openFirstPack() {
        MainActivity list = startList();
        row(list, 0).container.performClick();
        return open(TextureActivity.class, shadowOf(app()).getNextStartedActivity());
    }

    public static TextureActivity openBoughtWithGame() {
        // setOwnedSku leaves the static store with a single unacknowledged purchase of the
        // product, replacing whatever an earlier call left there.
        BillingClient.setOwnedSku(BillingConstants.PRODUCT_ID);
        grantStorage();
        installGame();
        return openFirstPack();
    }

    public static Intent nextStarted() {
        // The start may come from later work, so the queue is peeked, which leaves the intent in
        // place, until one is there; only then is it taken.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String title(TextureActivity screen) {
        return ((TextView) screen.findViewById(R.id.activity_title)).getText().toString();
    }

    @Test
    public void detailsShowThePackItsPreviewsAndSuggestions() {
        TextureActivity screen = openFirstPack();

        // The expected title is the pack name of the list's first row.
        assertEquals("Iron Classic", title(screen));
        assertEquals(screen.texture.getDescription(), ((TextView) screen.findViewById(R.id.activity_description)).getText().toString());
        assertEquals(screen.texture.getPreview().size(), ((ViewPager) screen.findViewById(R.id.activity_addon_view_pager)).getAdapter().getCount());
        // Suggestions are not there the moment the screen opens, so the test waits until ten have
        // arrived.
        idleUntil(() -> screen.suggestions.size() == 10);

        // The holder exists only once the recycler has laid out row 0, so the click waits for it.
        idleUntil(() -> screen.suggestionRecycler.findViewHolderForAdapterPosition(0) != null);
        Texture suggestion = (Texture) screen.suggestions.get(0);
        ((SuggestionHolder) screen.suggestionRecycler.findViewHolderForAdapterPosition(0)).container.performClick();
        // The same TextureActivity now shows the chosen pack: its title changes in place and its
        // suggestions fill to ten again.
        assertEquals(suggestion.getName(), title(screen));
        idleUntil(() -> screen.suggestions.size() == 10);
    }

    @Test
    public void closingTheDetailsBeforeTheSuggestionsArriveDropsThem() throws InterruptedException {
        // The list is opened and its row clicked before IO work is held; the intent that click
        // queued is what the details screen is built from below.
        row(startList(), 0).container.performClick();
        TestScheduler io = holdIoWork();
        ActivityController<TextureActivity> screen = Robolectric.buildActivity(TextureActivity.class, shadowOf(app()).getNextStartedActivity()).setup();

        closeBeforeResults(screen, io);

        // No suggestions on the closed screen means results arriving after it closed were
        // discarded.
        assertEquals(0, screen.get().suggestions.size());
    }

    @Test
    public void withNothingBoughtEachButtonOpensSubscriptionAndBackFlipsTheCount() {
        TextureActivity screen = openFirstPack();
        grantStorage();

        // With nothing owned, each of install, download and share must start BillingActivity for a
        // result with BILLING_REQUEST_CODE.
        for (int button : new int[] {R.id.btn_install, R.id.btn_download, R.id.btn_share}) {
            screen.findViewById(button).performClick();
            assertEquals(BillingActivity.BILLING_REQUEST_CODE, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        }
        // Neither the private nor the public pack file may exist, so no button fetched the pack
        // while unpaid.
        assertFalse(packFile(screen.texture, true).exists());
        assertFalse(packFile(screen.texture, false).exists());

        // SP_BACK_PRESSED alternates with each back press: the first writes 1, the second 0; the
        // default -1 would mean nothing was written.
        screen.onBackPressed();
        assertEquals(1, LaunchTest.preferences().getInt(AppPreferences.SP_BACK_PRESSED, -1));
        screen.onBackPressed();
        assertEquals(0, LaunchTest.preferences().getInt(AppPreferences.SP_BACK_PRESSED, -1));
    }

    @Test
    public void installWithTheGameFetchesTheFileAndHandsItToTheGame() throws IOException {
        TextureActivity screen = openBoughtWithGame();
        // With the flag true, packFile names the file the install and share intents point at.
        File file = packFile(screen.texture, true);

        screen.findViewById(R.id.btn_install).performClick();
        Intent install = nextStarted();

        assertNotNull(screen.progressCircle);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The game receives a content URI from the app's provider, private/Herswep/ plus the file
        // name, not a bare file path.
        assertEquals("content://com.dallador.herswep.provider/private/Herswep/" + file.getName(), install.getData().toString());
        // The file on disk must hold exactly what the server serves for this pack.
        assertArrayEquals(MainListTest.served(screen.texture), Files.readAllBytes(file.toPath()));
    }

    @Test
    public void shareSendsTheFileAndDownloadOffersToShowIt() {
        TextureActivity screen = openBoughtWithGame();

        screen.findViewById(R.id.btn_share).performClick();
        Intent chooser = nextStarted();
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT; its stream is the same
        // provider URI the install intent uses.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.dallador.herswep.provider/private/Herswep/" + packFile(screen.texture, true).getName()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.btn_download).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(screen.getString(R.string.text_show_in_folder),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The public copy (flag false) must be as long as packs/swords.mcpack under the content
        // root, the file this pack's address serves.
        assertEquals(new File("stubs/content/packs/swords.mcpack").length(), packFile(screen.texture, false).length());
    }

    @Test
    public void packWithoutResourceAddressEndsInTheErrorAndOfflineInTheSnackbar() {
        TextureActivity screen = openBoughtWithGame();
        Texture texture = screen.texture;
        // With no resource address, install must end in the download error without the progress
        // dialog left showing.
        texture.setResourceUrl(null);

        screen.findViewById(R.id.btn_install).performClick();
        assertFalse(screen.dialog.isShowing());
        idleUntil(() -> shows(screen, screen.getString(R.string.text_download_error)));

        // The address is restored to the served pack so only the lost connection can cause the
        // second error.
        texture.setResourceUrl(server.url() + "packs/swords.mcpack");
        disconnect();
        screen.findViewById(R.id.btn_download).performClick();
        idleUntil(() -> shows(screen, screen.getString(R.string.text_internet_connection_error)));
        // Neither failure may start an activity, so nothing went to the game or a chooser.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
