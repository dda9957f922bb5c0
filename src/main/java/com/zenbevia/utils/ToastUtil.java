/*
 * Shows a toast with MyAppliaction's context and leaves thread handling and empty-message
 * filtering to ToastUtils.
 */
package com.zenbevia.utils;

import com.zenbevia.gk.MyAppliaction;

/**
 * 以应用上下文提示
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        ToastUtils.showToast(MyAppliaction.getContext(), msg);
    }
}
