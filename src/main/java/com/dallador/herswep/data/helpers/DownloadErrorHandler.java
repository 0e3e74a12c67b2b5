/*
 * Error consumer of a download stream: any failure, whatever its type, becomes the listener's
 * onError, and the throwable itself is dropped.
 */
package com.dallador.herswep.data.helpers;

import io.reactivex.functions.Consumer;

/**
 * Tells the listener that its download failed.
 */
public class DownloadErrorHandler implements Consumer<Throwable> {

    public DialogHelper.OnDialogDownloadListener listener;

    public DownloadErrorHandler(DialogHelper.OnDialogDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(Throwable throwable) {
        listener.onError();
    }
}
