/*
 * Shows short toasts from any thread. Calls made off the main looper are posted to it, and a null
 * context or empty message is ignored silently.
 */
package com.zenbevia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示，任意线程可调用
 */
public class ToastUtils {

    public static void showToast(Context context, String msg) {
        if (context == null || AbStrUtil.isEmpty(msg)) {
            return;
        }
        // The application context is what the posted lambda captures, so no Activity is held until
        // the toast runs.
        Context app = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        } else {
            // Each off-thread call creates a new Handler bound to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, msg, Toast.LENGTH_SHORT).show());
        }
    }
}
