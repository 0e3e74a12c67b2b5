/*
 * Fills the info view. The title is resolved synchronously from a string resource, while the
 * document body is read through the repository on an IO thread and delivered on the main thread.
 * Each read is held in a CompositeDisposable so onDestroy can cancel it and also release the
 * BillingManager.
 */
package com.dallador.herswep.ui.activity.info;

import com.dallador.herswep.data.billing.BillingManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InfoPresenter implements InfoContract.Presenter {

    public InfoContract.View view;
    public InfoContract.Repository repository;
    public BillingManager billingManager;
    public CompositeDisposable disposables = new CompositeDisposable();


   public InfoPresenter(InfoContract.View view, InfoContract.Repository repository, BillingManager billingManager) {

        this.view = view;
        this.repository = repository;
        this.billingManager = billingManager;
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        if(billingManager != null) {
            billingManager.destroy();
        }
    }

    @Override
    public void selectInfo(int[] titleResIds, int[] rawResIds, int selectedInfo) {
        String titleActivity = repository.getContext().getString(titleResIds[selectedInfo]);
        view.setTitleActivity(titleActivity);

        // The body reaches the view only when the read emits, so the title is already set by the
        // time the text appears.
        Disposable disposable = repository.readFileRaw(rawResIds[selectedInfo])
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(description -> view.setDescription(description));


        disposables.add(disposable);
    }
}
