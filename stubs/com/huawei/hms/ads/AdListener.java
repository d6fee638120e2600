package com.huawei.hms.ads;

/** Stand-in for the Huawei ads SDK's ad listener: every callback does nothing by default. */
public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdLeave() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
