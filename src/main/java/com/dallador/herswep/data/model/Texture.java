/*
 * Describes one downloadable texture: Gson fills it from the server's JSON keys, Room stores it in
 * table_textures with the preview list kept as JSON through JsonConverter, and Parcelable lets it
 * pass between Android components. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.dallador.herswep.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.dallador.herswep.data.database.converter.JsonConverter;

import java.util.ArrayList;

/**
 * Текстуры
 */
@Entity(tableName = "table_textures")
public class Texture implements Parcelable {

    @SerializedName("name")
    @ColumnInfo(name = "name")
    public String name;

    @SerializedName("img")
    @ColumnInfo(name = "img")
    public String image;

    /**
     * Room assigns the id on insert when it is 0; the JSON has no key for it, so parsed items
     * start at 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public long id;

    @SerializedName("res")
    @ColumnInfo(name = "res")
    public String resourceUrl;

    @SerializedName("description")
    @ColumnInfo(name = "description")
    public String description;

    /**
     * Saved through JsonConverter, so a null or empty list stored in the database reads back as an
     * empty list.
     */
    @SerializedName("preview")
    @TypeConverters(JsonConverter.class)
    @ColumnInfo(name = "preview")
    public ArrayList<String> preview;

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public ArrayList<String> getPreview() {
        return preview;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreview(ArrayList<String> preview) {
        this.preview = preview;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, preview, name, image, description, resourceUrl; changing it here but not in
        // the constructor reads one field into another.
        dest.writeLong(id);
        // A null preview is written as a marker and comes back as null, unlike the database round
        // trip.
        dest.writeStringList(preview);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeString(resourceUrl);
    }

    public Texture(Parcel in) {
        id = in.readLong();
        preview = in.createStringArrayList();
        name = in.readString();
        image = in.readString();
        description = in.readString();
        resourceUrl = in.readString();
    }

    /**
     * Room and Gson use this no-argument constructor and then fill the public fields.
     */
    public Texture() {
    }

    public static final Parcelable.Creator<Texture> CREATOR = new Parcelable.Creator<Texture>() {
        @Override
        public Texture createFromParcel(Parcel in) {
            return new Texture(in);
        }

        @Override
        public Texture[] newArray(int size) {
            return new Texture[size];
        }
    };
}
