/*
 * Drives the platform's ad SDK for four formats behind the shared ad interface: a bottom banner,
 * an interstitial, a rewarded video and a bottom native template ad. realInitAds builds a
 * full-screen RelativeLayout overlay that holds the banner, and it must run before the banner
 * show, hide and close paths, which all touch mLayout. Interstitial and native ads are requested
 * ahead of time and requested again after a close. The rewarded video is loaded only when asked
 * for and is shown as soon as it loads. Rewarded outcomes go back through sendResult under the
 * keys isLoaded and isReward.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.selmeza.common.CommonAdsInterface;
import cn.selmeza.common.CommonApp;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

/**
 * Each public show or hide override calls the superclass version first and then acts on the SDK
 * objects; mActivity, TAG and the ad ids are inherited from CommonAdsInterface.
 */
public class AdsMgr extends CommonAdsInterface{
	/**
	 * Overlay that hosts the banner view; it stays null until realInitAds runs, so initBanner and
	 * destroyBanner must not be reached before then.
	 */
	RelativeLayout mLayout = null;
	/**
	 * Last visibility asked for through showBanner or hideBanner; it is read when a closed banner
	 * is rebuilt, so the new view keeps that choice.
	 */
	boolean mIsBannerShow = false;
	private BannerView mBannerView = null;
	/**
	 * Shared by every BannerView that initBanner creates, so a rebuilt banner reports through the
	 * same callbacks.
	 */
	private AdListener bannerAdListener = new AdListener() {
		@Override
		public void onAdClicked() {
			Log.d(TAG, "横幅广告 --- onAdClicked");
			updateAdClickTime();
		}

		@Override
		public void onAdClosed() {
			Log.d(TAG, "横幅广告 --- onAdClose");
			// The closed view is removed and destroyed at once. Until the delayed rebuild runs,
			// mBannerView is null, so showBanner and hideBanner only record mIsBannerShow.
			destroyBanner();

			// The banner is rebuilt 60000 ms after it closes. initBanner reads mIsBannerShow when
			// this runs, so a show or hide call made during the wait decides the new banner's
			// visibility, and a visible one requests an ad.
			mLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					Log.d(TAG, "横幅广告 ---关闭后重新创建");
					initBanner(mIsBannerShow);
					mLayout.removeCallbacks(this);
				}
			}, 60000); // 60秒后创建

		}

		@Override
		public void onAdFailed(int errorCode) {
			Log.d(TAG, "横幅广告 --- onAdFailed errorCode - " + errorCode);
		}

		@Override
		public void onAdLeave() {
			Log.d(TAG, "横幅广告 --- onAdLeave");
		}

		@Override
		public void onAdLoaded() {
			Log.d(TAG, "横幅广告 --- onAdLoaded");
		}

		@Override
		public void onAdOpened() {
			Log.d(TAG, "横幅广告 --- onAdOpened");
		}
	};

	private AdListener interstitialAdListener = new AdListener() {
		@Override
		public void onAdClicked() {
			Log.d(TAG, "插屏广告 --- onAdClicked");
			updateAdClickTime();
		}

		@Override
		public void onAdClosed() {
			Log.d(TAG, "插屏广告 --- onAdClosed");
			// Requests the next interstitial right after one closes, so a later showInterstitial
			// can find it already loaded.
			loadInterstitial();
		}

		@Override
		public void onAdFailed(int errorCode) {
			Log.d(TAG, "插屏广告 --- onAdFailed errorCode:" + errorCode);
		}

		@Override
		public void onAdLeave() {
			Log.d(TAG, "插屏广告 --- onAdLeave");
		}

		@Override
		public void onAdLoaded() {
			Log.d(TAG, "插屏广告 --- onAdLoaded");
		}

		@Override
		public void onAdOpened() {
			Log.d(TAG, "插屏广告 --- onAdOpened");
		}
	};
	private InterstitialAd mInterstitialAd = null;
	private RelativeLayout mLayoutForNativeExpress = null;
	private ScrollView mNativeBottomScrollView = null;
	private NativeAd mNativeAd = null; // 原生模板广告
	/**
	 * Set when the last native request failed; showNativeExpress starts a fresh request only after
	 * a failure, so a request still in flight is not doubled.
	 */
	private boolean mIsNativeExpressLoadError = false;

	private RewardAd mRewardAd = null;
	/**
	 * Set to false by each showRewardVideo call and to true only by onRewarded; onRewardAdClosed
	 * reads it to choose between REWARDED and NOT_FINISHED.
	 */
	private boolean mRewardVerified = false;
	/**
	 * Handles one load per showRewardVideo call. A successful load shows the ad immediately, so no
	 * rewarded ad is kept between calls.
	 */
	RewardAdLoadListener rewardAdListener = new RewardAdLoadListener() {
		// Called when an ad slot is loaded successfully.
		@Override
		public void onRewardedLoaded() {
			// Display an ad.
			mRewardAd.show(mActivity, new RewardAdStatusListener() {
				// Callback when a video starts to play.
				@Override
				public void onRewardAdOpened() {
					Log.d(TAG, "激励视频 --- onRewardAdOpened");
				}

				// Callback when the video playback is complete.
				@Override
				public void onRewardAdClosed() {
					// Check that the user has watched the video to the end before granting them the reward.
					if (mRewardVerified) {
						// Grant the reward.
						sendResult("isReward",RewardAdCode.REWARDED);
						Log.d(TAG, "激励视频 --- onRewardAdClosed 1");
					} else {
						sendResult("isReward",RewardAdCode.NOT_FINISHED);
						Log.d(TAG, "激励视频 --- onRewardAdClosed 0");
						Toast.makeText(mActivity, "完整观看广告才能获得奖励！", Toast.LENGTH_SHORT).show();
					}
				}

				// Called when an ad failed to be displayed.
				@Override
				public void onRewardAdFailedToShow(int errorCode) {
					sendResult("isReward",RewardAdCode.NOT_PLAYED);
					Log.d(TAG, "激励视频 --- onRewardAdFailedToShow");
				}

				// Called when the user has finished watching the video and is eligible to receive the reward.
				@Override
				public void onRewarded(Reward reward) {
					mRewardVerified = true;
					Log.d(TAG, "激励视频 --- onRewarded");
				}
			});
		}

		// Called when an ad slot fails to be loaded.
		@Override
		public void onRewardAdFailedToLoad(int errorCode) {
			// Determine the cause of the load failure based on the error code.
			Log.d(TAG, "激励视频 --- onRewardAdFailedToLoad errorCode:" + errorCode);
			// Error code 3 is reported to the caller as NO_FILL; every other load error is
			// reported as NOT_PLAYED.
			if (errorCode != 3) {
				sendResult("isReward",RewardAdCode.NOT_PLAYED);
			}else {
				sendResult("isReward",RewardAdCode.NO_FILL);
			}
		}
	};

	public AdsMgr(Activity activity) {
		super(activity);
		Log.d(TAG, "HuaWei 广告类构造");
	}

	/**
	 * Maps the ad's creative type to a NativeViewFactory layout, with two type codes sharing each
	 * layout; for example, type 106 gives the app download button view. Any other type returns
	 * null, and showNativeAd then leaves the scroll view unchanged.
	 */
	private View createNativeView(NativeAd nativeAd, ViewGroup parent) {
		View nativeView = null;
		int type = nativeAd.getCreativeType();
		Log.d(TAG, "AdsMgr -> Native ad createType is " + type);
		// Pick the view layout by the ad's creative type; other types are not shown.
		switch (type) {
		case 2:
		case 102:
			nativeView = NativeViewFactory.createImageOnlyAdView(nativeAd, parent);
			break;

		case 3:
		case 6:
			nativeView = NativeViewFactory.createMediumAdView(nativeAd, parent);
			break;

		case 103:
		case 106:
			nativeView = NativeViewFactory.createAppDownloadButtonAdView(nativeAd, parent);
			break;

		case 7:
		case 107:
			nativeView = NativeViewFactory.createSmallImageAdView(nativeAd, parent);
			break;

		case 8:
		case 108:
			nativeView = NativeViewFactory.createThreeImagesAdView(nativeAd, parent);
			break;

		default:
			break;
		}

		return nativeView;

	}

	/**
	 * Does nothing when no banner exists, so a second call has no effect. Otherwise it detaches
	 * the view from mLayout before destroying it and clears the field, so later visibility calls
	 * skip it.
	 */
	private void destroyBanner(){
		if(mBannerView != null){
			Log.d(TAG, "destroyBanner");
			mLayout.removeView(mBannerView);
			mBannerView.destroy();
			mBannerView = null;
		}
	}

	/**
	 * Without an interstitial id no InterstitialAd is created and mInterstitialAd stays null,
	 * which showInterstitial checks. loadInterstitial has no null check of its own and is reached
	 * only after this object exists.
	 */
	private void initInterstitial() {
		if (mInterstitialId != null) {
			mInterstitialAd = new InterstitialAd(mActivity);
			mInterstitialAd.setAdId(mInterstitialId);
			mInterstitialAd.setAdListener(interstitialAdListener);
			loadInterstitial();
		}
	}

	/**
	 * Inflates the native template layout once as another full-screen content view and wires its
	 * close button to hideNativeExpress. It then starts the first native request and keeps the
	 * layout GONE until showNativeExpress makes it visible.
	 */
	private void initNativeExpress() {
		if (mNativeExpressIdBottom == null) {
			Log.d(TAG, "AdsMgr -> 未配置模板底部插屏！");
		} else {
			mLayoutForNativeExpress = (RelativeLayout) ((LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.native_express, null);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			mActivity.addContentView(mLayoutForNativeExpress, params);

			// Kept for showNativeAd and hideNativeExpress, which put the ad view into this scroll
			// view and clear it.
			mNativeBottomScrollView = mActivity.findViewById(R.id.native_ad_scroll_view);

			// 添加关闭原生模板广告事件监听
			ImageView imageView = mActivity.findViewById(R.id.express_ad_close);
			imageView.setClickable(true);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hideNativeExpress();
				}
			});

			preloadNativeExpress();
			mLayoutForNativeExpress.setVisibility(View.GONE);
		}
	}

	/**
	 * Only creates the RewardAd object; the ad itself is requested later, in showRewardVideo.
	 */
	private void initRewardVideo(){
		if(mRewardId != null){
			mRewardAd = new RewardAd(mActivity, mRewardId);
		}
		sendResult("isLoaded",RewardAdCode.LOADED);
	}

	private void loadInterstitial() {
		AdParam adParam = new AdParam.Builder().build();
		mInterstitialAd.loadAd(adParam);
	}

	/**
	 * Starts an asynchronous native request. The loaded ad is only stored in mNativeAd, not shown,
	 * and the error flag tracks the outcome of the latest request.
	 */
	private void preloadNativeExpress() {
		if (mNativeExpressIdBottom == null) {
			return;
		}

		NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mActivity, mNativeExpressIdBottom);

		builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
			@Override
			public void onNativeAdLoaded(NativeAd ad) {
				Log.d(TAG, "AdsMgr -> preloadNativeExpress -> onNativeAdLoaded！");
				// Storing the ad here is what lets the next showNativeExpress call display it.
				mNativeAd = ad;
			}
		}).setAdListener(new AdListener() {
			@Override
			public void onAdClicked() {
				super.onAdClicked();
				Log.d(TAG, "AdsMgr -> preloadNativeExpress -> onAdClicked！");
				updateAdClickTime();
			}

			@Override
			public void onAdFailed(int errorCode) {
				Log.d(TAG, "AdsMgr -> preloadNativeExpress -> onAdFailed！");
				mIsNativeExpressLoadError = true;
			}

			@Override
			public void onAdLoaded() {
				Log.d(TAG, "AdsMgr -> preloadNativeExpress -> onAdLoaded！");
				mIsNativeExpressLoadError = false;
			}
		});

		// Configure media file parameters if you expect a video or GIF file.
		VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();

		// Video in native ads starts muted and several images may be requested; the choices
		// position value is passed to the SDK as is.
		NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
				.setChoicesPosition(2)
				.setVideoConfiguration(videoConfiguration).setRequestMultiImages(true).build();

		NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();

		AdParam adParam = new AdParam.Builder().build();
		nativeAdLoader.loadAd(adParam);
	}

	/**
	 * Builds the view for the stored ad and swaps it in as the scroll view's only child. A dislike
	 * from the user closes the template the same way the close button does.
	 */
	private void showNativeAd(){
		View adView = createNativeView(mNativeAd, mNativeBottomScrollView);
		if(adView != null){
			mNativeAd.setDislikeAdListener(new DislikeAdListener() {
				@Override
				public void onAdDisliked() {
					hideNativeExpress();
				}
			});
			mNativeBottomScrollView.removeAllViews();
			mNativeBottomScrollView.addView(adView);
		}
	}

	/**
	 * Only hides the current view; the banner object stays in place. mIsBannerShow is cleared, so
	 * a rebuild after a close also starts hidden.
	 */
	@Override
	public void hideBanner(){
		super.hideBanner();

		mIsBannerShow = false;
		if(mBannerView != null){
			Log.d(TAG, "hideBanner");
			mBannerView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hideNativeExpress(){
		Log.d(TAG, "AdsMgr -> hideNativeExpress");
		super.hideNativeExpress();

		// Acting only while the layout is visible keeps a second hide, or the hide from
		// showInterstitial when nothing is shown, from destroying the preloaded ad and starting
		// another request.
		if (mLayoutForNativeExpress != null && mLayoutForNativeExpress.getVisibility() == View.VISIBLE) {
			if(mNativeAd != null){
				mNativeBottomScrollView.removeAllViews();
				mNativeAd.destroy();
				mNativeAd = null;
			}

			//下一张广告预加载
			preloadNativeExpress();
			mLayoutForNativeExpress.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends a pauseGame event to the JS side, then casts the shared app object to its platform
	 * subclass to start the SDK.
	 */
	@Override
	public void initAds(String params){
		super.initAds(params);
		CommonApp.getApp().getJniAdapter().sendEventToJs("pauseGame");
		((HuaWeiApp)CommonApp.getApp()).initHWSdk();
	}

	/**
	 * Builds a fresh bottom-aligned banner in mLayout. Only a visible banner requests an ad here;
	 * a hidden one waits for showBanner to call loadAd.
	 */
	protected void initBanner(boolean isshow) {
		Log.d(TAG, "横幅广告 --- initBanner");
		BannerView bannerView = new BannerView(mActivity);
		bannerView.setAdId(mBannerId);
		bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);
		RelativeLayout.LayoutParams bannerViewParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerViewParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayout.addView(bannerView, bannerViewParam);

		bannerView.setAdListener(bannerAdListener);
		if(isshow){
			bannerView.setVisibility(View.VISIBLE);
			AdParam adParam = new AdParam.Builder().build();
			bannerView.loadAd(adParam);
		}else {
			bannerView.setVisibility(View.INVISIBLE);
		}
		// Turns on the SDK's automatic banner refresh with an interval of 30.
		bannerView.setBannerRefresh(30);
		mBannerView = bannerView;
	}

	/**
	 * The order matters: mLayout must exist before initBanner adds a view to it. The banner starts
	 * hidden, and the native template layout is added after mLayout, so it sits above the banner.
	 */
	protected void realInitAds(){
		mLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mActivity.addContentView(mLayout, layoutParam);

		initBanner(false);
		initInterstitial();
		initRewardVideo();
		initNativeExpress();
	}

	@Override
	public void showBanner(){
		super.showBanner();
		// The choice is recorded before the view is checked, so during the 60-second gap after a
		// close the rebuilt banner still appears. Each call with a live view makes a new loadAd
		// request.
		mIsBannerShow = true;
		if(mBannerView != null){
			Log.d(TAG, "showBanner");
			mBannerView.setVisibility(View.VISIBLE);
			AdParam adParam = new AdParam.Builder().build();
			mBannerView.loadAd(adParam);
		}
	}

	@Override
	public void showInterstitial(){
		super.showInterstitial();
		if (mInterstitialAd == null) {
			return;
		}

		// When no ad is ready, this call shows nothing and only asks for one, so the caller must
		// call again later to show it. A visible native template is hidden before the interstitial
		// is shown.
		if (mInterstitialAd.isLoaded()) {
			hideNativeExpress();
			mInterstitialAd.show(mActivity);
		} else {
			//判断广告是不是加载完成，如果没有加载完成则重新请求广告。
			loadInterstitial();
		}
	}

	/**
	 * A pop request is routed to showInterstitial; this class shows only the bottom template. The
	 * scroll view's layout params are rebuilt on each show.
	 */
	@Override
	public void showNativeExpress(boolean isPop){
		Log.d(TAG, "AdsMgr -> showNativeExpress");
		super.showNativeExpress(isPop);

		// A configured pop id only triggers a long toast notice; it is never used for loading.
		if(mNativeExpressIdPop != null){
			Toast.makeText(mActivity, "提示：华为平台仅支持模板底部(bottom)，不需要配置pop。pop调用会直接转Interstitial", Toast.LENGTH_LONG).show();
		}

		if(isPop){
			showInterstitial();
			return;
		}

		if(mNativeExpressIdBottom == null){
			Log.d(TAG, "AdsMgr 原生模板底部未配置");
			return;
		}

		// With no stored ad nothing is shown. A new request starts only if the last one failed;
		// otherwise the pending request is left to finish.
		if(mNativeAd == null){
			Log.d(TAG, "AdsMgr ShowNativeExpress -> 没有加载到广告");
			if(mIsNativeExpressLoadError){
				//下一张广告预加载
				mIsNativeExpressLoadError = false;
				preloadNativeExpress();
			}
		}else{
			Log.d(TAG, "AdsMgr ShowNativeExpress -> 展示广告");
			mLayoutForNativeExpress.setVisibility(View.VISIBLE);
			ScrollView nativeBottomScrollView = mActivity.findViewById(R.id.native_ad_scroll_view);
			RelativeLayout.LayoutParams nativeBottomScrollViewparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			nativeBottomScrollViewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			if(isPop){
				nativeBottomScrollViewparams.addRule(RelativeLayout.CENTER_VERTICAL);
			}else {
				nativeBottomScrollViewparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			}
			nativeBottomScrollView.setLayoutParams(nativeBottomScrollViewparams);

			showNativeAd();
		}
	}

	@Override
	public void showRewardVideo(){
		super.showRewardVideo();
		if (mRewardAd == null) {
			Toast.makeText(mActivity, "激励视频id尚未配置！", Toast.LENGTH_LONG).show();
			sendResult("isReward",RewardAdCode.REWARDED);
			return;
		}
		// Cleared before each load so that a reward from an earlier playback cannot count for this
		// one.
		mRewardVerified = false;

		// Specify a listener to listen for ad loading status.
		mRewardAd.loadAd(new AdParam.Builder().build(), rewardAdListener);
	}
}
