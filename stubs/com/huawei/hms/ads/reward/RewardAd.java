package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;

/**
 * Stand-in for the Huawei ads SDK's reward video. A load succeeds and a shown video opens, rewards
 * and closes, unless AdStandIn says the load or the show fails or the video closes unfinished.
 */
public class RewardAd {
    private final String adId;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        int error = AdStandIn.takeLoadError();
        Log.d("Ads-standin", "reward load " + adId + " error=" + error);
        if (error != 0) listener.onRewardAdFailedToLoad(error); else listener.onRewardedLoaded();
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        int error = AdStandIn.takeShowError();
        Log.d("Ads-standin", "reward show " + adId + " error=" + error);
        if (error != 0) {
            listener.onRewardAdFailedToShow(error);
            return;
        }
        listener.onRewardAdOpened();
        if (!AdStandIn.takeUnfinished()) listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }
}
