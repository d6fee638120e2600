package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * Stand-in for the Huawei ads SDK's native ad loader. A load hands over an ad of the creative type
 * AdStandIn names, unless it says the load fails.
 */
public class NativeAdLoader {
    private final Builder builder;

    NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * This stub answers inside the call and ignores param, unlike the Huawei SDK, which fetches
     * the ad over the network and answers later.
     */
    public void loadAd(AdParam param) {
        int error = AdStandIn.takeLoadError();
        Log.d("Ads-standin", "native load " + builder.adId + " error=" + error);
        if (error != 0) {
            builder.adListener.onAdFailed(error);
            return;
        }
        builder.loadedListener.onNativeAdLoaded(new NativeAd(AdStandIn.takeCreativeType(), builder.adListener));
        builder.adListener.onAdLoaded();
    }

    public static class Builder {
        final String adId;
        NativeAd.NativeAdLoadedListener loadedListener;
        AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
