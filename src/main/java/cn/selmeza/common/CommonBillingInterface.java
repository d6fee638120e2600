/*
 * Base class for store billing backends. A subclass overrides initBilling, getStoreInfo, restore
 * and purchase, then reports back through the send methods. Those methods pass strings or
 * Gson-built JSON as named events through the CommonApp's JNI adapter.
 * onPurchaseRestoreListenerReady sets the readiness flag that subclasses can check.
 */
package cn.selmeza.common;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonBillingInterface {
    protected static final String TAG = "hf2017-billing";
    protected Activity mActivity;
    protected boolean mIsPurchaseRestoreListenerReady = false; // 支付恢复监听是否已就绪
    protected CommonBillingInterface(Activity pActivity){
        Log.d(TAG,"HuaWei -- BillingMgr 构造");
        mActivity = pActivity;
    }

    public void initBilling(String config){
        Log.d(TAG,"HuaWei -- BillingMgr 初始化" + config);
    }

    public void getStoreInfo() {

    }

    public void restore() {

    }

    public void purchase(String sku) {

    }

    public void onPurchaseRestoreListenerReady() {
        Log.d(TAG,"HuaWei -- BillingMgr 支付监听Ready!");
        mIsPurchaseRestoreListenerReady = true;
    }

    public void sendStoreInfo(String skuInfoStr){
        CommonApp app = (CommonApp)(mActivity.getApplication());
        CommonJniAdapter adapter = app.getJniAdapter();
        adapter.sendEventToJs("storeInfo", skuInfoStr);
    }

    /**
     * Sends an object like {"skuKey":"coins","resultCode":0}, where resultCode is one of the
     * BillingResultCode values.
     */
    public void sendBillingResult(String skuKey, @BillingResultCode int res){
        CommonApp app = (CommonApp)(mActivity.getApplication());
        CommonJniAdapter adapter = app.getJniAdapter();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("skuKey", skuKey); // 商品关键字
        dataMap.put("resultCode", res); // 购买结果 BillingResultCode
        adapter.sendEventToJs("billingResult", new Gson().toJson(dataMap));
    }

    // 恢复购买的结果
    public void sendRestoreResult(boolean isOk, List<String> skuArr) {
        CommonApp app = (CommonApp)(mActivity.getApplication());
        CommonJniAdapter adapter = app.getJniAdapter();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("isOk", isOk); // 是否成功
        dataMap.put("skuArr", skuArr); // 需要恢复的商品
        adapter.sendEventToJs("restoreResult", new Gson().toJson(dataMap));
    }

    /**
     * Annotation whose members are implicitly public static final: SUCCESS is 0 and FAIL is -1.
     * The ints passed to sendBillingResult take these values.
     */
    public @interface BillingResultCode {
        int SUCCESS = 0;
        int FAIL = -1;
    }
}
