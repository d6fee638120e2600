package com.huawei.hms.iap;

/** Stand-in for a product of the Huawei in-app purchase store. */
public class ProductInfo {
    private final String productId;
    private final String productName;
    private final String price;

    /**
     * Set only from IapClient's fixed catalogue, not from a store reply.
     */
    ProductInfo(String productId, String productName, String price) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }
}
