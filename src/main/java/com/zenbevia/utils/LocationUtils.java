package com.zenbevia.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 状态栏设置
 */
public class LocationUtils {

    /** translucent：内容延伸到状态栏下；darkText：状态栏用深色文字 */
    public static void setStatusBar(Activity activity, boolean translucent, boolean darkText) {
        if (translucent) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
