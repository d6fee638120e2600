/*
 * Base class for ad backends. initAds parses a JSON config with Gson into the protected placement
 * ids and flags. Subclasses read those fields when they override the mostly empty show and hide
 * hooks. The base also records the last ad click time, set through showRewardVideo and
 * updateAdClickTime, which CommonApp compares with its leave time to tell whether the user came
 * back from an ad. Results go back to the script side through sendResult, via the JNI adapter of
 * the CommonApp that owns mActivity.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.util.Log;

import cn.selmeza.data.CommonAdsCfg;

import com.google.gson.Gson;

//=====================基类，供子类特化====================
public class CommonAdsInterface {
    protected static final String TAG = "hf2017-ads";

    protected Activity mActivity;
    /**
     * Protected, so only subclasses are created; the activity is later used to reach the CommonApp
     * in sendResult.
     */
    protected CommonAdsInterface(Activity pActivity){
        mActivity = pActivity;
    }

    protected Boolean mIsFirstLaunch = false; // 是否为首次启动游戏
    protected Boolean mUseInsertIfNoSelfDrawBottom = false; // 如果没有自渲染底部banner时，使用插屏填充
    protected Boolean mIsChecking = false; // 是否处于审核模式

    protected Boolean mNativeBannerBlink = false;
    protected String mInterstitialId = null;
    protected String mRewardId = null;
    protected String mBannerId = null;
    protected String mBannerSize = null;
    protected String mIconId = null; // 图标广告
    protected String mImageId = null; // 大图广告

    protected String mNativeExpressIdBanner = null;
    protected String mNativeExpressIdBottom = null;
    protected String mNativeExpressIdPop = null;

    protected String mNativeSelfDrawIdBanner = null;
    protected String mNativeSelfDrawIdBottom = null;
    protected String mNativeSelfDrawIdPop = null;

    protected Boolean mIsAdsRemoved = false; // 是否移除广告

    /**
     * Several codes share a value (LOADED and REWARDED are both 0, NOT_FINISHED and NOT_LOADED are
     * both -1), so the number alone does not tell which of a pair is meant.
     */
    public static class RewardAdCode {
        public static int LOADED = 0; // 广告加载成功
        public static int NOT_FINISHED = -1; // 广告未完全播放
        public static int REWARDED = 0; // 广告播放完成
        public static int NOT_LOADED = -1; // 广告未加载成功
        public static int NOT_PLAYED = -2; // 激励视频广告未播放
        public static int NO_FILL = -3; // 没有广告
    }

    /**
     * Set only by a parse in initAds that gets through every field copy, so it stays null if
     * parsing fails.
     */
    public CommonAdsCfg mAdsCfg = null; // 不要直接使用

    public long getAdClickTime() {
        return mAdClickTime;
    }

    /**
     * Stays 0 until updateAdClickTime runs. Measured against a real leave time, the gap is then
     * decades of milliseconds, so isBackFromAdClick returns false.
     */
    private long mAdClickTime = 0; // 上次点击广告的时间

    /**
     * Only the bottom and pop ids count here; a banner-only self-draw id gives false.
     * hasTemplateExpress follows the same rule.
     */
    public boolean hasSelfdrawExpress(){
        return (mNativeSelfDrawIdBottom != null) || (mNativeSelfDrawIdPop != null);
    }
    public boolean hasTemplateExpress(){
        return (mNativeExpressIdBottom != null) || (mNativeExpressIdPop != null);
    }

    //iconAd
    public void showIconAds() {
        Log.i(TAG, "CommonAdsInterface showIconAds");
    }

    public void hideIconAds() {
        Log.i(TAG, "CommonAdsInterface hideIconAds");
    }

    public void initAds(String cfgInfo){
        try{
            Log.i(TAG, "initAds  " + cfgInfo);
            // A null argument makes Gson return null, so the first field read throws and the catch
            // below logs it.
            CommonAdsCfg config = new Gson().fromJson(cfgInfo, CommonAdsCfg.class);

            // Fields are copied in order. A failure part way leaves the earlier fields updated and
            // the later ones unchanged.
            mIsFirstLaunch = config.isFirstLaunch;
            mUseInsertIfNoSelfDrawBottom = config.useInsertIfNoSelfDrawBottom;
            mIsChecking = config.isChecking;
            mNativeBannerBlink = config.nativeBannerBlink;
            mInterstitialId = config.interstitialId;
            mRewardId = config.rewardId;
            mBannerId = config.bannerId;

            mIconId = config.iconId;
            mImageId = config.imageId;

            mNativeExpressIdBanner = config.nativeExpressIdBanner;
            mNativeExpressIdBottom = config.nativeExpressIdBottom;
            mNativeExpressIdPop = config.nativeExpressIdPop;

            mNativeSelfDrawIdBanner = config.nativeSelfDrawIdBanner;
            mNativeSelfDrawIdBottom = config.nativeSelfDrawIdBottom;
            mNativeSelfDrawIdPop = config.nativeSelfDrawIdPop;

            mIsAdsRemoved = config.isAdsRemoved;
            mBannerSize = config.bannerSize;
            mAdsCfg = config;
            Log.i(TAG, "广告配置完成------ " + config.toString());
        } catch (Exception e){
            Log.e(TAG, "广告配置解析失败 ------ " + e.toString());
        }
    }

    public void showBanner() {
    }
    public void hideBanner() {

    }
    public void showNativeExpress(boolean isPop){
    }
    public void hideNativeExpress() {
    }
    public void showInterstitial() {
    }
    /**
     * The base records a click time, so a subclass that calls super treats each reward video play
     * as an ad click for isBackFromAdClick.
     */
    public void showRewardVideo() {
        updateAdClickTime();
    }

    public void showImageAd() {
    }

    public boolean isAdsRemoved(){
        return mIsAdsRemoved;
    }

    public void onAdsRemoved(){
        mIsAdsRemoved = true;
    }

    public void updateAdClickTime() {
        mAdClickTime = System.currentTimeMillis();
        Log.i(TAG, "CommonAdsInterface AdClickTime -- " + mAdClickTime);
    }

    /**
     * The result is sent as a decimal string, for example NO_FILL gives "-3". The application must
     * be a CommonApp whose onMainActivityCreated has set the JNI adapter.
     */
    protected void sendResult(String evtName, int result){
        CommonApp app = (CommonApp)(mActivity.getApplication());
        CommonJniAdapter adapter = app.getJniAdapter();
        adapter.sendEventToJs(evtName, result+"");
    }

    /**
     * By default no dialog is shown and exit is confirmed at once; subclasses can ask first by
     * overriding this.
     */
    public void onBackPressed(CommonExitInterface pExitInterface){
        // 默认直接确认退出
        pExitInterface.onExitConfirm();
    }
}
