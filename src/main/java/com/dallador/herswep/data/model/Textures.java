package com.dallador.herswep.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The pack list from the server
 */
public class Textures {

    @SerializedName("textures")
    public List<Texture> textures;

    public List<Texture> getTextures() {
        return textures;
    }
}
