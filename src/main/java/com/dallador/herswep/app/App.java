/*
 * Application entry point that lazily creates one AppRepository on first access and replaces
 * RxJava's global error handler.
 */
package com.dallador.herswep.app;

import androidx.multidex.MultiDexApplication;

import io.reactivex.plugins.RxJavaPlugins;

public class App extends MultiDexApplication {

    public AppRepository repository;

    public AppRepository getRepository() {
        if (repository == null) {
            repository = new AppRepository(this);
        }

        return repository;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Swallowing undeliverable errors here keeps errors raised after a stream is disposed from
        // crashing the process.
        RxJavaPlugins.setErrorHandler(throwable -> { });
    }

}
