package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AdStandIn;
import com.huawei.hms.ads.BannerAdSize;

/**
 * Stand-in for the Huawei ads SDK's banner: a plain coloured bar that says 广告. A load succeeds
 * unless AdStandIn says otherwise; a tap is an ad click; a test's own call to close plays the
 * user closing it.
 */
public class BannerView extends TextView {
    private String adId;
    private AdListener listener = new AdListener();

    public BannerView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
    }

    public void setAdId(String id) {
        adId = id;
    }

    public void setBannerAdSize(BannerAdSize size) {
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void setBannerRefresh(long seconds) {
        Log.d("Ads-standin", "banner refresh " + seconds);
    }

    public void loadAd(AdParam param) {
        int error = AdStandIn.takeLoadError();
        Log.d("Ads-standin", "banner load " + adId + " error=" + error);
        if (error != 0) {
            listener.onAdFailed(error);
            return;
        }
        setBackgroundColor(0xFF2E7D32);
        setText("广告 " + adId);
        listener.onAdLoaded();
    }

    public void close() {
        listener.onAdClosed();
    }

    public void destroy() {
        Log.d("Ads-standin", "banner destroy " + adId);
    }
}
