// Stand-in for Google Play Billing (no store here): a purchase of one product.
package com.android.billingclient.api;

import java.util.ArrayList;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String sku;
    private final String purchaseToken;
    private final String orderId;

    Purchase(String sku, String purchaseToken, String orderId) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
    }

    /**
     * Always PURCHASED here; the library can also report a pending purchase.
     */
    public int getPurchaseState() { return PurchaseState.PURCHASED; }
    public String getPurchaseToken() { return purchaseToken; }
    public String getOrderId() { return orderId; }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add(sku);
        return skus;
    }
}
