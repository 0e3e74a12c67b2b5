/*
 * Holds app settings downloaded from the server as JSON, such as a version string and the texts
 * and GIF address for the premium screen. Gson fills each field from the key in its annotation,
 * and a missing key leaves the field null.
 */
package com.dallador.herswep.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Настройки приложения
 * с сервера
 */
public class UtilsRequest {

    /**
     * Kept as plain text, so any comparison with the installed app's version is left to the
     * caller.
     */
    @SerializedName("version")
    public String version;

    @SerializedName("text_premium")
    public String textPremium;

    @SerializedName("text_sub_premium")
    public String textSubPremium;

    @SerializedName("text_sub_button_premium")
    public String textSubButtonPremium;

    /**
     * Read through getGifUrl, while its setter is setGif.
     */
    @SerializedName("gif")
    public String gif;


    public String getGifUrl() {
        return gif;
    }

    public String getTextPremium() {
        return textPremium;
    }

    public String getTextSubButtonPremium() {
        return textSubButtonPremium;
    }

    public String getTextSubPremium() {
        return textSubPremium;
    }

    public String getVersion() {
        return version;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setTextPremium(String textPremium) {
        this.textPremium = textPremium;
    }

    public void setTextSubButtonPremium(String textSubButtonPremium) {
        this.textSubButtonPremium = textSubButtonPremium;
    }

    public void setTextSubPremium(String textSubPremium) {
        this.textSubPremium = textSubPremium;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
