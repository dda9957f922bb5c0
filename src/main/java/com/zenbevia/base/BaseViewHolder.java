/*
 * Finds a child view by id and casts it to whatever view type the caller assigns it to.
 */
package com.zenbevia.base;

import android.view.View;

/**
 * 列表项控件查找
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}
