/*
 * Drives the details screen's download UI with the same dialog layout as the pack list, filled
 * with the pack's name and image. onComplete chooses by fileAction: INSTALL hands the file to
 * MinecraftHelper.install, DOWNLOAD offers to show it in its folder, and every other action shares
 * it. The dialog's views are kept on TextureActivity fields, so showDialog must run before
 * onProgress.
 */
package com.dallador.herswep.ui.activity.texture;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;
import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.activity.main.DownloadActionListener;
import com.dallador.herswep.utils.FileAction;
import com.dallador.herswep.utils.ViewUtils;

import java.io.File;

/**
 * The details screen's download listener: a progress dialog with the pack, then the file is
 * installed, offered to be shown in its folder, or shared, by the action.
 */
public class TextureDownloadListener implements DialogHelper.OnDialogDownloadListener {

    public TextureActivity activity;
    public FileAction fileAction;
    public Texture texture;

    public TextureDownloadListener(TextureActivity activity, FileAction fileAction, Texture texture) {
        this.activity = activity;
        this.fileAction = fileAction;
        this.texture = texture;
    }

    @Override
    public void showDialog() {
        activity.dialog = DownloadActionListener.showProgressDialog(activity);
        activity.progressCircle = activity.dialog.findViewById(R.id.dialog_progress);
        activity.imageView = activity.dialog.findViewById(R.id.dialog_image);
        activity.dialogInfoView = activity.dialog.findViewById(R.id.dialog_title);
        activity.setDialogInfo(texture.getName());
        // Glide loads the pack's image asynchronously into the dialog's image view.
        Glide.with(activity).load(texture.getImage()).into(activity.imageView);
    }

    @Override
    public void onProgress(int progress) {
        activity.progressCircle.setProgress(progress);
    }

    @Override
    public void onComplete(File file) {
        if (activity.dialog != null) activity.dialog.dismiss();

        if (fileAction == FileAction.INSTALL) {
            MinecraftHelper.install(activity, file);
        } else if (fileAction == FileAction.DOWNLOAD) {
            // The dialog is titled with the pack's name rather than the file name used on the list
            // screen.
            activity.dialogHelper.showDialog(true, texture.getName(), activity.getString(R.string.text_show_in_folder),
                    activity.getString(R.string.text_show), (dialog, id) -> activity.onShowInFinderClicked(file, dialog, id));
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A generic binary type, so the chooser lists apps that accept any stream.
            intent.setType("application/octet-stream");
            // The file goes out as a content URI of the app's provider rather than as a file path.
            intent.putExtra(Intent.EXTRA_STREAM, AppProvider.getUriForFile(activity, file));
            // Lets the receiving app read that URI without holding a storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The chooser is titled with the pack's name.
            activity.startActivity(Intent.createChooser(intent, texture.getName()));
        }
    }

    @Override
    public void onError() {
        if (activity.dialog != null) activity.dialog.dismiss();
        ViewUtils.showSnackBar(activity, activity.parentLayout, activity.getString(R.string.text_download_error));
    }
}
