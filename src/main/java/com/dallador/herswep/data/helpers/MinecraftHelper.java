/*
 * Hands add-on files to the game through a view intent and copies skin images into shared storage.
 * install sends a content URI for the file to whichever app handles it. installSkin first checks
 * the game's package is installed, then copies the image over a fixed custom.png in the game's
 * folder on external storage; exportSkin copies it into a folder under Downloads. Both skin
 * methods run on the calling thread and call their listener exactly once per call.
 */
package com.dallador.herswep.data.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.dallador.herswep.R;
import com.dallador.herswep.app.AppProvider;

import java.io.File;

/**
 * Вспомогательный класс
 * для работы с Minecraft
 */
public class MinecraftHelper {
    /**
     * Package name installSkin checks before it copies anything.
     */
    public static final String MINECRAFT_PACKAGE_NAME = "com.mojang.minecraftpe";

    /**
     * Функция для определения типа устанавливаемого файла
     *
     * @param name имя файла
     * @return тип файла
     */
    public static String getFileExtension(String name) {
        String extension;

        // The check is case-sensitive and every other name falls back, so "pack.zip" and
        // "A.MCADDON" both give ".mcpack".
        if (name.endsWith(".mcaddon")) {
            extension = ".mcaddon";
        } else {
            extension = ".mcpack";
        }

        return extension;
    }

    /**
     * Функция для установки аддона в игру Minecraft
     *
     * @param context контекст
     * @param file    файл аддона
     */
    public static void install(Context context, File file) {
        Intent import_intent = new Intent(Intent.ACTION_VIEW);
        // The URI comes from AppProvider, and read permission is granted below so the receiving
        // app can open it.
        import_intent.setDataAndType(AppProvider.getUriForFile(context, file), "application/octet-stream");

        import_intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this start from a non-Activity context; startActivity throws
        // ActivityNotFoundException when no app handles the intent.
        import_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        import_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(import_intent);
    }

    public interface OnSkinExportedListener {
        void onSuccessExported(String path);

        void onError();
    }

    public interface OnSkinInstallListener {
        void onSuccessInstallSkin();

        void onAppNotFound();

        void onError();
    }

    /**
     * Функция для установки скина
     *
     * @param context       контекст
     * @param path          путь к скину
     * @param skinInstaller слушатель
     */
    public void installSkin(Context context, String path, OnSkinInstallListener skinInstaller) {
        if (!AppProvider.isAppInstalled(context, MINECRAFT_PACKAGE_NAME)) {
            skinInstaller.onAppNotFound();
            return;
        }
        String EXTERNAL_PATH = Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe/";
        File mediaStorage = new File(EXTERNAL_PATH);

        // mkdirs is tried only when the folder is missing, and if it fails the call ends with
        // onError.
        if (!mediaStorage.exists() && !mediaStorage.mkdirs()) {
            skinInstaller.onError();
            return;
        }

        File skin = new File(path);
        // Every install overwrites the same custom.png, so only the latest skin stays.
        File custom = new File(EXTERNAL_PATH, "custom.png");
        boolean isCopy = FileHelper.copy(skin, custom);

        if (isCopy) {
            // Asks the media scanner to index the copied file so it appears in media listings.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(custom));
            context.sendBroadcast(mediaScanIntent);
            skinInstaller.onSuccessInstallSkin();
        } else {
            skinInstaller.onError();
        }
    }

    /**
     * Функция для экспорта скина
     *
     * @param context         контекст
     * @param path            путь к скину
     * @param onSkinInstaller слушатель
     */
    public void exportSkin(Context context, String path, OnSkinExportedListener onSkinInstaller) {
        File skin = new File(path);
        File mediaStorage = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), context.getResources().getString(R.string.app_name) + " Exported");
        // The folder is created on first export; if that fails, onError is called and nothing is
        // copied.
        if (!mediaStorage.exists()) {
            if (!mediaStorage.mkdirs()) {
                onSkinInstaller.onError();
                return;
            }
        }
        // The copy keeps the source name, so "/x/steve.png" lands at "Downloads/<app name>
        // Exported/steve.png", replacing a file of that name.
        File custom = new File(mediaStorage, skin.getName());
        boolean isCopy = FileHelper.copy(skin, custom);

        if (isCopy) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(custom));
            context.sendBroadcast(mediaScanIntent);
            onSkinInstaller.onSuccessExported(custom.getAbsolutePath());
        } else {
            onSkinInstaller.onError();
        }
    }
}
