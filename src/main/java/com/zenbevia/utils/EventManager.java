/*
 * Process-wide broadcast hub on a single instance. Pages register listeners, and notify hands an
 * arbitrary payload plus a string tag to every registered listener. Each listener must filter by
 * tag itself.
 */
package com.zenbevia.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面间事件通知
 */
public class EventManager {
    private static final EventManager instance = new EventManager();
    /**
     * Listeners are held by strong references until unRegisterListener removes them, and
     * duplicates are refused on register.
     */
    private final List<OnNotifyListener> listeners = new ArrayList<>();

    public interface OnNotifyListener {
        void onNotify(Object object, String eventTag);
    }

    public static EventManager getInstance() {
        return instance;
    }

    public void registerListener(OnNotifyListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterListener(OnNotifyListener listener) {
        listeners.remove(listener);
    }

    public void notify(Object object, String eventTag) {
        // Iterating over a copy lets a listener register or unregister during onNotify without a
        // ConcurrentModificationException. Such changes take effect from the next notify.
        for (OnNotifyListener listener : new ArrayList<>(listeners)) {
            listener.onNotify(object, eventTag);
        }
    }
}
