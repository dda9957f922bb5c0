/*
 * Maps tool codes to theme colours parsed once in a static block.
 */
package com.zenbevia.acaide.main.setting;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Map;

/**
 * 督导工具的主题色，按工具编码
 */
public class ModuUtils {
    private static final Map<String, Integer> HANS = new HashMap<>();

    static {
        HANS.put("WHOHH", Color.parseColor("#2AA7F2"));
        HANS.put("HJWB", Color.parseColor("#3CC48C"));
        HANS.put("FKCSCHTY", Color.parseColor("#F5A623"));
    }

    public static Map<String, Integer> getHansMap() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // caller; codes not listed look up as null.
        return HANS;
    }
}
