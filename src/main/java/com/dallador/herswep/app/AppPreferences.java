/*
 * Wraps one private SharedPreferences file, whose keys are the constants below, and writes single
 * values into it by checking each value's runtime type. Reads are done by callers through
 * getSharedPreferences with the same key constants.
 */
package com.dallador.herswep.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static final String SHARED_PREFERENCE = "repository_preferences";
    public static final String SP_VERSION = "repository_version_local";
    public static final String SP_TEXT_PREMIUM = "repository_text_premium";
    public static final String SP_TEXT_SUB_PREMIUM = "repository_text_sub_premium";
    public static final String SP_TEXT_SUB_BUTTON_PREMIUM = "repository_text_sub_button_premium";
    public static final String SP_GIF_URL = "repository_gif_url";
    public static final String SP_BACK_PRESSED = "count_back_pressed";

    public SharedPreferences sharedPreferences;

    public AppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /** Сохранить в настройках приложения */
    public void saveToPreferences(String key, Object value) {
        // A null key or null value is ignored, so nothing is stored and no existing entry is
        // removed.
        if (key == null || value == null) { return; }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            // Only Integer, String, Boolean, Float and Long are written. Any other type falls
            // through and apply() commits an empty edit, so a Double, for example, is dropped
            // without error.
            if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            }
        } catch (ClassCastException e) {
        }
        // apply() writes to disk asynchronously, but the in-memory preferences already show the
        // value when this returns.
        editor.apply();
    }

}
