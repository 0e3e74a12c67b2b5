/*
 * Declares the two Retrofit GET calls for the texture list and the settings JSON.
 */
package com.dallador.herswep.data.network.request;

import com.dallador.herswep.data.model.Textures;
import com.dallador.herswep.data.model.UtilsRequest;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * Запросы на сервер
 */
public interface ApiService {

    /**
     * Default base URL; the relative paths below resolve against it, so it ends with a slash.
     */
    String URL = "https://content.example/files/TexturesMany/swords/";

    @GET("mex_textures.json")
    Single<Textures> getAddons();

    @GET("mex_textures_utils.json")
    Single<UtilsRequest> getUtils();

}
