/*
 * Shows a simple confirm dialog on the stored context and declares a listener for reporting a
 * download's start, progress, finished file or failure.
 */
package com.dallador.herswep.data.helpers;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

public class DialogHelper {
    public Context context;

    public interface OnDialogDownloadListener {
        void showDialog();

        void onProgress(int progress);

        void onComplete(File file);

        void onError();
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    public void showDialog(boolean isCancelable, String title, String message, String buttonPos, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder visibleDialog = new AlertDialog.Builder(context);
        visibleDialog.setTitle(title);
        visibleDialog.setMessage(message);
        visibleDialog.setCancelable(isCancelable);
        visibleDialog.setPositiveButton(buttonPos, listener);
        // The negative button only closes the dialog; the caller's listener runs for the positive
        // button alone.
        visibleDialog.setNegativeButton("Cancel", (dialogInterface, i) -> dialogInterface.dismiss());
        visibleDialog.create().show();
    }
}
