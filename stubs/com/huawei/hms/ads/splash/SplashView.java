package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * Stand-in for the Huawei ads SDK's splash ad: a plain full-screen colour that says 开屏广告. A
 * load succeeds unless AdStandIn says otherwise; a shown ad is dismissed after three seconds.
 */
public class SplashView extends TextView {
    public SplashView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void load(String adId, int orientation, AdParam param, final SplashAdLoadListener listener) {
        int error = AdStandIn.takeLoadError();
        Log.d("Ads-standin", "splash load " + adId + " error=" + error);
        if (error != 0) {
            listener.onAdFailedToLoad(error);
            return;
        }
        setBackgroundColor(0xFF1565C0);
        setText("开屏广告");
        listener.onAdLoaded();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, 3000);
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
