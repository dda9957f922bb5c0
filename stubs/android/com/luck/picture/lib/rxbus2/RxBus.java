/*
 * Stand-in for PictureSelector's rxbus2 RxBus (not served in this form): an in-process event bus.
 * post() calls each registered object's @Subscribe methods whose parameter accepts the event, on
 * the main thread for ThreadMode.MAIN, else on the posting thread.
 */
package com.luck.picture.lib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                Subscribe sub = m.getAnnotation(Subscribe.class);
                if (sub == null || m.getParameterTypes().length != 1 || !m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                Runnable call = () -> {
                    try {
                        if (subscribers.contains(s)) {
                            m.invoke(s, event);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                };
                if (sub.threadMode() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                    main.post(call);
                } else {
                    call.run();
                }
            }
        }
    }
}
