/*
 * Runs the texture screen's work: downloads resource files into local folders, loads random
 * suggestions and counts back presses for unpaid users. Each RxJava subscription runs on the IO
 * scheduler and is observed on the main thread. Every subscription is added to one
 * CompositeDisposable, which onDestroy disposes together with the billing manager.
 */
package com.dallador.herswep.ui.activity.texture;

import com.dallador.herswep.app.AppPreferences;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.helpers.DownloadErrorHandler;
import com.dallador.herswep.data.helpers.DownloadSubscribeHandler;
import com.dallador.herswep.data.helpers.MinecraftHelper;
import com.dallador.herswep.utils.FileAction;
import com.dallador.herswep.utils.FileNameBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

public class TexturePresenter implements TextureContract.Presenter {

    public CompositeDisposable disposables = new CompositeDisposable();

    public TextureContract.View view;

    public TextureContract.Repository repository;

    public BillingManager billingManager;

    /**
     * File chosen by the latest download call; each call overwrites it.
     */
    public File downloadFile;

    public TexturePresenter(TextureContract.View view, TextureContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void download(String url, FileAction fileAction, DialogHelper.OnDialogDownloadListener downloadListener) {
        // A missing URL is reported to the listener as an error, after its dialog is shown.
        if (url == null) {
            downloadListener.showDialog();
            downloadListener.onError();
            return;
        }

        if (repository.isNetworkDisconnected()) {
            view.errorConnection();
            return;
        }

        // The name comes from the URL's hash and extension, so a given URL gives the same name
        // each time and an earlier download can be found again.
        String name = FileNameBuilder.newBuilder("Texture")
                .append(url.hashCode())
                .append(MinecraftHelper.getFileExtension(url))
                .toString();
        this.downloadFile = new File(repository.getDownloadFolder(false), name);

        // Not in the default folder: use the folder the action needs
        if (!this.downloadFile.exists()) {
            // DOWNLOAD passes false and uses the default folder; other actions pass true.
            this.downloadFile = new File(repository.getDownloadFolder(fileAction != FileAction.DOWNLOAD), name);
        }

        // A file already present in the checked folder goes straight to the listener without
        // downloading again.
        if (downloadFile.exists()) {
            downloadListener.onComplete(this.downloadFile);
            return;
        }

        // Downloads on the IO thread and reports on the main thread. Completion reports the file of
        // this call, even when a later call has set downloadFile since.
        File file = this.downloadFile;
        Disposable disposable = repository.download(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DownloadSubscribeHandler(downloadListener))
                .subscribe(
                        downloadListener::onProgress,
                        new DownloadErrorHandler(downloadListener),
                        () -> downloadListener.onComplete(file)
                );
        disposables.add(disposable);

    }

    @Override
    public void init() {
        initSuggestions();
    }

    @Override
    public void initSuggestions() {
        // Asks for 10 random textures, copied into a List<Object> because the view takes Objects.
        int count = 10;
        Disposable disposable = repository.getRandom(count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(textures -> {
                    ArrayList<Object> items = new ArrayList<>(textures);
                    view.setSuggestions(items);
                });
        disposables.add(disposable);
    }

    @Override
    public void onBackPressed() {
        // For unpaid users the stored count toggles: a count of 0 is saved as 1, and a count of 1
        // or more is reset to 0.
        if (!billingManager.isPurchased()) {
            int count = repository.getBackPressedCount();
            if (count >= 1) {
                repository.saveToPreferences(AppPreferences.SP_BACK_PRESSED, 0);
            } else {
                repository.saveToPreferences(AppPreferences.SP_BACK_PRESSED, ++count);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any running download or suggestion load, so no callback reaches a
        // destroyed view.
        disposables.dispose();
        if (billingManager != null)
            billingManager.destroy();
    }
}
