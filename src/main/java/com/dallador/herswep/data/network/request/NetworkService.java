/*
 * Builds a Retrofit client for ApiService that parses with Gson and returns RxJava Singles, then
 * exposes the texture list and settings requests. The base URL comes from a system property, with
 * ApiService.URL as the fallback.
 */
package com.dallador.herswep.data.network.request;

import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.data.model.Textures;
import com.dallador.herswep.data.model.UtilsRequest;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Сервис запросов данных на сервер
 */
public class NetworkService {

    /** System property with the server's address; ApiService.URL when unset */
    public static final String URL_PROPERTY = "herswep.server.url";

    public ApiService apiService;

    public NetworkService() {
        // Retrofit rejects a base URL without a trailing slash, so a property value without one
        // makes this constructor throw.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty(URL_PROPERTY, ApiService.URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        apiService = retrofit.create(ApiService.class);
    }

    public Single<List<Texture>> requestAddons() {
        // Unwraps the Textures response to its list; no request is sent until the Single is
        // subscribed, and it runs on the subscribing thread.
        return apiService.getAddons().map(Textures::getTextures);
    }

    public Single<UtilsRequest> requestUtils() {
        return apiService.getUtils();
    }

}
