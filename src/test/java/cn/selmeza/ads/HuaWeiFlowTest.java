/*
 * Robolectric tests of the Huawei login flow started by GameJni.initAds, and of the splash rules.
 * They read log lines on the HMS-standin tag, JsEngine events, dialogs and started intents. Static
 * hooks such as JosAppsClient.failNextInit or AccountAuthService.failNextSilentSignIn make the
 * next step fail with a given code, so each retry path can be walked. Every test uses an empty
 * config, so no ad ids are set.
 */
package cn.selmeza.ads;

import static cn.selmeza.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.selmeza.common.CommonApp;
import cn.selmeza.common.GameJni;
import cn.selmeza.common.MainActivity;

import com.huawei.hms.ads.AdStandIn;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import game.JsEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HuaWeiFlowTest {
    static final String CFG = "{}";
    static final String HMS = "HMS-standin";

    /**
     * Checks that the newest alert dialog is on screen with that title and returns it for further
     * checks.
     */
    static AlertDialog dialog(String title) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals(title, shadowOf(d).getTitle().toString());
        return d;
    }

    /**
     * Drains the started-activity queue, so a later call sees only intents started after this one.
     */
    static boolean startedSplash(Activity a) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(SplashActivity.class.getName())) return true;
        }
        return false;
    }

    @Test
    public void initAdsPausesLogsInAndResumes() {
        startLoggedIn(CFG);
        assertTrue(logged(HMS, "showFloatWindow"));
        assertTrue(logged(HMS, "checkAppUpdate"));
        assertTrue(logged(HMS, "silentSignIn"));
        assertTrue(HuaWeiApp.isLoginSuccess);
        List<String> names = new ArrayList<>();
        for (String[] e : JsEngine.events()) names.add(e[0]);
        // the ads set up tell the game the reward video is ready ("isLoaded")
        assertTrue(names.indexOf("pauseGame") >= 0);
        // Login is wrapped in pauseGame and resumeGame, with the ad setup's isLoaded event between
        // them.
        assertTrue(names.indexOf("pauseGame") < names.indexOf("isLoaded"));
        assertTrue(names.indexOf("isLoaded") < names.indexOf("resumeGame"));
    }

    @Test
    public void initFailureShowsRetryDialogPerCode() {
        // 7401 and 7002 each get their own message, while 907135003 and 1 share a generic one.
        // Every dialog is non-cancelable, and its positive button retries until login succeeds.
        // The flag is reset so each code starts logged out.
        int[] codes = {7401, 7002, 907135003, 1};
        String[] msgs = {"同意华为联运隐私协议方可继续游戏哦！", "检查网络！根据政策要求，请联网登录并实名认证后再继续游戏！",
                "华为HMS服务初始化失败，请检查网络并重新尝试！", "华为HMS服务初始化失败，请检查网络并重新尝试！"};
        startMain();
        for (int i = 0; i < codes.length; i++) {
            JosAppsClient.failNextInit(codes[i]);
            GameJni.initAds(CFG);
            idle(0);
            AlertDialog d = dialog("温馨提示");
            assertEquals(msgs[i], shadowOf(d).getMessage().toString());
            assertFalse(shadowOf(d).isCancelable());
            assertFalse(HuaWeiApp.isLoginSuccess);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            assertTrue(HuaWeiApp.isLoginSuccess);
            HuaWeiApp.isLoginSuccess = false;
        }
    }

    /**
     * Intent extra holding the sign-in result as JSON.
     */
    static final String RESULT = "HUAWEIID_SIGNIN_RESULT";

    static Intent signInPage(MainActivity main) {
        ShadowActivity.IntentForResult page;
        // Skips started-for-result intents until it reaches the one with request code 1990.
        do page = shadowOf(main).getNextStartedActivityForResult(); while (page.requestCode != 1990);
        return page.intent;
    }

    @Test
    public void signInPageResultLogsInOrAsksAgain() {
        MainActivity main = startMain().get();
        // A failing silent sign-in sends the player to the sign-in page.
        AccountAuthService.failNextSilentSignIn(2001);
        GameJni.initAds(CFG);
        idle(0);
        Intent page = signInPage(main);
        // No data, no extra, a non-zero statusCode and non-JSON text all count as failure. Each
        // shows a non-cancelable prompt whose button opens the page again.
        Intent[] bad = {null, new Intent(), new Intent().putExtra(RESULT, "{\"status\":{\"statusCode\":7}}"),
                new Intent().putExtra(RESULT, "not json")};
        for (Intent data : bad) {
            shadowOf(main).receiveResult(page, Activity.RESULT_OK, data);
            AlertDialog d = dialog("登录提示");
            assertEquals("根据政策要求，请联网登录并实名认证后再继续游戏！", shadowOf(d).getMessage().toString());
            assertFalse(shadowOf(d).isCancelable());
            assertFalse(HuaWeiApp.isLoginSuccess);
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            page = signInPage(main);
        }
        // Only statusCode 0 completes login.
        shadowOf(main).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra(RESULT, "{\"status\":{\"statusCode\":0}}"));
        assertTrue(HuaWeiApp.isLoginSuccess);
    }

    @Test
    public void playerFailureShowsInitDialogThatRetries() {
        startMain();
        // A player request failing with 7400 leads to the same init dialog, and its retry
        // succeeds.
        PlayersClient.failNextRequest(7400);
        GameJni.initAds(CFG);
        idle(0);
        AlertDialog d = dialog("温馨提示");
        assertEquals("华为HMS服务初始化失败，请检查网络并重新尝试！", shadowOf(d).getMessage().toString());
        assertFalse(HuaWeiApp.isLoginSuccess);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(HuaWeiApp.isLoginSuccess);
    }

    @Test
    public void updateFoundShowsUpdateDialog() {
        startMain();
        // Reports version 2.0 as available, and the app passes it on to showUpdateDialog.
        AppUpdateClient.reportNext(new ApkUpgradeInfo("2.0"), false);
        GameJni.initAds(CFG);
        idle(0);
        assertTrue(logged(HMS, "showUpdateDialog 2.0"));
    }

    @Test
    public void floatWindowFollowsMainActivityOnlyAfterInit() {
        ActivityController<MainActivity> c = startMain();
        // Before initAds, pausing and resuming do not touch the float window.
        c.pause().resume();
        assertFalse(logged(HMS, "FloatWindow"));
        GameJni.initAds(CFG);
        idle(0);
        // Clearing the log isolates the lines caused by each lifecycle step.
        ShadowLog.clear();
        c.pause();
        assertTrue(logged(HMS, "hideFloatWindow"));
        assertFalse(logged(HMS, "showFloatWindow"));
        ShadowLog.clear();
        c.resume();
        assertTrue(logged(HMS, "showFloatWindow"));
    }

    @Test
    public void coldSplashFromThirdLaunch() {
        // With the counter preset to 2, no splash starts; with 3, one does. The field is set
        // through reflection before each start.
        ReflectionHelpers.setField(CommonApp.getApp(), "mLaunchTimeCnt", 2L);
        assertFalse(startedSplash(startLoggedIn(CFG)));
        ReflectionHelpers.setField(CommonApp.getApp(), "mLaunchTimeCnt", 3L);
        assertTrue(startedSplash(startLoggedIn(CFG)));
    }

    @Test
    public void splashActivityFinishesWhenDismissedOrFailed() {
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(s.isFinishing());
        // The splash is still open at first and is finishing after 3 s of idle time. With three
        // failed loads, it is finishing as soon as setup returns.
        idle(3000);
        assertTrue(s.isFinishing());
        AdStandIn.failNextLoad(3);
        assertTrue(Robolectric.buildActivity(SplashActivity.class).setup().get().isFinishing());
    }

    /**
     * Sends the activity to the background for 700 ms and back, then reports whether a splash
     * started on return.
     */
    static boolean hotStart(ActivityController<MainActivity> c) {
        c.pause().stop();
        idle(700);
        c.restart().resume();
        return startedSplash(c.get());
    }

    @Test
    public void hotSplashUnlessJustBackFromAdClick() {
        ActivityController<MainActivity> c = startMain();
        // Before initAds, returning shows no splash, and initAds itself starts none.
        assertFalse(hotStart(c));
        GameJni.initAds(CFG);
        idle(0);
        assertFalse(startedSplash(c.get()));
        assertTrue(hotStart(c));
        // A click just now suppresses the splash on the next return.
        CommonApp.getApp().getAds().updateAdClickTime();
        assertFalse(hotStart(c));
        // the app reads the wall clock, which idling does not move: date the click 5.1 s back
        ReflectionHelpers.setField(CommonApp.getApp().getAds(), "mAdClickTime", System.currentTimeMillis() - 5100);
        assertTrue(hotStart(c));
    }
}
