/*
 * Static string get, put and remove over one private preferences file named gk_cache. Each call
 * looks the file up again through the given context.
 */
package com.zenbevia.utils;

import android.content.Context;

/**
 * 缓存（SharedPreferences）
 */
public class SharedPreferencesUtil {
    private static final String NAME = "gk_cache";

    public static void saveString(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the new value is visible to getString at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void cleanData(Context context, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
