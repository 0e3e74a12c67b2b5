/*
 * Shows one texture: its name, description, preview pages and a horizontal row of suggested
 * textures, with install, download and share buttons. A button records its FileAction in a field
 * and, if storage permission is already granted, runs performAction; the permission callback can
 * later repeat it with the remembered texture and action. performAction gates every action on a
 * purchase, checks for a required app before installing, and hands the work to the
 * TexturePresenter with a TextureDownloadListener. Picking a suggestion rebinds the whole screen
 * to it and asks the presenter for a fresh suggestion list.
 */
package com.dallador.herswep.ui.activity.texture;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.activity.billing.BillingActivity;
import com.dallador.herswep.ui.adapter.preview.PreviewAdapter;
import com.dallador.herswep.ui.adapter.textures.SuggestionAdapter;
import com.dallador.herswep.utils.FileAction;
import com.dallador.herswep.utils.ViewUtils;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TextureActivity extends AppCompatActivity implements TextureContract.View {

    /**
     * Request code used by startForResult, so the caller can match the result from this screen.
     */
    public static final int REQUEST_CODE = 10;

    public DialogHelper dialogHelper;

    /**
     * Action chosen by the last button press, kept so the permission callback can repeat it.
     */
    public FileAction fileAction;

    public TextureContract.Presenter presenter;

    public Texture texture;

    public ImageView imageView;

    public TextView dialogInfoView;

    public ConstraintLayout parentLayout;
    public CircleProgress progressCircle;
    public Dialog dialog;

    public RecyclerView suggestionRecycler;
    public SuggestionAdapter suggestionAdapter;

    /**
     * Backing list held by suggestionAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same list.
     */
    public List<Object> suggestions;

    public ProgressBar suggestionProgress;

    public BillingManager billingManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        presenter.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texture);

        Toolbar toolbar = findViewById(R.id.activity_addon_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        setSupportActionBar(toolbar);
        dialogHelper = new DialogHelper(this);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        suggestionProgress = findViewById(R.id.progress_suggestion);

        // The recycler scrolls horizontally and has change animations turned off, so full
        // refreshes redraw items without a cross-fade.
        suggestionRecycler = findViewById(R.id.recycler_suggestion);
        ((SimpleItemAnimator) Objects.requireNonNull(suggestionRecycler.getItemAnimator())).setSupportsChangeAnimations(false);
        suggestionRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // One BillingManager serves both the purchase check in performAction and the presenter,
        // which destroys it.
        billingManager = new BillingManager(this);
        presenter = new TexturePresenter(this, AppProvider.getRepository(this), billingManager);

        // bindTexture must run before presenter.init, because setSuggestions writes into the list
        // and adapter that bindTexture creates.
        Texture texture = getIntent().getParcelableExtra("ib_key_texture_intent");
        bindTexture(texture);
        this.presenter.init();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs only when the first two results are both granted, then repeats the action saved in
        // fileAction for the bound texture.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (texture != null)
                performAction(texture, fileAction);
        }
    }

    /**
     * A null texture leaves the screen as it was. Each call rewires the buttons to this.texture
     * and builds a new preview adapter plus a new suggestion list and adapter, so calling it again
     * for a suggestion replaces everything shown.
     */
    public final void bindTexture(Texture texture) {
        if (texture == null) return;
        this.texture = texture;
        parentLayout = findViewById(R.id.activity_layout_parent);
        TextView title = findViewById(R.id.activity_title);
        TextView description = findViewById(R.id.activity_description);
        Button install = findViewById(R.id.btn_install);
        Button download = findViewById(R.id.btn_download);
        Button share = findViewById(R.id.btn_share);

        title.setText(texture.getName());
        description.setText(texture.getDescription());
        // Each button stores its action before the permission check, so onRequestPermissionsResult
        // can repeat it later.
        install.setOnClickListener(v -> {
            fileAction = FileAction.INSTALL;
            if (AppProvider.isStoragePermissionGranted(this))
                performAction(this.texture, fileAction);
        });

        download.setOnClickListener(v -> {
            fileAction = FileAction.DOWNLOAD;
            if (AppProvider.isStoragePermissionGranted(this))
                performAction(this.texture, fileAction);

        });

        share.setOnClickListener(v -> {
            fileAction = FileAction.SHARE;
            if (AppProvider.isStoragePermissionGranted(this))
                performAction(this.texture, fileAction);

        });
        ViewPager viewPager = findViewById(R.id.activity_addon_view_pager);
        SpringDotsIndicator indicator = findViewById(R.id.spring_page_indicator);
        viewPager.setAdapter(new PreviewAdapter(this, texture.getPreview()));
        indicator.setViewPager(viewPager);

        suggestions = new ArrayList<>();
        // bindTexture reassigns the suggestions and suggestionAdapter fields, so the clear,
        // spinner and refresh that follow act on the new list before the presenter loads fresh
        // suggestions.
        suggestionAdapter = new SuggestionAdapter(suggestions, suggestion -> {
            bindTexture(suggestion);
            suggestions.clear();
            suggestionProgress.setVisibility(View.VISIBLE);
            suggestionAdapter.notifyDataSetChanged();
            presenter.initSuggestions();
        });
        suggestionRecycler.setAdapter(suggestionAdapter);
    }


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    @Override
    public void errorConnection() {
        ViewUtils.showSnackBar(this, parentLayout, getResources().getString(R.string.text_internet_connection_error));
    }

    public final void performAction(Texture texture, FileAction type) {
        // Every action needs a purchase; without one the billing screen opens and nothing else
        // happens.
        if (!billingManager.isPurchased()) {
            openBillingActivity();
            return;
        }
        // Installing needs the app whose package MinecraftHelper defines; when it is missing, a
        // dialog offers to download the file instead.
        if (type == FileAction.INSTALL && !AppProvider.isAppInstalled(this, MinecraftHelper.MINECRAFT_PACKAGE_NAME)) {
            dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(R.layout.dialog_app_not_found);

            ImageButton dialogCancel = dialog.findViewById(R.id.btn_close_dialog_not_found);
            dialogCancel.setOnClickListener(v -> dialog.dismiss());

            Button downloadClick = dialog.findViewById(R.id.dialog_app_not_found_download);
            downloadClick.setOnClickListener(v -> onDownloadDialogClicked(texture, v));
            dialog.show();
            return;
        }
        // The presenter reports progress, errors and the finished file to this listener.
        presenter.download(texture.getResourceUrl(), type, new TextureDownloadListener(this, type, texture));
    }

    @Override
    public void setDialogInfo(String info) {
        // dialogInfoView may be null, and then the text is dropped.
        if (dialogInfoView != null)
            dialogInfoView.setText(info);
    }

    @Override
    public void setSuggestions(List<Object> dataList) {
        // The spinner stays visible while the list is empty, so an empty result keeps it showing.
        if (!suggestions.isEmpty()) suggestions.clear();
        suggestions.addAll(dataList);
        suggestionProgress.setVisibility(suggestions.isEmpty() ? View.VISIBLE : View.GONE);
        suggestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void openBillingActivity() {
        BillingActivity.startForResult(this, false);
    }

    /**
     * Puts the texture under the same extra key that onCreate reads.
     */
    public static void startForResult(Activity context, Texture texture) {
        Intent intent = new Intent(context, TextureActivity.class);
        intent.putExtra("ib_key_texture_intent", texture);
        context.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Called from the missing-app dialog: closes it and downloads with DOWNLOAD instead of the
     * requested install; the purchase check was already passed in performAction.
     */
    public void onDownloadDialogClicked(Texture texture, View view) {
        dialog.dismiss();
        FileAction fileAction = FileAction.DOWNLOAD;
        presenter.download(texture.getResourceUrl(), fileAction, new TextureDownloadListener(this, fileAction, texture));
    }

    public void onShowInFinderClicked(File file, DialogInterface dialog, int id) {
        dialog.dismiss();
        // When showInFinder returns false, a snackbar tells the user the app was not found.
        if (!AppProvider.showInFinder(this, file)) {
            ViewUtils.showSnackBar(this, parentLayout, getResources().getString(R.string.text_app_is_not_found));
        }
    }
}
