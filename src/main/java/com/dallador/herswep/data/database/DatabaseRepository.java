/*
 * Opens the Room database and passes each call on to its TextureDao. The Rx types it returns run
 * their query only when subscribed, so callers choose the thread, as the tests do with
 * Schedulers.io.
 */
package com.dallador.herswep.data.database;

import android.content.Context;

import androidx.room.Room;

import com.dallador.herswep.data.model.Texture;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

/**
 * The packs stored in the app's Room database.
 */
public class DatabaseRepository {

    public TextureDao textureDao;

    public DatabaseRepository(Context context) {
        // Each new repository builds its own database instance on the same file.
        textureDao = Room.databaseBuilder(context, AppDatabase.class, AppDatabase.DATABASE_NAME)
                .build()
                .textureDao();
    }

    public Completable insertAll(List<Texture> textures) {
        return textureDao.insertAll(textures);
    }

    public Single<List<Texture>> getAll() {
        return textureDao.getAll();
    }

    /** limit packs after the first offset ones, in the order of their ids. */
    public Single<List<Texture>> getLimit(int limit, int offset) {
        // With 25 stored packs, getLimit(20, 0) gives the first 20 rows by id and getLimit(20, 20)
        // gives the last 5.
        return textureDao.getLimit(limit, offset);
    }

    public Single<List<Texture>> getRandom(int count) {
        return textureDao.getRandom(count);
    }

    public Single<Integer> getTotalCount() {
        return textureDao.getTotalCount();
    }
}
