/*
 * The SplashView is the whole content view, and its load listener decides when the activity ends.
 * Either callback logs the outcome under TAG and calls finish, which returns to whatever started
 * the activity.
 */
package cn.selmeza.ads;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;

/**
 * 开屏广告：全屏展示 splash_ad_unit_id，广告关闭或加载失败时结束
 */
public class SplashActivity extends Activity {
    protected static final String TAG = "hf2017-splash";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SplashView splashView = new SplashView(this);
        setContentView(splashView);
        // Orientation is fixed to portrait, and the request carries a default AdParam with no
        // extra settings.
        splashView.load(getString(R.string.splash_ad_unit_id), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                new AdParam.Builder().build(), new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "开屏广告加载失败 errorCode:" + errorCode);
                finish();
            }

            @Override
            public void onAdDismissed() {
                Log.d(TAG, "开屏广告关闭");
                finish();
            }
        });
    }
}
