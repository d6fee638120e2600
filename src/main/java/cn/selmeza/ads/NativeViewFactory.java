/*
 * Builds the view for one HMS native ad in code: a NativeView wrapping a vertical column with an
 * optional title, a row of equally wide images and an optional download button. Each public method
 * is one preset of createAdView, which differs only in title, image count, image height in dp and
 * the button. The ad is bound to the NativeView only after all children are added.
 */
package cn.selmeza.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * 按原生广告的样式创建视图：标题和图片，点击即点击广告
 */
public class NativeViewFactory {
    public static View createImageOnlyAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, false, 1, 200, false);
    }

    public static View createMediumAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, true, 1, 160, false);
    }

    public static View createAppDownloadButtonAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, true, 1, 120, true);
    }

    public static View createSmallImageAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, true, 1, 60, false);
    }

    public static View createThreeImagesAdView(NativeAd nativeAd, ViewGroup parent) {
        return createAdView(nativeAd, parent, true, 3, 80, false);
    }

    /**
     * images is the number of image slots, read from the ad by index from 0. parent only supplies
     * the Context, and the returned view is not added to it.
     */
    private static View createAdView(NativeAd nativeAd, ViewGroup parent, boolean withTitle, int images,
                                     int imageHeightDp, boolean withDownload) {
        Context context = parent.getContext();
        final NativeView nativeView = new NativeView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        nativeView.addView(content);
        if (withTitle) {
            TextView title = new TextView(context);
            title.setText(nativeAd.getTitle());
            content.addView(title);
        }
        LinearLayout imageRow = new LinearLayout(context);
        // Converts dp to pixels and truncates the result: 160 dp at density 2.75 gives 440 px, and
        // 60 dp at density 1.5 gives 90 px.
        int height = (int) (imageHeightDp * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < images; i++) {
            ImageView image = new ImageView(context);
            image.setImageDrawable(nativeAd.getImage(i));
            // Width 0 with weight 1 splits the row evenly, so three images each take a third of
            // it.
            imageRow.addView(image, new LinearLayout.LayoutParams(0, height, 1));
        }
        content.addView(imageRow);
        if (withDownload) {
            Button download = new Button(context);
            download.setText("下载");
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards the button press to the NativeView's own click, so pressing the
                    // button goes through the same click handling as a tap on the ad view.
                    nativeView.performClick();
                }
            });
            content.addView(download);
        }
        nativeView.setNativeAd(nativeAd);
        return nativeView;
    }
}
