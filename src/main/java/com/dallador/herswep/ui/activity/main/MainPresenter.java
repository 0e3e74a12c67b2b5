/*
 * Drives the texture list and its downloads. init fetches the total count and triggers the first
 * page through the view; loadLimit then pages textures until the offset reaches that count.
 * download derives a file name from the URL and returns an existing file at once if one is found;
 * otherwise it streams progress to the listener. All work runs on IO threads and reports on the
 * main thread, tracked in one CompositeDisposable.
 */
package com.dallador.herswep.ui.activity.main;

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
import java.util.List;

public class MainPresenter implements MainContract.Presenter {

    /**
     * The file of the latest download call.
     */
    public File downloadedFile;

    /**
     * Stays 0 until getTotalCount emits, and while it is 0 loadLimit never stops paging.
     */
    public int totalCount;
    public MainContract.View view;
    public MainContract.Repository repository;
    public BillingManager billingManager;
    public CompositeDisposable disposables = new CompositeDisposable();

    public MainPresenter(MainContract.View view, MainContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }


    @Override
    public void download(String url, FileAction fileAction, DialogHelper.OnDialogDownloadListener listener) {

        // A null URL is reported as an error through the listener's dialog, and nothing is
        // downloaded.
        if(url == null) {
            listener.showDialog();
            listener.onError();

            return;
        }

        if(repository.isNetworkDisconnected()) {
            view.errorConnection();

            return;
        }

        // The same URL always yields the same name, so repeated taps find the earlier file.
        String fileName = FileNameBuilder.newBuilder("Texture")
                .append(url.hashCode())
                .append(MinecraftHelper.getFileExtension(url))
                .toString();

        // reuse a file that is already on disk before downloading again
        downloadedFile = new File(repository.getDownloadFolder(false), fileName);

        if(!downloadedFile.exists()) {
            // Second lookup: INSTALL asks for the folder with true, while DOWNLOAD asks again with
            // false, so for DOWNLOAD both checks test the same path.
            downloadedFile = new File(repository.getDownloadFolder(fileAction != FileAction.DOWNLOAD), fileName);
        }


        if(downloadedFile.exists()) {
            listener.onComplete(downloadedFile);

            return;
        }

        // Copied to a local so the completion callback gets this call's file even if a later call
        // reassigns downloadedFile.
        File file = downloadedFile;
        Disposable disposable = repository.download(url, file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new DownloadSubscribeHandler(listener))
                .subscribe(
                        listener::onProgress,
                        new DownloadErrorHandler(listener),
                        () -> listener.onComplete(file)
                );

        disposables.add(disposable);
    }

    @Override
    public void init() {
        if(repository.isNetworkDisconnected()) {
            view.errorConnection();
        }


        Disposable disposable = repository.getTotalCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(totalCount -> {
                    // The field is assigned before onLoadMore so the first loadLimit already sees
                    // the count.
                    this.totalCount = totalCount;
                    view.onLoadMore();
                });

        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        if(billingManager != null) {
            billingManager.destroy();
        }
    }

    @Override
    public void loadLimit(int limit, int offset) {
        // Example: with 45 items in total, offset 40 still loads; offset 45 or 60 hides the footer
        // and returns.
        if (totalCount > 0 && totalCount <= offset) {

            view.setFooterVisibility(false);
            return;
        }



        Disposable disposable = repository.getLimit(limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(addons -> {
                    // Copied into a List<Object> to match the parameter type of addElements.
                    List<Object> itemList = new ArrayList<>(addons);

                    view.addElements(itemList);
                });


        disposables.add(disposable);
    }
}
