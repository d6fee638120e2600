package com.huawei.hms.ads.nativead;

/** Stand-in for the Huawei ads SDK's dislike listener. */
public interface DislikeAdListener {
    void onAdDisliked();
}
