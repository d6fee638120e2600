package com.huawei.hms.ads.reward;

/** Stand-in for the Huawei ads SDK's reward of a watched video. */
public class Reward {
}
