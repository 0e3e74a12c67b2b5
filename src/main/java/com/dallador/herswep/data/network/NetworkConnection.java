/*
 * Reports whether the device has an active network that is currently connected.
 */
package com.dallador.herswep.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Objects;

/**
 * Класс для проверки
 * подключения к интернету
 */
public class NetworkConnection {

    public static boolean isConnected(Context app_context) {
        ConnectivityManager cm = (ConnectivityManager) app_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // requireNonNull throws if the service is missing; no active network, as in airplane mode,
        // gives false.
        NetworkInfo activeNetwork = Objects.requireNonNull(cm).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
