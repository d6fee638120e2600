/*
 * Forwards game analytics and crash reports to Umeng's MobclickAgent, using the Activity given at
 * construction as context. Events arrive as JSON and are parsed with Gson. Crash reports carry the
 * last key set through setCrashKey.
 */
package cn.selmeza.analytics;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 统计上报：reportAnalytics 的JSON为 {"event": "...", "params": {...}}
 */
public class AnalyticsMgr {
    protected static final String TAG = "hf2017-analytics";
    private final Activity mActivity;
    private String mCrashKey = null;

    public AnalyticsMgr(Activity activity) {
        mActivity = activity;
    }

    private static class AnalyticsEvent {
        String event;
        Map<String, Object> params;
    }

    /**
     * Any exception while parsing or sending is logged, and the event is dropped.
     */
    public void reportAnalytics(String json) {
        try {
            AnalyticsEvent analyticsEvent = new Gson().fromJson(json, AnalyticsEvent.class);
            MobclickAgent.onEventObject(mActivity, analyticsEvent.event, analyticsEvent.params);
        } catch (Exception e) {
            Log.e(TAG, "统计解析失败 ------ " + e.toString());
        }
    }

    public void setCrashKey(String key) {
        mCrashKey = key;
    }

    public void reportCrash(String json) {
        // Until setCrashKey is called, the prefix reads crashKey=null.
        MobclickAgent.reportError(mActivity, "crashKey=" + mCrashKey + "\n" + json);
    }
}
