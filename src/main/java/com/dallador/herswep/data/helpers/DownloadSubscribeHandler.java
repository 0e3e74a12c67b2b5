/*
 * Subscribe consumer of a download stream: it calls the listener's showDialog as soon as the
 * subscription is made, before any progress arrives, and ignores the disposable.
 */
package com.dallador.herswep.data.helpers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Opens the listener's progress dialog when a download starts.
 */
public class DownloadSubscribeHandler implements Consumer<Disposable> {

    public DialogHelper.OnDialogDownloadListener listener;

    public DownloadSubscribeHandler(DialogHelper.OnDialogDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Disposable disposable) {
        listener.showDialog();
    }
}
