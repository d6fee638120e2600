package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for Umeng's analytics agent: logs each event and error report it is given. */
public class MobclickAgent {
    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
        Log.i("Umeng-standin", "event " + eventId + " " + params);
    }

    public static void reportError(Context context, String error) {
        Log.i("Umeng-standin", "error " + error);
    }
}
