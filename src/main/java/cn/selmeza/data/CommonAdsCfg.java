/*
 * Fields map one-to-one to JSON keys of the same names, and id strings whose keys are absent stay
 * null.
 */
package cn.selmeza.data;

// GameJni.initAds 的配置，缺少的开关为false
public class CommonAdsCfg {
    public boolean isFirstLaunch;
    public boolean useInsertIfNoSelfDrawBottom;
    public boolean isChecking;
    public boolean nativeBannerBlink;
    public boolean isAdsRemoved;
    public String interstitialId;
    public String rewardId;
    public String bannerId;
    public String bannerSize;
    public String iconId;
    public String imageId;
    /**
     * This Bottom id is the one the native overlay loads in AdsMgrTest (n1).
     */
    public String nativeExpressIdBanner;
    public String nativeExpressIdBottom;
    public String nativeExpressIdPop;
    public String nativeSelfDrawIdBanner;
    public String nativeSelfDrawIdBottom;
    public String nativeSelfDrawIdPop;
}
