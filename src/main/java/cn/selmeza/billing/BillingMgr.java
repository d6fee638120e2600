/*
 * Adapts Huawei IAP to CommonBillingInterface. initBilling stores the product ids and creates the
 * IapClient, and the other overrides call that client and report back through the base class's
 * send methods. initBilling must run first, because mIapClient stays null until then. Results
 * arrive in async task listeners. Only purchase reports failures; store info and restore send
 * nothing when their tasks fail.
 */
package cn.selmeza.billing;

import android.app.Activity;

import cn.selmeza.common.CommonBillingInterface;

import com.google.gson.Gson;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.ProductInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 华为支付：initBilling 的配置是商品id的JSON数组
 */
public class BillingMgr extends CommonBillingInterface {
    private final List<String> mProductIds = new ArrayList<>();
    private IapClient mIapClient = null;

    public BillingMgr(Activity activity) {
        super(activity);
    }

    @Override
    public void initBilling(String config) {
        super.initBilling(config);
        mProductIds.clear();
        // A config of ["gem_10","gem_50"] gives two ids. Clearing first keeps a repeated init from
        // piling up duplicates.
        mProductIds.addAll(Arrays.asList(new Gson().fromJson(config, String[].class)));
        mIapClient = IapClient.getIapClient(mActivity);
    }

    @Override
    public void getStoreInfo() {
        mIapClient.obtainProductInfo(mProductIds).addOnSuccessListener(new OnSuccessListener<List<ProductInfo>>() {
            @Override
            public void onSuccess(List<ProductInfo> products) {
                List<Map<String, String>> skuInfo = new ArrayList<>();
                // Each product becomes {id, title, price}, in the order the list arrives, and the
                // whole list is sent as one JSON array.
                for (ProductInfo product : products) {
                    Map<String, String> item = new HashMap<>();
                    item.put("id", product.getProductId());
                    item.put("title", product.getProductName());
                    item.put("price", product.getPrice());
                    skuInfo.add(item);
                }
                sendStoreInfo(new Gson().toJson(skuInfo));
            }
        });
    }

    @Override
    public void purchase(final String sku) {
        mIapClient.purchase(sku).addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String productId) {
                // Reports the sku that was requested, not the id the task returns.
                sendBillingResult(sku, BillingResultCode.SUCCESS);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                sendBillingResult(sku, BillingResultCode.FAIL);
            }
        });
    }

    @Override
    public void restore() {
        mIapClient.obtainOwnedPurchases().addOnSuccessListener(new OnSuccessListener<List<String>>() {
            @Override
            public void onSuccess(List<String> ownedIds) {
                // Sends true together with the owned ids as the task returned them.
                sendRestoreResult(true, ownedIds);
            }
        });
    }
}
