/*
 * Lets Room keep a list of strings in one JSON text column: toJson writes it and toList reads it
 * back, and the empty string stands for a null or empty list.
 */
package com.dallador.herswep.data.database.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Конвертор между Room и Gson
 */
public class JsonConverter {

    @TypeConverter
    public static String toJson(ArrayList<String> list) {
        // Null and empty lists both become "", so toList returns them as a new empty list, never
        // null.
        if (list != null && list.size() != 0) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            GsonBuilder builder = new GsonBuilder();
            Gson myGson = builder.serializeNulls().create();
            return myGson.toJson(list, type);
        }
        return "";
    }

    @TypeConverter
    public static ArrayList<String> toList(String str) {
        if (str == null || str.isEmpty()) {
            return new ArrayList<>();
        } else {
            GsonBuilder builder = new GsonBuilder();
            Gson myGson = builder.serializeNulls().create();
            // For example "[\"a\",\"b\"]" parses to a two-item list; text that is not a JSON array
            // makes Gson throw.
            return myGson.fromJson(str, new TypeToken<List<String>>() {
            }.getType());
        }
    }
}
