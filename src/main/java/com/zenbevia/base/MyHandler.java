/*
 * A Handler tied to the main looper that holds its Activity only weakly. Pending messages then do
 * not keep a finished Activity reachable, so callers must check mactivity.get() for null.
 */
package com.zenbevia.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * 持有 Activity 弱引用的主线程 Handler
 */
public class MyHandler extends Handler {
    public WeakReference<Activity> mactivity;

    public MyHandler(Activity activity) {
        super(Looper.getMainLooper());
        mactivity = new WeakReference<>(activity);
    }
}
