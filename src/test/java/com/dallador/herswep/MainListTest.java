/*
 * Tests the pack list: paging from the database, closing the list before results arrive, and the
 * install flow across purchase state, game presence and connectivity. Each test reaches the list
 * through startList, then grants storage and installs the game package in Robolectric as it needs.
 * It then checks started intents, dialogs, snackbars, and the files in the public and private
 * download folders against the served bytes.
 */
package com.dallador.herswep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.dallador.herswep.data.billing.BillingConstants;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.activity.main.MainActivity;
import com.dallador.herswep.ui.activity.settings.SettingsActivity;

import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainListTest extends AppTestBase {

    public static Texture pack(MainActivity list, int position) {
        return (Texture) list.items.get(position);
    }

    public static byte[] served(Texture texture) throws IOException {
        // Strips the server address from the front of the pack's resource URL, leaving the file's
        // path inside the served folder.
        return Files.readAllBytes(new File("stubs/content", texture.getResourceUrl().substring(server.url().length())).toPath());
    }

    /** Installs the first pack from the list and waits for the hand-over to the game. */
    public static Intent installFirst(MainActivity list) {
        row(list, 0).viewButton.performClick();
        // The game is started only after the download finishes, so the test waits until an
        // activity start is recorded.
        idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void listPagesTwentyThenTheLastFiveAndOpensSettings() {
        MainActivity list = startList();
        RecyclerView recyclerView = list.findViewById(R.id.main_recycler_view);

        // The first page holds 20 packs, starting at id 1.
        assertEquals(20, list.adapter.getAddonsCount());
        assertEquals(1, pack(list, 0).getId());
        List<Integer> inserted = new ArrayList<>();
        list.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.addAll(Arrays.asList(positionStart, itemCount));
            }
        });
        // Scrolling to the end makes the list load its next page.
        recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        idleUntil(() -> list.adapter.getAddonsCount() == 25);
        // The test expects a single insertion of 5 items at adapter position 21, holding packs 21
        // to 25.
        assertEquals(Arrays.asList(21, 5), inserted);
        assertEquals(21, pack(list, 20).getId());
        assertEquals(25, pack(list, 24).getId());
        recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        // With all 25 loaded, a further scroll to the end only hides the footer, and the count
        // stays at 25.
        idleUntil(() -> !list.adapter.footerVisible);
        assertEquals(25, list.adapter.getAddonsCount());

        shadowOf(list).clickMenuItem(R.id.menu_item_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheListBeforeItsCountArrivesLoadsNoPage() throws InterruptedException {
        // The io work is held so that the count query cannot finish before the screen is closed.
        TestScheduler io = holdIoWork();
        ActivityController<MainActivity> list = Robolectric.buildActivity(MainActivity.class).setup();

        // Its results reach the main looper only after the screen is destroyed; the test expects
        // no page load, so the footer stays hidden.
        closeBeforeResults(list, io);

        assertFalse(list.get().adapter.footerVisible);
    }

    @Test
    public void installWithNothingBoughtOpensSubscriptionAndDownloadsNothing() {
        MainActivity list = startList();
        grantStorage();

        row(list, 0).viewButton.performClick();

        // With nothing bought, the install opens the subscription screen for a result and no file
        // appears in either folder.
        assertEquals(BillingActivity.BILLING_REQUEST_CODE, shadowOf(list).getNextStartedActivityForResult().requestCode);
        assertFalse(packFile(pack(list, 0), true).exists());
        assertFalse(packFile(pack(list, 0), false).exists());
    }

    @Test
    public void installWithoutTheGameDownloadsIntoThePublicFolderAndOffersToShowIt() throws IOException {
        // Owning the product id counts as bought.
        BillingClient.setOwnedSku(BillingConstants.PRODUCT_ID);
        MainActivity list = startList();
        grantStorage();
        // Makes startActivity throw ActivityNotFoundException when no activity resolves the
        // intent, so both the game launch and the folder view find no app.
        shadowOf(app()).checkActivities(true);

        row(list, 0).viewButton.performClick();
        // The not-found dialog offers a plain download, which saves into the public folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_app_not_found_download).performClick();
        // Waits for the show-in-folder AlertDialog that DownloadActionListener opens on
        // completion.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        assertArrayEquals(served(pack(list, 0)), Files.readAllBytes(packFile(pack(list, 0), false).toPath()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Showing the folder finds no app either, so the list shows the not-found message.
        idleUntil(() -> shows(list, list.getString(R.string.text_app_is_not_found)));
    }

    @Test
    public void installWithTheGameHandsTheDownloadedFileToItAndReusesIt() throws IOException {
        BillingClient.setOwnedSku(BillingConstants.PRODUCT_ID);
        MainActivity list = startList();
        grantStorage();
        installGame();
        // With the game installed, the download goes to the private folder.
        File file = packFile(pack(list, 0), true);

        Intent install = installFirst(list);

        // The progress dialog was built and then dismissed when the download completed.
        assertNotNull(list.circleProgress);
        assertFalse(list.dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The game receives a content URI of the app's provider, under the private Herswep folder,
        // rather than a file path.
        assertEquals("content://com.dallador.herswep.provider/private/Herswep/" + file.getName(), install.getData().toString());
        assertArrayEquals(served(pack(list, 0)), Files.readAllBytes(file.toPath()));

        // Overwriting the file and installing again shows that an existing file is reused rather
        // than downloaded anew.
        Files.write(file.toPath(), new byte[] {1});
        installFirst(list);
        assertArrayEquals(new byte[] {1}, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void installOfflineShowsTheConnectionSnackbar() {
        BillingClient.setOwnedSku(BillingConstants.PRODUCT_ID);
        MainActivity list = startList();
        grantStorage();
        installGame();
        // Offline, the test expects the connection snackbar, no activity start and no file
        // written.
        disconnect();

        row(list, 0).viewButton.performClick();

        idleUntil(() -> shows(list, list.getString(R.string.text_internet_connection_error)));
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertTrue(!packFile(pack(list, 0), true).exists());
    }
}
