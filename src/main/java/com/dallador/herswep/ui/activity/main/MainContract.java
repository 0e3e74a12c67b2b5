/*
 * Contract for the texture list. The view pages items in and reports connection errors, the
 * presenter loads pages and downloads files, and the repository supplies paged textures, a total
 * count, download progress and target folders.
 */
package com.dallador.herswep.ui.activity.main;

import com.dallador.herswep.data.helpers.DialogHelper;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.utils.FileAction;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.File;
import java.util.List;

public interface MainContract {

    interface View {

        void setProgressVisibility(boolean visibility);
        void onLoadMore();
        void setFooterVisibility(boolean visibility);
        void addElements(List<Object> elements);
        void errorConnection();


    }

    interface Presenter {
        void loadLimit(int limit, int offset);
        void init();
        void onDestroy();
        void download(String resourceUrl, FileAction fileAction, DialogHelper.OnDialogDownloadListener listener);
    }

    interface Repository {
        boolean isNetworkDisconnected();

        Single<List<Texture>> getLimit(int limit, int offset);
        Single<Integer> getTotalCount();

        /**
         * MainPresenter forwards each emitted integer to the listener's onProgress and treats
         * completion as the file being ready.
         */
        Observable<Integer> download(String url, File storageFile);
        File getDownloadFolder(boolean privateStorage);
    }

}
