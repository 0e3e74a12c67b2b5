/*
 * Defines the launcher's view callback, presenter lifecycle, and the repository operations the
 * startup sync needs: preference writes, the stored version, GIF preloading, cache clearing, and
 * fetching and storing textures and remote settings.
 */
package com.dallador.herswep.ui.activity.launcher;

import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.data.model.UtilsRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface LauncherContract {

    interface View {
        void loadIn();
    }

    interface Presenter {
        void init();
        void onDestroy();
    }

    interface Repository {
        void saveToPreferences(String key, Object o);
        String getVersion();
        void preloadGif(String gifUrl);


        Completable clearCache();
        Single<List<Texture>> requestAddons();
        Completable insertAll(List<Texture> list);

        Single<UtilsRequest> requestUtils();
    }
}
