/*
 * Implements the repository contracts of the launcher, main, texture, billing, info and settings
 * screens. Database and network calls are forwarded to delegates built once in the constructor.
 * Preference getters read synchronously from the shared preferences file. File, download and
 * resource work is wrapped in Completable, Single or Observable, so it runs only when subscribed.
 * The held context supplies resources, storage folders, Glide and connectivity checks.
 */
package com.dallador.herswep.app;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.dallador.herswep.R;
import com.dallador.herswep.data.database.DatabaseRepository;
import com.dallador.herswep.data.helpers.FileHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.data.model.UtilsRequest;
import com.dallador.herswep.data.network.NetworkConnection;
import com.dallador.herswep.data.network.request.NetworkService;
import com.dallador.herswep.ui.activity.billing.BillingContract;
import com.dallador.herswep.ui.activity.info.InfoContract;
import com.dallador.herswep.ui.activity.launcher.LauncherContract;
import com.dallador.herswep.ui.activity.main.MainContract;
import com.dallador.herswep.ui.activity.settings.SettingsContract;
import com.dallador.herswep.ui.activity.texture.TextureContract;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class AppRepository implements LauncherContract.Repository,
                                      MainContract.Repository,
                                      TextureContract.Repository,
                                      BillingContract.Repository,
                                      InfoContract.Repository,
                                      SettingsContract.Repository {

    public DatabaseRepository databaseRepository;
    public AppPreferences appPreferences;
    public NetworkService networkService;

    public Context context;

    /**
     * All three delegates are created eagerly here; App keeps a single instance, so screens share
     * them.
     */
    public AppRepository(Context context) {
        this.context = context;
        databaseRepository = new DatabaseRepository(context);
        appPreferences = new AppPreferences(context);
        networkService = new NetworkService();
    }

    /* Database */
    @Override
    public Completable insertAll(List<Texture> textureList) {
        return databaseRepository.insertAll(textureList);
    }

    public Single<List<Texture>> getAll() {
        return databaseRepository.getAll();
    }

    @Override
    public Single<List<Texture>> getLimit(int limit, int offset) {
        return databaseRepository.getLimit(limit, offset);
    }

    @Override
    public Single<List<Texture>> getRandom(int count) {
        return databaseRepository.getRandom(count);
    }

    @Override
    public Single<Integer> getTotalCount() {
        return databaseRepository.getTotalCount();
    }

    /* Preferences */
    @Override
    public void saveToPreferences(String key, Object value) {
        appPreferences.saveToPreferences(key, value);
    }

    @Override
    public String getVersion() {
        // Until a version is saved under SP_VERSION, callers see "0.9".
        return appPreferences.getSharedPreferences().getString(AppPreferences.SP_VERSION, "0.9");
    }
    @Override
    public String getTextPremium() {
        // Returns null until this text has been saved; the sub text, button text and GIF URL
        // getters below behave the same way.
        return appPreferences.getSharedPreferences().getString(AppPreferences.SP_TEXT_PREMIUM, null);
    }
    @Override
    public String getSubTextPremium() {
        return appPreferences.getSharedPreferences().getString(AppPreferences.SP_TEXT_SUB_PREMIUM, null);
    }
    @Override
    public String getTextSubButtonPremium() {
        return appPreferences.getSharedPreferences().getString(AppPreferences.SP_TEXT_SUB_BUTTON_PREMIUM, null);
    }
    @Override
    public String getGifUrl() {
        return appPreferences.getSharedPreferences().getString(AppPreferences.SP_GIF_URL, null);
    }
    @Override
    public int getBackPressedCount() {
        // Reads 0 when nothing has been saved. The stored value must be written as an Integer
        // through saveToPreferences, or getInt cannot read it.
        return appPreferences.getSharedPreferences().getInt(AppPreferences.SP_BACK_PRESSED, 0);
    }

    /* Network */
    @Override
    public Single<UtilsRequest> requestUtils() {
        return networkService.requestUtils();
    }

    @Override
    public Single<List<Texture>> requestAddons() {
        return networkService.requestAddons();
    }

    /* File */
    @Override
    public Completable clearCache() {
        // getDownloadFolder(true) first creates the private app folder if it is missing, and this
        // deletes it. The folder passed is null when it could not be created.
        return Completable.fromAction(() -> FileHelper.delete(getDownloadFolder(true)));
    }

    @Override
    public Observable<Integer> download(String url, File outputFile) {
        return Observable.create(emitter -> {
            InputStream input = null;
            OutputStream output = null;
            try {
                URL newUrl = new URL(url);

                // This connection is used only to read the content length; the bytes come from a
                // second stream opened by openStream below.
                URLConnection connection = newUrl.openConnection();
                connection.connect();

                // getContentLength gives -1 when the server sends no length, and then no progress
                // is emitted at all.
                int fileLength = connection.getContentLength();

                input = new BufferedInputStream(newUrl.openStream(), 8192);
                output = new FileOutputStream(outputFile);

                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;

                    // With 512000 of 2048000 bytes read, 512000*100/2048000 gives 25. total is a
                    // long, so total*100 does not overflow on large files.
                    if (fileLength > 0) {
                        int percent = (int) (total * 100 / fileLength);
                        emitter.onNext(percent);
                    }

                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                emitter.onComplete();

            } catch (IOException e) {
                e.printStackTrace();
                FileHelper.delete(outputFile);
                emitter.onError(e);
            } finally {
                if (output != null) {
                    output.close();
                }
                if (input != null) {
                    input.close();
                }
            }
        });
    }

    @Override
    public Single<String> readFileRaw(int id) {
        // Reads the whole raw resource into memory and decodes it with the platform default
        // charset through ByteArrayOutputStream.toString(). A read error part way through returns
        // the bytes read so far, while a missing resource id fails the Single.
        return Single.fromCallable(() -> {
            InputStream inputStream = context.getResources().openRawResource(id);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;

            try {
                while ((len = inputStream.read(buffer)) != -1) {
                    byteArrayOutputStream.write(buffer, 0, len);
                }
            } catch (IOException e) {
            } finally {
                try {
                    byteArrayOutputStream.close();
                    inputStream.close();
                } catch (IOException e) {
                }
            }

            return byteArrayOutputStream.toString();
        });
    }

    @Override
    public void preloadGif(String urlGif) {
        // Starts an asynchronous Glide load into its cache so a later display of the same URL can
        // reuse it; the call returns at once.
        Glide.with(context).asGif().load(urlGif).preload();
    }

    /* Connection */
    @Override
    public boolean isNetworkDisconnected() {
        return !NetworkConnection.isConnected(context);
    }

    /* Utils */
    @Override
    public File getDownloadFolder(boolean privateStorage) {
        File rootFolder;
        if (privateStorage) {
            rootFolder = context.getFilesDir();
        } else {
            rootFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        File appFolder = new File(rootFolder, context.getResources().getString(R.string.app_name));
        if (!appFolder.exists()) {
            if (!appFolder.mkdirs()) { return null; }
        }
        return appFolder;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
