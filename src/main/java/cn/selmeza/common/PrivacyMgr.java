/*
 * Shows the privacy policy in a full-screen web overlay placed on top of a given activity, keeping
 * one container, WebView and back button in static fields. init inflates the container, adds a
 * WebView built on the application context, pads the status bar, sets the web settings, wires the
 * back button and then calls open. open makes the container visible and loads the policy URL,
 * keeping link navigation inside the WebView. close tears down the WebView first and then removes
 * the container, leaving all three fields null until the next init.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.selmeza.utils.UIUtils;

public class PrivacyMgr {
    protected static final String TAG = "hf2017";
    /**
     * Static, so only one overlay is tracked; a second init replaces these references and close
     * then tears down only the newest one.
     */
    private static View mView;
    private static WebView mContent;
    private static FrameLayout mBtnBack;
    /**
     * The WebView goes first because destroyWebView detaches it from its parent, which is the
     * container removed next.
     */
    public static void close() {
        destroyWebView();
        destroyView();
    }
    public static void destroyView() {
        if (mView != null) {
            if (mView.getParent() != null && mView instanceof ViewGroup) {
                Log.d(TAG, "PrivacyMgr 移除WebView容器");
                ((ViewGroup) mView.getParent()).removeView(mView);
            }
        }
        // Cleared whether or not a view existed, so a second call finds nothing left to remove.
        mView = null;
        mBtnBack = null;
    }
    public static void destroyWebView() {
        if (mContent != null) {
            // 先清空页面内容
            mContent.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mContent.clearCache(false);
            mContent.clearHistory();
            ((ViewGroup) mContent.getParent()).removeView(mContent);
            mContent.destroy();
            mContent = null;
        }
    }
    public static void init(final Activity activity) {
        // 创建内容容器
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Inflated with a null root, so the size comes from the layoutParams passed to
        // addContentView, which fill the window.
        mView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layoutprivacy, null);
        activity.addContentView(mView, layoutParams);
        // 创建WebView
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built on the application context and added as a child of the inflated
        // root, which the cast requires to be a LinearLayout.
        mContent = new WebView(activity.getApplicationContext());
        mContent.setLayoutParams(linearLayoutParams);
        ((LinearLayout) mView).addView(mContent);
        // 获取StatusBar高度，调整内容在状态条之下显示
        int offset = (int)Math.floor(UIUtils.getStatusBarHeight(activity.getApplicationContext()));
        // A status bar height of 72.9 becomes 72 after Math.floor and is set as top padding on
        // this bar.
        View bar = mView.findViewById(R.id.barStatus);
        bar.setPadding(0, offset, 0, 0);
        mContent.getSettings().setDomStorageEnabled(true);
        mContent.getSettings().setPluginState(WebSettings.PluginState.ON);
        mContent.getSettings().setJavaScriptEnabled(true);
        mContent.getSettings().setAllowFileAccess(true);
        mContent.getSettings().setBuiltInZoomControls(false);
        mContent.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mContent.getSettings().setDomStorageEnabled(true);
        mContent.getSettings().supportMultipleWindows();
        mContent.getSettings().setAllowContentAccess(true);
        mContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mContent.getSettings().setUseWideViewPort(false);
        mContent.getSettings().setLoadWithOverviewMode(true);
        mContent.getSettings().setSavePassword(true);
        mContent.getSettings().setSaveFormData(true);
        mContent.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mContent.getSettings().setLoadsImagesAutomatically(true);
        // 关闭按钮的事件响应
        mBtnBack = mView.findViewById(R.id.btnBack);
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks the WebView history first; only when there is no earlier page does it
                // close the whole overlay.
                if (mContent.canGoBack()) {
                    mContent.goBack();
                }
                else {
                    close();
                }
            }
        });

        // 加载内容
        open(activity);
    }
    /**
     * Needs mView and mContent from init, which calls this as its last step.
     */
    public static void open(final Activity activity) {
        // 显示隐私页
        mView.setVisibility(View.VISIBLE);
        // 添加点击链接继续在当前webview中响应,不跳到外部浏览器中
        mContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 在当前的webview中跳转到新的url
                webView.loadUrl(url);
                // Returning true marks the navigation as handled after the explicit loadUrl above.
                return true;
            }
        });
        // WebChromeClient 在执行 javascript 脚本时起作用，支持 Web 页面的对话框显示、进度条等
        mContent.loadUrl(activity.getString(R.string.privacy_url));
        mContent.setWebChromeClient(new WebChromeClient());
    }
}
