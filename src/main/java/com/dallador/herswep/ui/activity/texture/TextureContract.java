/*
 * Declares the texture screen's roles. The view shows connection errors, download dialog text and
 * suggestions, and opens billing. The repository supplies network state, preferences, storage
 * folders, downloads and texture queries. The presenter drives downloads, suggestions, back
 * presses and teardown.
 */
package com.dallador.herswep.ui.activity.texture;

import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.utils.FileAction;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface TextureContract {

    interface View {

        void setDialogInfo(String info);

        void setSuggestions(List<Object> data);

        void openBillingActivity();

        void errorConnection();
    }

    interface Repository {

        boolean isNetworkDisconnected();

        String getVersion();

        int getBackPressedCount();

        void saveToPreferences(String key, Object value);

        /**
         * privateStorage picks between two download folders; the presenter passes false to look in
         * the default one first.
         */
        File getDownloadFolder(boolean privateStorage);

        /**
         * Emits Integer progress values while fetching url into file, then completes.
         */
        Observable<Integer> download(String url, File file);

        Single<List<Texture>> getLimit(int limit, int offset);

        Single<Integer> getTotalCount();

        Single<List<Texture>> getRandom(int count);

        Completable insertAll(List<Texture> textures);
    }

    interface Presenter {

        void download(String url, FileAction fileAction, DialogHelper.OnDialogDownloadListener downloadListener);

        void init();

        void initSuggestions();

        void onBackPressed();

        void onDestroy();
    }
}
