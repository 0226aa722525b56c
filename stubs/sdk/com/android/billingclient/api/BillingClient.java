// Stand-in for Google Play Billing (no store here): the products of catalogue.json beside this file.
// The store answers unpaid: a billing flow ends in USER_CANCELED. Only a test may set paid; then a
// purchase comes back PURCHASED with a fresh token and order id, and consuming it answers OK.
// Answers arrive on the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;

public class BillingClient {
    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static boolean paid = false;

    private final PurchasesUpdatedListener listener;
    private final Map<String, Purchase> unconsumed = new HashMap<>();
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) { this.listener = listener; }

    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() { return this; }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with or without a listener or pending-purchase support, where the library's
         * builder throws if either is missing.
         */
        public BillingClient build() { return new BillingClient(listener); }
    }

    /**
     * Always succeeds once the main looper runs, and onBillingServiceDisconnected is never called.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() { return ready; }

    public void endConnection() { ready = false; }

    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        post(() -> {
            if (params.skus.isEmpty()) {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "SKU list is empty"), null);
                return;
            }
            List<SkuDetails> found = new ArrayList<>();
            for (SkuDetails sku : catalogue()) {
                if (params.skus.contains(sku.getSku())) found.add(sku);
            }
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found);
        });
    }

    /**
     * Neither this nor the query or consume calls checks isReady, where the library answers
     * SERVICE_DISCONNECTED on a client that is not connected; the activity is unused.
     */
    public BillingResult launchBillingFlow(Activity activity, final BillingFlowParams params) {
        post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null);
                return;
            }
            Purchase purchase = new Purchase(params.skuDetails.getSku(), UUID.randomUUID().toString(), "GPA." + UUID.randomUUID());
            unconsumed.put(purchase.getPurchaseToken(), purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases);
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener consumeListener) {
        post(() -> {
            // Only tokens bought through this same client are known, so a token from any other
            // client answers ITEM_NOT_OWNED.
            boolean owned = unconsumed.remove(params.purchaseToken) != null;
            consumeListener.onConsumeResponse(new BillingResult(owned ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED, owned ? "" : "Item not owned"), params.purchaseToken);
        });
    }

    private static List<SkuDetails> catalogue() {
        List<SkuDetails> products = new ArrayList<>();
        try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
            JSONArray json = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < json.length(); i++) products.add(new SkuDetails(json.getJSONObject(i)));
        } catch (Exception e) {
            throw new IllegalStateException("catalogue.json", e);
        }
        return products;
    }

    private static void post(Runnable runnable) { new Handler(Looper.getMainLooper()).post(runnable); }
}
