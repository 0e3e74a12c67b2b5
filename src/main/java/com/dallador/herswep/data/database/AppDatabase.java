/*
 * Room database holding only the Texture table, at schema version 1 with no exported schema;
 * DatabaseRepository opens it under DATABASE_NAME.
 */
package com.dallador.herswep.data.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.dallador.herswep.data.model.Texture;

@Database(entities = {Texture.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "herswep_textures.db";

    public abstract TextureDao textureDao();
}
