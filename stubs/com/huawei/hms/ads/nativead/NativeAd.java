package com.huawei.hms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.huawei.hms.ads.AdListener;

/**
 * Stand-in for the Huawei ads SDK's native ad: a creative type, a title and three plain
 * coloured images. A tap on the NativeView it is set on reaches its loader's AdListener; a test's
 * own call to dislike plays the user disliking it.
 */
public class NativeAd {
    private final int creativeType;
    private final AdListener listener;
    private DislikeAdListener dislikeListener;

    NativeAd(int creativeType, AdListener listener) {
        this.creativeType = creativeType;
        this.listener = listener;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public String getTitle() {
        return "广告 " + creativeType;
    }

    public Drawable getImage(int index) {
        return new ColorDrawable(new int[]{0xFFEF6C00, 0xFF00838F, 0xFF6A1B9A}[index]);
    }

    public void setDislikeAdListener(DislikeAdListener dislikeAdListener) {
        dislikeListener = dislikeAdListener;
    }

    public void dislike() {
        dislikeListener.onAdDisliked();
    }

    void click() {
        listener.onAdClicked();
    }

    public void destroy() {
        Log.d("Ads-standin", "native destroy " + creativeType);
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
