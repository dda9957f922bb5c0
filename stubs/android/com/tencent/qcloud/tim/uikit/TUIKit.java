/* Stand-in for TUIKit's entry class (Tencent's IM UI kit, not served): keeps the application context. */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKit {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
