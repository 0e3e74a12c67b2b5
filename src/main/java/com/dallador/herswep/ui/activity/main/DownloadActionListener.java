/*
 * Drives the pack list's download UI. showDialog builds a progress dialog and stores its views on
 * MainActivity fields, onProgress moves the circle, and onComplete or onError dismisses the
 * dialog. On completion, INSTALL hands the file to MinecraftHelper.install and any other action
 * asks whether to show the file in its folder. showDialog has to run before onProgress, which
 * reads activity.circleProgress.
 */
package com.dallador.herswep.ui.activity.main;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dallador.herswep.R;
import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.utils.FileAction;
import com.dallador.herswep.utils.ViewUtils;

import java.io.File;

/**
 * The list's download listener: a progress dialog, then the file is installed (INSTALL) or
 * offered to be shown in its folder.
 */
public class DownloadActionListener implements DialogHelper.OnDialogDownloadListener {

    public MainActivity activity;
    public FileAction fileAction;

    public DownloadActionListener(MainActivity activity, FileAction fileAction) {
        this.activity = activity;
        this.fileAction = fileAction;
    }

    /** Shows the progress dialog of a download. */
    public static Dialog showProgressDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_download);
        // Not cancelable, so the user cannot dismiss it during the download; only onComplete or
        // onError close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    @Override
    public void showDialog() {
        activity.dialog = showProgressDialog(activity);
        activity.circleProgress = activity.dialog.findViewById(R.id.dialog_progress);
        activity.imageView = activity.dialog.findViewById(R.id.dialog_image);
        activity.titleView = activity.dialog.findViewById(R.id.dialog_title);
    }

    @Override
    public void onProgress(int progress) {
        activity.circleProgress.setProgress(progress);
    }

    @Override
    public void onComplete(File file) {
        // The null check covers a completion that arrives without showDialog having run.
        if (activity.dialog != null) activity.dialog.dismiss();

        if (fileAction == FileAction.INSTALL) {
            MinecraftHelper.install(activity, file);
        } else {
            // The positive button passes the downloaded file to activity.showFileInFinder.
            activity.dialogHelper.showDialog(true, file.getName(), activity.getString(R.string.text_show_in_folder),
                    activity.getString(R.string.text_show), (dialog, which) -> activity.showFileInFinder(file, dialog, which));
        }
    }

    @Override
    public void onError() {
        if (activity.dialog != null) activity.dialog.dismiss();
        // The snackbar falls back to the activity's content view when parentLayout is null.
        ViewUtils.showSnackBar(activity, activity.parentLayout, activity.getString(R.string.text_download_error));
    }
}
