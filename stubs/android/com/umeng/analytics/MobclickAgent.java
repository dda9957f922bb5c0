/*
 * Stand-in for umeng analytics (an analytics service, not rebuilt): logs each event.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", eventId + " " + map);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", eventId + " " + label);
    }
}
