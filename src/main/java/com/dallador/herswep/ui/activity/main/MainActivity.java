/*
 * Main texture list: a vertically scrolling RecyclerView whose items are paged in from the
 * presenter as the user scrolls, with install handling for each item. EndlessRecyclerHelper calls
 * onLoadMore, which shows the footer and asks MainPresenter for the next 20 items from the current
 * addon count; the presenter answers through addElements. Tapping install stores the URL and
 * checks storage permission. When permission is granted it runs startDownload, which checks the
 * purchase and whether Minecraft is installed before asking the presenter to download with an
 * INSTALL or DOWNLOAD action.
 */
package com.dallador.herswep.ui.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.app.AppRepository;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.activity.settings.SettingsActivity;
import com.dallador.herswep.ui.activity.texture.TextureActivity;
import com.dallador.herswep.ui.adapter.textures.TexturesAdapter;
import com.dallador.herswep.ui.adapter.textures.holder.TextureHolder;
import com.dallador.herswep.utils.FileAction;
import com.dallador.herswep.utils.ViewUtils;
import com.dallador.herswep.utils.scrolled.EndlessRecyclerHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements MainContract.View, EndlessRecyclerHelper.ScrollListener {

    /**
     * Backing list shared with TexturesAdapter; it is appended to here and the adapter is notified
     * of the inserted range.
     */
    public List<Object> items;
    public ConstraintLayout parentLayout;
    public TexturesAdapter adapter;
    public Dialog dialog;
    public CircleProgress circleProgress;


    public ImageView imageView;
    public TextView titleView;
    public ProgressBar progressBar;

    public MainContract.Presenter presenter;
    public DialogHelper dialogHelper;

    /**
     * URL of the last install tap, kept so onRequestPermissionsResult can resume the download
     * after the user grants permission.
     */
    public String resourceUrl;
    public BillingManager billingManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);

        context.startActivity(intent);
    }

    @Override
    public void addElements(List<Object> elements) {
        // Read before addAll so the insertion notice starts at the old end; for example, an old
        // count of 20 and 20 new elements notifies a range starting at 20 with size 20.
        int positionStart = adapter.getItemCount();

        items.addAll(elements);

        // Both indicators are hidden once a page arrives, whether it came from the first load or
        // from scrolling.
        setFooterVisibility(false);
        setProgressVisibility(false);

        adapter.notifyItemRangeInserted(positionStart, elements.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.app_bar_toolbar);
        setSupportActionBar(toolbar);

        parentLayout = findViewById(R.id.main_layout_parent);
        progressBar = findViewById(R.id.main_progress_bar);



        dialogHelper = new DialogHelper(this);

        items = new ArrayList<>();
        adapter = new TexturesAdapter(items, new TextureHolder.OnClickListener() {
            @Override
            public void onClick(Texture model) {

                TextureActivity.startForResult(MainActivity.this, model);
            }

            @Override
            public void onClickInstall(Texture model) {
                resourceUrl = model.getResourceUrl();

                // When this check fails, nothing starts here; the download starts later from
                // onRequestPermissionsResult, if the grant succeeds.
                if(AppProvider.isStoragePermissionGranted(MainActivity.this)){
                    startDownload(resourceUrl);
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.main_recycler_view);

        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Scrolling triggers onLoadMore through this helper; the first page also goes through
        // onLoadMore, called by the presenter once the total count is known.
        recyclerView.addOnScrollListener(new EndlessRecyclerHelper(mLayoutManager, this));
        recyclerView.setAdapter(adapter);


        AppRepository appRepository = AppProvider.getRepository(this);

        billingManager = new BillingManager(this);
        presenter = new MainPresenter(this, appRepository, billingManager);
        // init is called only after the adapter and views exist, because its callbacks touch them.
        presenter.init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        setFooterVisibility(true);
        // The offset is the number of addons already shown; with 40 loaded this calls
        // loadLimit(20, 40) for items 40 to 59.
        presenter.loadLimit(20, adapter.getAddonsCount());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_item_settings) {
            SettingsActivity.start(this);

            return true;
        }
        // Unhandled items return false so other handlers may process them.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download resumes only when the first two results are both granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if(!resourceUrl.isEmpty()){
                startDownload(resourceUrl);
            }
        }
    }

    /**
     * Order of checks: an unpaid user is sent to billing and nothing downloads. A paid user
     * without Minecraft gets a dialog whose button downloads with DOWNLOAD. Otherwise the file is
     * fetched with INSTALL.
     */
    public final void startDownload(String url){
        if(!billingManager.isPurchased()) {
            BillingActivity.startForResult(MainActivity.this, false);
        } else {
            if(!AppProvider.isAppInstalled(this, MinecraftHelper.MINECRAFT_PACKAGE_NAME)) {
                // The dialog is kept in a field so downloadFromDialog can dismiss it.
                dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_app_not_found);

                ImageButton closeDialog = dialog.findViewById(R.id.btn_close_dialog_not_found);
                closeDialog.setOnClickListener((v)-> dialog.dismiss());

                Button btnDownloadFromDialog = dialog.findViewById(R.id.dialog_app_not_found_download);
                btnDownloadFromDialog.setOnClickListener(view -> downloadFromDialog(url, view));

                dialog.show();
            } else {
                FileAction fileAction = FileAction.INSTALL;

                presenter.download(url, fileAction, new DownloadActionListener(this, fileAction));
            }
        }
    }

    public void downloadFromDialog(String url, View view) {
        dialog.dismiss();

        FileAction fileAction = FileAction.DOWNLOAD;

        presenter.download(url, fileAction, new DownloadActionListener(this, fileAction));
    }

    @Override
    public void setProgressVisibility(boolean visibility) {
        progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFooterVisibility(boolean visibility) {
        adapter.setFooterVisibility(visibility);
        // Notifying the last position makes that row rebind with the new footer flag; change
        // animations are disabled in onCreate, so the rebind is not animated.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    public void showFileInFinder(File file, DialogInterface dialog, int which) {
        dialog.dismiss();

        // A false result from showInFinder is reported with the app-not-found message.
        if(!AppProvider.showInFinder(this, file)) {
            ViewUtils.showSnackBar(this, parentLayout, getResources().getString(R.string.text_app_is_not_found));
        }
    }

    @Override
    public void errorConnection() {
        ViewUtils.showSnackBar(this, parentLayout, getResources().getString(R.string.text_internet_connection_error));
    }


    @Override
    public void finishAndRemoveTask() {
        // Presenter resources are released here as well, since the activity is leaving along with
        // its task.
        presenter.onDestroy();
        super.finishAndRemoveTask();
    }
}
