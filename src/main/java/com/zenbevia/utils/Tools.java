/*
 * Instance wrapper over the gk_tools preferences file, which is separate from gk_cache. Ints and
 * booleans are stored as their string form, and ints are parsed back on read.
 */
package com.zenbevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences），所有值按字符串保存
 */
public class Tools {
    private final SharedPreferences sp;

    public Tools(Context context) {
        // The preferences file is fetched once per Tools instance and reused by every method.
        sp = context.getSharedPreferences("gk_tools", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        // A missing key reads as an empty string, never null.
        return sp.getString(key, "");
    }

    public int getValue_int(String key) {
        return getValue_int(key, 0);
    }

    public int getValue_int(String key, int defValue) {
        String value = getValue(key);
        try {
            // Empty or unparsable values fall back to defValue. A stored " 12 " reads as 12 after
            // the trim, while a stored "true" reads as defValue.
            return AbStrUtil.isEmpty(value) ? defValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void putValue(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void putValue(String key, int value) {
        putValue(key, String.valueOf(value));
    }

    public void putValue(String key, boolean value) {
        // Booleans are stored as the text "true" or "false" and come back only through getValue as
        // that text.
        putValue(key, String.valueOf(value));
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }
}
