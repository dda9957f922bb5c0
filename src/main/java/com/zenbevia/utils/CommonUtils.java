/*
 * Resolves string resources through the context that MyAppliaction provides, so callers need no
 * Context of their own.
 */
package com.zenbevia.utils;

import com.zenbevia.gk.MyAppliaction;

/**
 * 公共方法
 */
public class CommonUtils {

    public static String getString(int resId) {
        return MyAppliaction.getContext().getString(resId);
    }
}
