/*
 * Small collection helpers; isEmpty treats null and empty alike.
 */
package com.zenbevia.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /** 倒序后的新列表 */
    public static <T> List<T> invertList(List<T> list) {
        // Copies into a new list and leaves the input untouched. The input must not be null, since
        // size() is called on it.
        List<T> inverted = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            inverted.add(list.get(i));
        }
        return inverted;
    }
}
