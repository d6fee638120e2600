package cn.selmeza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.startup.InitializationProvider;

import cn.selmeza.ads.HuaWeiApp;
import cn.selmeza.common.GameJni;
import cn.selmeza.common.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import game.JsEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** What the tests share: the Android host's part of a start, and reading what the app said. */
public class TestApp {
    /** Clears what lasts across tests in one JVM, then starts the main activity as the launcher would. */
    public static ActivityController<MainActivity> startMain() {
        JsEngine.clear();
        HuaWeiApp.isLoginSuccess = false;
        Robolectric.setupContentProvider(InitializationProvider.class);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Starts the main activity and logs in through GameJni.initAds with the given config. */
    public static MainActivity startLoggedIn(String adsConfig) {
        MainActivity main = startMain().get();
        GameJni.initAds(adsConfig);
        idle(0);
        return main;
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The data of each event the game got under that name, in order. */
    public static List<String> events(String name) {
        List<String> data = new ArrayList<>();
        for (String[] event : JsEngine.events()) {
            if (event[0].equals(name)) data.add(event[1]);
        }
        return data;
    }

    /** Whether a log line of that tag contains the text. */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
