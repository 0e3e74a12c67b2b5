/*
 * Runs the startup sync. It clears the cache in the background, fetches remote settings, saves
 * them to preferences and preloads the GIF, then compares the stored catalogue version with the
 * remote one. On a mismatch it chains fetchAddons and insertAddons before signalling the view;
 * otherwise it signals at once. All subscriptions share one CompositeDisposable that onDestroy
 * clears.
 */
package com.dallador.herswep.ui.activity.launcher;

import com.dallador.herswep.app.AppPreferences;
import com.dallador.herswep.data.billing.BillingManager;
import com.dallador.herswep.data.model.Texture;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class LauncherPresenter implements LauncherContract.Presenter {
    public LauncherContract.View view;
    public LauncherContract.Repository repository;
    public BillingManager billingManager;
    public CompositeDisposable disposables = new CompositeDisposable();

    public LauncherPresenter(LauncherContract.View view, LauncherContract.Repository repository, BillingManager billingManager) {
        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void init() {
        // Nothing waits for the cache clear, so it runs alongside the settings request.
        Disposable clearCache = repository.clearCache()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe();

        disposables.add(clearCache);


        // Results are observed on the main thread, so the preference writes and the version check
        // below run there.
        Disposable disposable = repository.requestUtils()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(utilsRequest -> {

                    repository.saveToPreferences(AppPreferences.SP_GIF_URL, utilsRequest.getGifUrl());
                    repository.saveToPreferences(AppPreferences.SP_TEXT_PREMIUM, utilsRequest.getTextPremium());
                    repository.saveToPreferences(AppPreferences.SP_TEXT_SUB_PREMIUM, utilsRequest.getTextSubPremium());
                    repository.saveToPreferences(AppPreferences.SP_TEXT_SUB_BUTTON_PREMIUM, utilsRequest.getTextSubButtonPremium());

                    repository.preloadGif(utilsRequest.getGifUrl());

                    String repositoryVersionLocal = repository.getVersion();
                    String repositoryVersionCloud = utilsRequest.getVersion();

                    // Example: stored version "3" and remote "4" differ, so textures are
                    // re-fetched; equal strings go straight to loadIn.
                    if(!repositoryVersionLocal.equals(repositoryVersionCloud)) {
                        fetchAddons(repositoryVersionCloud);
                    } else {
                        view.loadIn();
                    }
                }, new ErrorHandler(this));

        disposables.add(disposable);
    }


    @Override
    public void onDestroy() {
        if(billingManager != null) {
            billingManager.destroy();
        }

        // clear disposes current subscriptions but, unlike dispose, leaves the composite usable
        // for later adds.
        disposables.clear();
    }



    /**
     * Receives the remote version so that it can be stored only after insertion succeeds.
     */
    public final void fetchAddons(String version) {
        Disposable disposable = repository.requestAddons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> insertAddons(version, list), new ErrorHandler(this));
        disposables.add(disposable);
    }

    public final void insertAddons(String version, List<Texture> addons) {
        Disposable disposable = repository.insertAll(addons)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The version is saved only after insertAll completes, so a failed fetch or
                    // insert leaves the old version stored and the next launch sees a mismatch and
                    // tries again.
                    repository.saveToPreferences(AppPreferences.SP_VERSION, version);
                    view.loadIn();
                }, new ErrorHandler(this));
        disposables.add(disposable);
    }

}
