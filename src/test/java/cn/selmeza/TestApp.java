package cn.selmeza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.InitializationProvider;

import cn.selmeza.ads.HuaWeiApp;
import cn.selmeza.common.CommonApp;
import cn.selmeza.common.GameJni;
import cn.selmeza.common.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import game.JsEngine;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** What the tests share: the Android host's part of a start, and reading what the app said. */
public class TestApp {
    private static Application attachedApp = null;

    /** Clears what lasts across tests in one JVM, then starts the main activity as the launcher would. */
    public static ActivityController<MainActivity> startMain() {
        JsEngine.clear();
        HuaWeiApp.isLoginSuccess = false;
        startProcessLifecycle();
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Android runs androidx.startup's provider in each new process. The JVM keeps the
     * ProcessLifecycleOwner that an earlier test attached to its own app, so a later test gives it
     * a fresh start on this one.
     */
    private static void startProcessLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        if (app == attachedApp) return;
        if (attachedApp == null) {
            Robolectric.setupContentProvider(InitializationProvider.class);
        } else {
            ReflectionHelpers.setField(owner, "registry", new LifecycleRegistry(owner));
            ReflectionHelpers.setField(owner, "startedCounter", 0);
            ReflectionHelpers.setField(owner, "resumedCounter", 0);
            ReflectionHelpers.setField(owner, "pauseSent", true);
            ReflectionHelpers.setField(owner, "stopSent", true);
            ReflectionHelpers.callInstanceMethod(owner, "attach$lifecycle_process_release", ClassParameter.from(Context.class, app));
            owner.getLifecycle().addObserver((CommonApp) app);
        }
        attachedApp = app;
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

    /** How many log lines of that tag contain the text. */
    public static int count(String tag, String text) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) n++;
        }
        return n;
    }

    /** Whether a log line of that tag contains the text. */
    public static boolean logged(String tag, String text) {
        return count(tag, text) > 0;
    }
}
