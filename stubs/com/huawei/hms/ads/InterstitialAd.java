package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Huawei ads SDK's interstitial. A load succeeds unless AdStandIn says otherwise;
 * a shown ad opens and closes, and is then used up.
 */
public class InterstitialAd {
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String id) {
        adId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdParam param) {
        int error = AdStandIn.takeLoadError();
        Log.d("Ads-standin", "interstitial load " + adId + " error=" + error);
        loaded = error == 0;
        if (loaded) listener.onAdLoaded(); else listener.onAdFailed(error);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        Log.d("Ads-standin", "interstitial show " + adId);
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
