/*
 * Adjusts the status bar through the decor view's system UI flags, starting from the current flags
 * so that unrelated bits survive.
 */
package com.zenbevia.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏样式
 */
public class LocationUtils {

    /**
     * darkIcons：状态栏深色图标；drawBehind：内容画到状态栏下面
     */
    public static void setStatusBar(Activity activity, boolean darkIcons, boolean drawBehind) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (drawBehind) {
            // These bits let content lay out under the status bar. Passing drawBehind false does
            // not clear them, so once set they stay set.
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // The light-status-bar flag exists only from API 23. On older versions darkIcons has no
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
