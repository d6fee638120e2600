/*
 * Robolectric tests that drive AdsMgr only through GameJni calls, the way the game would. They
 * check the views it builds, the events the game receives, and the log lines on the Ads-standin
 * tag, whose counts show each load and show requested. AdStandIn hooks make the next load, show or
 * close fail or behave a set way. startLoggedIn clears earlier events, and idle(0) after a call
 * lets the work it posted to the main thread run.
 */
package cn.selmeza.ads;

import static cn.selmeza.TestApp.events;
import static cn.selmeza.TestApp.idle;
import static cn.selmeza.TestApp.logged;
import static cn.selmeza.TestApp.startLoggedIn;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selmeza.TestApp;
import cn.selmeza.common.CommonApp;
import cn.selmeza.common.GameJni;
import cn.selmeza.common.MainActivity;

import com.huawei.hms.ads.AdStandIn;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsMgrTest {
    /**
     * The ids b1, r1, i1 and n1 appear in log lines such as "interstitial load i1". Tests build
     * variants by text replacement, for example by adding isAdsRemoved or renaming i1 to i2.
     */
    private static final String CFG =
            "{\"bannerId\":\"b1\",\"rewardId\":\"r1\",\"interstitialId\":\"i1\",\"nativeExpressIdBottom\":\"n1\"}";

    private static AdsMgr ads() {
        return CommonApp.getApp().getAds();
    }

    private static int count(String text) {
        return TestApp.count("Ads-standin", text);
    }

    /**
     * The overlay is the scroll view's parent. Its visibility, not the scroll view's, shows
     * whether the native ad is up.
     */
    private static View overlay(MainActivity main) {
        return (View) main.findViewById(R.id.native_ad_scroll_view).getParent();
    }

    private static ViewGroup scroll(MainActivity main) {
        return main.findViewById(R.id.native_ad_scroll_view);
    }

    /** T = title, B = button, I<height dp> = image, in layout order. */
    private static String shape(View v) {
        if (v instanceof Button) return "B";
        if (v instanceof TextView) return "T";
        if (v instanceof ImageView) {
            return "I" + Math.round(v.getLayoutParams().height / v.getResources().getDisplayMetrics().density);
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s.append(shape(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static void showNative(boolean pop) {
        GameJni.showNativeExpress(pop);
        idle(0);
    }

    @Test
    public void initAdsTakesConfigAndIgnoresBrokenJson() {
        // Prefixing the JSON yields {"isAdsRemoved":true,"bannerId":...}. The interstitial still
        // loads once, and the game gets isLoaded with 0.
        startLoggedIn(CFG.replace("{", "{\"isAdsRemoved\":true,"));
        assertTrue(ads().isAdsRemoved());
        assertEquals(1, count("interstitial load i1"));
        assertEquals(Arrays.asList("0"), events("isLoaded"));

        // Broken JSON is logged and keeps the removed flag from the last good config, yet the
        // interstitial load is still requested a second time.
        GameJni.initAds("{broken");
        idle(0);
        assertTrue(logged("hf2017-ads", "广告配置解析失败"));
        assertTrue(ads().isAdsRemoved());
        assertEquals(2, count("interstitial load i1"));
    }

    @Test
    public void bannerShowsHidesAndIsRebuiltAfterClose() {
        startLoggedIn(CFG);
        AdsMgr ads = ads();
        GameJni.showBanner();
        idle(0);
        BannerView banner = (BannerView) ads.mLayout.getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, count("banner load b1"));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // A banner click records a click time, which starts at 0.
        banner.performClick();
        assertTrue(ads.getAdClickTime() > 0);

        GameJni.hideBanner();
        idle(0);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        // Closing removes the banner at once. A new one appears only after a full 60 s, and it
        // stays hidden because no show was requested.
        banner.close();
        assertEquals(0, ads.mLayout.getChildCount());
        idle(59000);
        assertEquals(0, ads.mLayout.getChildCount());
        idle(1000);
        assertEquals(1, ads.mLayout.getChildCount());
        assertEquals(View.INVISIBLE, ads.mLayout.getChildAt(0).getVisibility());

        // a show call during the wait makes the rebuilt banner visible
        ((BannerView) ads.mLayout.getChildAt(0)).close();
        GameJni.showBanner();
        idle(60000);
        assertEquals(1, ads.mLayout.getChildCount());
        assertEquals(View.VISIBLE, ads.mLayout.getChildAt(0).getVisibility());
        assertEquals(2, count("banner load b1"));
    }

    @Test
    public void interstitialShowsWhenLoadedOtherwiseLoads() {
        MainActivity main = startLoggedIn(CFG);
        showNative(false);
        assertEquals(View.VISIBLE, overlay(main).getVisibility());
        showNative(true); // pop goes to the interstitial, native overlay hidden first
        assertEquals(View.GONE, overlay(main).getVisibility());
        assertEquals(1, count("interstitial show i1"));
        // Showing the interstitial requests the next one, so one show leaves two loads.
        assertEquals(2, count("interstitial load i1"));
        GameJni.showInterstitial();
        idle(0);
        assertEquals(2, count("interstitial show i1"));

        // With the first load of i2 failing, a show finds nothing ready and only triggers a second
        // load.
        AdStandIn.failNextLoad(1);
        startLoggedIn(CFG.replace("i1", "i2"));
        GameJni.showInterstitial();
        idle(0);
        assertEquals(0, count("interstitial show i2"));
        assertEquals(2, count("interstitial load i2"));

        // Without an interstitialId, no interstitial line is logged at all.
        startLoggedIn("{\"bannerId\":\"b1\"}");
        int before = count("interstitial");
        GameJni.showInterstitial();
        idle(0);
        assertEquals(before, count("interstitial"));
    }

    @Test
    public void rewardVideoSendsResultCodes() {
        startLoggedIn(CFG);
        GameJni.showRewardVideo();
        idle(0);
        assertTrue(ads().getAdClickTime() > 0);
        // Codes arrive in call order: full watch gives 0, an early close gives -1 plus a toast, a
        // failed show gives -2, three failed loads give -3, and two failed loads give -2.
        AdStandIn.closeNextUnfinished();
        GameJni.showRewardVideo();
        idle(0);
        assertEquals("完整观看广告才能获得奖励！", ShadowToast.getTextOfLatestToast());
        AdStandIn.failNextShow(1);
        GameJni.showRewardVideo();
        AdStandIn.failNextLoad(3);
        GameJni.showRewardVideo();
        AdStandIn.failNextLoad(2);
        GameJni.showRewardVideo();
        idle(0);
        assertEquals(Arrays.asList("0", "-1", "-2", "-3", "-2"), events("isReward"));

        // Without a rewardId, the toast appears and the game sees exactly one isReward event, 0.
        startLoggedIn("{\"bannerId\":\"b1\"}");
        GameJni.showRewardVideo();
        idle(0);
        assertEquals("激励视频id尚未配置！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("0"), events("isReward"));
    }

    @Test
    public void nativeViewFollowsCreativeType() {
        MainActivity main = startLoggedIn(CFG);
        showNative(false);
        // Each creative type and that value plus 100 expect the same shape. Hiding before each
        // show leaves exactly one view in the scroll view.
        int[] types = {2, 102, 3, 6, 103, 106, 7, 107, 8, 108};
        String[] shapes = {"I200", "I200", "TI160", "TI160", "TI120B", "TI120B", "TI60", "TI60",
                "TI80I80I80", "TI80I80I80"};
        for (int i = 0; i < types.length; i++) {
            AdStandIn.setNextCreativeType(types[i]);
            GameJni.hideNativeExpress();
            showNative(false);
            assertEquals(1, scroll(main).getChildCount());
            assertEquals("type " + types[i], shapes[i], shape(scroll(main).getChildAt(0)));
        }

        assertEquals(0, ads().getAdClickTime());
        // Clicking the NativeView is what sets the click time, which stays 0 through all the
        // builds above.
        scroll(main).getChildAt(0).performClick();
        assertTrue(ads().getAdClickTime() > 0);

        // a type with no view shows nothing, and the hidden ad's view is gone
        AdStandIn.setNextCreativeType(99);
        GameJni.hideNativeExpress();
        showNative(false);
        assertEquals(0, scroll(main).getChildCount());
    }

    @Test
    public void nativeOverlayHidesAndLoadsNextAd() {
        MainActivity main = startLoggedIn(CFG);
        AdsMgr ads = ads();
        // way 0 hides through GameJni, way 1 taps the close button, and way 2 dislikes the ad
        // fetched by reflection. Each must hide the overlay and request exactly one new load.
        for (int way = 0; way < 3; way++) {
            showNative(false);
            assertEquals(View.VISIBLE, overlay(main).getVisibility());
            int loads = count("native load n1");
            if (way == 0) GameJni.hideNativeExpress();
            if (way == 1) main.findViewById(R.id.express_ad_close).performClick();
            if (way == 2) ((NativeAd) ReflectionHelpers.getField(ads, "mNativeAd")).dislike();
            idle(0);
            assertEquals("way " + way, View.GONE, overlay(main).getVisibility());
            assertEquals("way " + way, loads + 1, count("native load n1"));
        }

        // a failed load leaves no ad; the next show requests a new one
        showNative(false);
        // The load that follows the hide fails, so the next show finds no ad, stays hidden and
        // loads again. The show after that succeeds.
        AdStandIn.failNextLoad(1);
        GameJni.hideNativeExpress();
        idle(0);
        int loads = count("native load n1");
        showNative(false);
        assertEquals(View.GONE, overlay(main).getVisibility());
        assertEquals(loads + 1, count("native load n1"));
        showNative(false);
        assertEquals(View.VISIBLE, overlay(main).getVisibility());
    }

    @Test
    public void adsRemovedAndIconAds() {
        startLoggedIn(CFG);
        assertFalse(ads().isAdsRemoved());
        // Removal and both icon calls are checked only through the flag and their log lines.
        GameJni.onAdsRemoved();
        GameJni.showIconAds();
        GameJni.hideIconAds();
        idle(0);
        assertTrue(ads().isAdsRemoved());
        assertTrue(logged("hf2017-ads", "CommonAdsInterface showIconAds"));
        assertTrue(logged("hf2017-ads", "CommonAdsInterface hideIconAds"));
    }
}
