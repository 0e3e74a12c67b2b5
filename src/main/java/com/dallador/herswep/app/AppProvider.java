/*
 * Serves the app's files to other apps through its FileProvider authority, and gives screens
 * static helpers for the repository, storage permissions, installed packages and opening a folder.
 * The helpers keep no state and take a Context or Activity on each call. Install and share flows
 * turn a downloaded file into a content URI with getUriForFile before handing it to another app.
 */
package com.dallador.herswep.app;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The app's file provider, and the access point of the screens to the repository, permissions and
 * other apps.
 */
public class AppProvider extends FileProvider {

    public static final String AUTHORITY = "com.dallador.herswep.provider";
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 1;

    /**
     * Requires the application object to be App; any other Application class makes the cast throw
     * ClassCastException.
     */
    public static AppRepository getRepository(Context context) {
        return ((App) context.getApplicationContext()).getRepository();
    }

    /** True when both storage permissions are granted; else asks for both. */
    public static boolean isStoragePermissionGranted(Activity activity) {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // Asks for both as soon as one is missing, and the answer arrives later in the
                // activity's permission callback under request code 1. A false return means the
                // caller should try again after that callback.
                ActivityCompat.requestPermissions(activity, permissions, STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        return true;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // flags 0 ask for no extra detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the file's folder with whatever app can show it; false when none can. */
    public static boolean showInFinder(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(file.getParent()), "resource/folder");
        // Needed because the context may be the application rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static Uri getUriForFile(Context context, File file) {
        // The file must lie under a root configured for this authority, otherwise FileProvider
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, AUTHORITY, file);
    }
}
