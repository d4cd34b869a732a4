/*
 * Process-wide holder of the private preferences file with boolean get and put; init must run
 * before getInstance, which returns null until then, and a second init replaces the instance.
 */
package com.pellezo.stop.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {
    private static PreferenceHelper instance;
    private final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new PreferenceHelper(context);
    }

    public static PreferenceHelper getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply saves asynchronously but updates memory at once, so an immediate getBoolean sees
        // the new value.
        preferences.edit().putBoolean(key, value).apply();
    }
}
