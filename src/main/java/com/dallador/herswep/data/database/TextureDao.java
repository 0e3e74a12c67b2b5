/*
 * Room queries on table_textures. Reads are ordered by _id so that the pages from getLimit line up
 * with getAll, while getRandom shuffles with SQLite's RANDOM() and takes count rows.
 */
package com.dallador.herswep.data.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dallador.herswep.data.model.Texture;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

@Dao
public interface TextureDao {

    /** A pack with an id already stored replaces it. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertAll(List<Texture> textures);

    @Query("SELECT * FROM table_textures ORDER BY _id")
    Single<List<Texture>> getAll();

    /**
     * An offset past the last row returns an empty list, not an error.
     */
    @Query("SELECT * FROM table_textures ORDER BY _id LIMIT :limit OFFSET :offset")
    Single<List<Texture>> getLimit(int limit, int offset);

    @Query("SELECT * FROM table_textures ORDER BY RANDOM() LIMIT :count")
    Single<List<Texture>> getRandom(int count);

    @Query("SELECT COUNT(*) FROM table_textures")
    Single<Integer> getTotalCount();
}
