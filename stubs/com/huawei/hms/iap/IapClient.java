package com.huawei.hms.iap;

import android.app.Activity;
import android.util.Log;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Huawei in-app purchase store. It answers product queries from the small
 * catalogue below, and answers unpaid: every purchase fails and nothing is owned, unless a test's
 * own call to markPaid or markOwned has said otherwise.
 */
public class IapClient {
    /**
     * The catalogue is fixed in code, while the real store answers from the products configured
     * for the app on Huawei's servers.
     */
    private static final List<ProductInfo> CATALOGUE = Arrays.asList(
            new ProductInfo("coins_small", "金币 x100", "¥6.00"),
            new ProductInfo("coins_large", "金币 x1000", "¥30.00"),
            new ProductInfo("remove_ads", "去广告", "¥12.00"));
    private static final int PRODUCT_NOT_PAID = 60000;
    private static final Set<String> paid = new HashSet<>();
    private static final Set<String> owned = new HashSet<>();

    public static IapClient getIapClient(Activity activity) {
        Log.d("IAP-standin", "connect");
        return new IapClient();
    }

    public static void markPaid(String productId) {
        paid.add(productId);
    }

    public static void markOwned(String productId) {
        owned.add(productId);
    }

    public Task<List<ProductInfo>> obtainProductInfo(List<String> productIds) {
        Log.d("IAP-standin", "obtainProductInfo " + productIds);
        List<ProductInfo> found = new ArrayList<>();
        for (ProductInfo product : CATALOGUE) {
            if (productIds.contains(product.getProductId())) found.add(product);
        }
        return ApiException.task(found, 0);
    }

    public Task<String> purchase(String productId) {
        Log.d("IAP-standin", "purchase " + productId + " paid=" + paid.contains(productId));
        // Succeeds at once only for ids passed to markPaid, with no payment page such as the real
        // store shows.
        return ApiException.task(productId, paid.contains(productId) ? 0 : PRODUCT_NOT_PAID);
    }

    public Task<List<String>> obtainOwnedPurchases() {
        Log.d("IAP-standin", "obtainOwnedPurchases " + owned);
        return ApiException.task((List<String>) new ArrayList<>(owned), 0);
    }
}
