/* Stand-in for TUIKit's ToastUtil: a short toast from any thread. */
package com.tencent.qcloud.tim.uikit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void toastShortMessage(String message) {
        if (message == null || message.isEmpty()) {
            return;
        }
        handler.post(() -> Toast.makeText(TUIKit.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
