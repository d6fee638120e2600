package com.huawei.hms.ads.reward;

/** Stand-in for the Huawei ads SDK's reward video status listener. */
public class RewardAdStatusListener {
    public void onRewardAdOpened() {
    }

    public void onRewardAdClosed() {
    }

    public void onRewardAdFailedToShow(int errorCode) {
    }

    public void onRewarded(Reward reward) {
    }
}
