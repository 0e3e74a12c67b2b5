package com.dallador.herswep.ui.activity.launcher;

import io.reactivex.functions.Consumer;

/**
 * Error consumer of the launch requests: a failed step still opens the next screen, with what the
 * database already holds.
 */
public class ErrorHandler implements Consumer<Throwable> {

    public LauncherPresenter presenter;

    public ErrorHandler(LauncherPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) {
        presenter.view.loadIn();
    }
}
