package cn.selmeza.analytics;

import static org.junit.Assert.*;

import cn.selmeza.TestApp;
import cn.selmeza.common.CommonApp;
import cn.selmeza.common.GameJni;
import cn.selmeza.common.HFLocalStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private static final String UMENG = "Umeng-standin";

    private static int initCount() {
        return TestApp.count(UMENG, "init umeng-app-key-placeholder");
    }

    @Test
    public void umengInitOnlyAfterConsentAndOnce() {
        HFLocalStorage.setItem("has_agree_privacy", "0");
        CommonApp.getApp().onCreate();
        assertTrue(TestApp.logged(UMENG, "preInit umeng-app-key-placeholder HuaWei"));
        // With consent stored as "0", onCreate only pre-inits; the real init waits for the main
        // activity, taking the count from 0 to 1.
        assertEquals(0, initCount());
        TestApp.startMain();
        assertEquals(1, initCount());

        // Clearing the log sets initCount back to 0, so the 1 below comes from this onCreate
        // alone: with consent "1" the app inits at once, and the later startMain adds no second
        // init.
        ShadowLog.clear();
        HFLocalStorage.setItem("has_agree_privacy", "1");
        CommonApp.getApp().onCreate();
        assertEquals(1, initCount());
        TestApp.startMain();
        assertEquals(1, initCount());
    }

    @Test
    public void eventsReachTheSdk() {
        TestApp.startMain();
        GameJni.reportAnalytics("{\"event\":\"level_end\",\"params\":{\"level\":\"3\"}}");
        assertTrue(TestApp.logged(UMENG, "event level_end {level=3}"));
        ShadowLog.clear();
        // Truncated JSON: the app logs a parse failure under its own tag and forwards no event
        // line to the SDK.
        GameJni.reportAnalytics("{\"event\":");
        assertTrue(TestApp.logged("hf2017-analytics", "统计解析失败"));
        assertFalse(TestApp.logged(UMENG, "event"));
    }

    @Test
    public void crashReportCarriesTheKey() {
        TestApp.startMain();
        GameJni.setCrashKey("k1");
        GameJni.reportCrash("{\"stack\":\"at main.js:1\"}");
        // The expected report is the key line, a newline, then the raw payload unchanged.
        assertTrue(TestApp.logged(UMENG, "crashKey=k1\n{\"stack\":\"at main.js:1\"}"));
    }
}
