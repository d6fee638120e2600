/*
 * Relays game requests to the app-wide CommonApp object's billing, ads, analytics and platform
 * services. getFlavor and getPackageName answer at once on the calling thread. Every other method
 * captures its arguments in final locals and posts a Runnable through the JNI adapter's
 * runOnUiThread, so the method returns without waiting for the work. Inside each Runnable the
 * service object (getBilling, getAds, getAnalytics) is looked up when the task runs, not when it
 * was posted. No method here checks or changes its arguments.
 */
package cn.selmeza.common;

import android.util.Log;

public class GameJni {
    /**
     * Log tag used by every log call in this class; filter logcat on it to trace these requests.
     */
    protected static final String TAG = "hf2017-GameJni";
    // 渠道名
    public static String getFlavor() {
        // The channel name is a fixed literal, so every call returns "HuaWei" no matter how the
        // app was built or installed.
        String CHANNEL_NAME = "HuaWei";
        Log.i(TAG, " Flavor is " + CHANNEL_NAME);
        return CHANNEL_NAME;
    }
    // 包名
    public static String getPackageName() {
        Log.i(TAG, " get packageName");
        // Read from the running application's ApplicationInfo, so it reports the package the app
        // is installed under.
        return CommonApp.getApp().getApplicationInfo().packageName;
    }
    // 支付
    public static void initBilling(final String config) {
        Log.d(TAG, "initBillings");
        // Billing setup is only posted here, so the caller cannot assume initBilling has finished
        // when this method returns.
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The config is passed on unchanged, with no null or empty check here.
                CommonApp.getApp().getBilling().initBilling(config);
            }
        });
    }
    /**
     * Nothing is recorded in this class, so calling this twice forwards the notice twice.
     */
    public static void onPurchaseRestoreListenerReady() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getBilling().onPurchaseRestoreListenerReady();
            }
        });
    }
    public static void getStoreInfo() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getBilling().getStoreInfo();
            }
        });
    }
    public static void restore() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getBilling().restore();
            }
        });
    }
    public static void purchase(final String itemId) {
        // The id is logged on the calling thread and forwarded as is, so a null id logs as
        // "purchase :null" and reaches billing as null.
        Log.d(TAG, "purchase :" + itemId);
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getBilling().purchase(itemId);
            }
        });
    }
    public static void onEnterMainGame() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().onEnterMainGame();
            }
        });
    }
    public static void jumpMoreGame() {
        Log.i(TAG, "Jump More Game");
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().jumpMoreGame();
            }
        });
    }
    public static void sendEmail(final String emailCfgInfo) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().sendEmail(emailCfgInfo);
            }
        });
    }
    public static void shareLink(final String shareLinkCfgStr) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().shareLink(shareLinkCfgStr);
            }
        });
    }
    public static void openPrivacy() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().openPrivacy();
            }
        });
    }
    public static void closePrivacy() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().closePrivacy();
            }
        });
    }
    /**
     * The int is forwarded exactly as received; what zero or negative values do is left to
     * CommonApp.vibrate.
     */
    public static void vibrate(final int time) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().vibrate(time);
            }
        });
    }
    /**
     * The exit is posted like every other request, so the caller gets control back without waiting
     * for the shutdown.
     */
    public static void exitGame() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().exitGame();
            }
        });
    }
    // Report Analytics
    public static void reportAnalytics(final String jsonString) {
        // The JSON text is not parsed here; empty or malformed input reaches the analytics object
        // unchanged.
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAnalytics().reportAnalytics(jsonString);
            }
        });
    }
    // Crash
    public static void reportCrash(final String jsonString) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAnalytics().reportCrash(jsonString);
            }
        });
    }
    public static void setCrashKey(final String key) {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAnalytics().setCrashKey(key);
            }
        });
    }
    // init ADS
    public static void initAds(final String cfgInfo) {
        // Show and hide requests in this class neither wait for nor check that this posted initAds
        // has run.
        Log.d(TAG, "GameJni initAds");
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().initAds(cfgInfo);
            }
        });
    }
    // Banner
    public static void showBanner() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showBanner();
            }
        });
    }
    public static void hideBanner() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().hideBanner();
            }
        });
    }
    // Interstitial
    public static void showInterstitial() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showInterstitial();
            }
        });
    }
    // RewardVideo
    public static void showRewardVideo() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showRewardVideo();
            }
        });
    }
    // Native Ad
    public static void showImageAd() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showImageAd();
            }
        });
    }
    // Native ad express
    public static void showNativeExpress(final boolean isPop) {
        // The boolean is captured as a final local so the Runnable can pass it on; its effect is
        // decided by the ads object.
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().showNativeExpress(isPop);
            }
        });
    }
    // Native ad express
    public static void hideNativeExpress() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().hideNativeExpress();
            }
        });
    }
    // 图标广告
    public static void showIconAds() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other ad calls, these log inside the Runnable, so the log line marks
                // when the task actually runs rather than when it was requested.
                Log.i(TAG, "GameJni showIconAds");
                CommonApp.getApp().getAds().showIconAds();
            }
        });
    }
    // 图标广告
    public static void hideIconAds() {
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "GameJni hideIconAds");
                CommonApp.getApp().getAds().hideIconAds();
            }
        });
    }
    // 去广告
    public static void onAdsRemoved() {
        // The class keeps no removed-ads flag of its own, so later show calls are still forwarded
        // and any suppression must happen in the ads object.
        CommonApp.getApp().getJniAdapter().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonApp.getApp().getAds().onAdsRemoved();
            }
        });
    }
}
