/*
 * Connects Google Play Billing to the native game layer through static state and native callbacks.
 * onCreate must run first, because initialize and every callback return early while s_pInstance is
 * null. initProductList stores the wanted IDs and either starts a connection on the main looper or
 * queries prices at once. A finished setup runs QueryInventory, which sends prices to native code
 * in the requested order. buyItem launches the purchase flow, and onPurchasesUpdated records each
 * bought item and consumes it. onConsumeResponse pairs the consume result with its purchase by
 * token, reports the payment to tracking and signals success on the GL thread.
 */
package org.ZenvoNor;

import android.os.Handler;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.ZenvoNor.Structs.ShopPrices;

/**
 * Implements both listeners so that the single s_pInstance receives purchase updates as well as
 * consume results.
 */
public class Payments implements PurchasesUpdatedListener, ConsumeResponseListener {
    static final String TAG = "Payments";
    /**
     * Listener instance; while it is null, initialize, consumePurchase and both callbacks do
     * nothing, so onDestroy switches billing off by clearing it.
     */
    static Payments s_pInstance;
    /**
     * Product IDs requested by the game, in their given order; this order sets the order of the
     * prices sent to native code.
     */
    static ArrayList<String> s_arrProductIDs;
    /**
     * Raw list from the last successful SKU query; it stays null until one succeeds, and buyItem
     * and onConsumeResponse search it.
     */
    static List<SkuDetails> s_inventory;
    /**
     * Subset of s_inventory in the order of s_arrProductIDs, rebuilt on every successful query.
     */
    static ArrayList<SkuDetails> s_arrProducts;
    /**
     * Purchases waiting for their consume result; an entry is removed only when its consume
     * succeeds.
     */
    static ArrayList<Purchase> s_purchases = new ArrayList<>();

    /**
     * A null value means not connected; most entry points check it, and the disconnect handler
     * resets it.
     */
    public static BillingClient billingClient = null;

    /**
     * These native callbacks are always invoked through runOnGLThread in this class.
     */
    public static native void onPricesUpdatedSuccess(ShopPrices pricesList[]);
    public static native void onPricesUpdatedFailed();
    public static native void onPurchaseSuccess(String itemName);
    public static native void onPurchaseFailed(String itemName, long errorCode);

    public static void onCreate(MainActivity activity) {
        s_pInstance = new Payments();
    }

    public static void initialize() {
        // Returns when a client already exists, so repeated calls never open a second connection.
        if (billingClient != null) return;
        if (s_pInstance == null) return;

        // s_pInstance is registered as the purchases listener, so every purchase result reaches
        // onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(MainActivity.getInstance()).enablePendingPurchases().setListener(s_pInstance).build();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Inventory is queried whatever the setup result; QueryInventory itself returns
                // without querying unless the client reports isReady.
                QueryInventory();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the client lets the first guard of initialize pass, and the retry
                // posted 2000 ms later on the main looper rebuilds the client; this repeats on
                // each disconnect.
                billingClient = null;
                final Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        initialize();
                    }
                };

                final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
                handler.postDelayed(task, 2000);
            }
        });
    }

    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingClient == null) return;
        if (s_pInstance == null) return;

        // An OK code with a null list falls to the else branch, where code OK maps to error number
        // 1.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            try {
                for (Purchase p : list) {
                    // Pending purchases are neither recorded nor consumed here; only PURCHASED
                    // ones go on.
                    if (p.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        continue;
                    }
                    // Added before the consume starts, so that onConsumeResponse can find the
                    // purchase by its token.
                    s_purchases.add(p);
                    consumePurchase(p.getPurchaseToken());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.e(TAG, billingResult.getDebugMessage());
            // Passes an empty product ID because this result is not tied to one item; for example,
            // USER_CANCELED becomes error number 3.
            Payments.onPurchaseError("", billingResult.getResponseCode());
        }
    }

    public void consumePurchase(String purchaseToken) {
        if (billingClient == null) return;
        if (s_pInstance == null) return;

        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        // The result arrives in onConsumeResponse of the same instance.
        billingClient.consumeAsync(consumeParams, s_pInstance);
    }

    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingClient == null) return;
        if (s_pInstance == null) return;

        Purchase purchase = null;
        // Linear search by purchase token; the first match wins.
        for(Purchase purchaseInfo : s_purchases) {
            if (purchaseInfo.getPurchaseToken().equals(purchaseToken)) {
                purchase = purchaseInfo;
                break;
            }
        }

        // A token with no recorded purchase is only logged, and no success or failure callback
        // fires.
        if (purchase == null) {
            Log.e(TAG, "We didn't find pairing purchase");
            return;
        }

        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Removed only on success; after a failed consume the entry stays in s_purchases.
            s_purchases.remove(purchase);
            final Purchase finalPurchaseInfo = purchase;
            
            if (s_inventory != null) {
                SkuDetails sku = null;
                for (SkuDetails p : s_inventory) {
                    // Matches when the purchase's SKU list contains the lowercased SKU ID from the
                    // inventory.
                    if (purchase.getSkus().contains(p.getSku().toLowerCase()))  {
                        sku = p;
                        break;
                    }
                } // for
                // Prices are in micros, so 990000 micros reports 0.99 with the currency, the first
                // SKU of the purchase, the title and the order ID.
                if (sku != null) 
                    TrackingNative.trackPayment(sku.getPriceAmountMicros() / 1000000.0, sku.getPriceCurrencyCode(), purchase.getSkus().get(0), sku.getTitle(), purchase.getOrderId());
            } // if list 
            
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    // Success is reported for the first SKU of the purchase only, on the GL
                    // thread.
                    Payments.onPurchaseSuccess(finalPurchaseInfo.getSkus().get(0));
                }
            };

            MainActivity.getInstance().runOnGLThread(task);

        } else {
            Log.e(TAG, billingResult.getDebugMessage());
            // A failed consume reports the first SKU with the mapped error number.
            Payments.onPurchaseError(purchase.getSkus().get(0), billingResult.getResponseCode());
        }
    }

    /**
     * Posts initialize to the main looper instead of calling it on the current thread.
     */
    private static void createServiceOnMainThread() {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                Payments.initialize();
            }
        };
        final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
        handler.post(task);
    }

    /**
     * Ends the connection and clears the instance, so callbacks that arrive later return early.
     */
    public static void onDestroy() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }

        s_pInstance = null;
    }

    // LOADING PRODUCTS
    public static void initProductList(String[] productIDs) {
        // A null array keeps the previous ID list, so the call only reconnects or queries again.
        if (productIDs != null) {
            s_arrProductIDs = new ArrayList<>();
            for (String productId : productIDs) {
                s_arrProductIDs.add(productId);
            }
        }

        // Without a client, the query runs later from onBillingSetupFinished; otherwise it runs
        // now.
        if (billingClient == null) {
            createServiceOnMainThread();
        } else {
            QueryInventory();
        }
    }

    private static void QueryInventory() {
        // Runs on the main looper; a missing client, an unready client or a missing ID list ends
        // it silently.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    if (billingClient == null) return;
                    if (!billingClient.isReady()) return;

                    if (s_arrProductIDs == null) {
                        return;
                    }

                    try {
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(s_arrProductIDs).setType(BillingClient.SkuType.INAPP);

                        billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                                // A response that arrives after onDestroy is dropped.
                                if (billingClient == null) return;

                                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                    Log.e(TAG, billingResult.getDebugMessage());
                                    // onBillingError drops the code and calls
                                    // onPricesUpdatedFailed.
                                    Payments.onBillingError(billingResult.getResponseCode());
                                    return;
                                }

                                if (s_arrProductIDs == null) {
                                    return;
                                }

                                SkuDetails sku;

                                s_inventory = list;
                                s_arrProducts = new ArrayList<>();

                                // The outer loop keeps the caller's order and drops IDs the store
                                // did not return. For example, IDs [a,b,c] with store results
                                // [c,a] give products [a,c] and an array of length 2.
                                for (String id : s_arrProductIDs) {
                                    sku = null;

                                    for (SkuDetails p : s_inventory) {
                                        if (id.equals(p.getSku())) {
                                            sku = p;
                                            break;
                                        }
                                    }

                                    if (sku != null) {
                                        s_arrProducts.add(sku);
                                    }
                                }

                                ShopPrices pShopPrices[] = new ShopPrices[s_arrProducts.size()];

                                int index = 0;
                                for (SkuDetails skuD : s_arrProducts) {

                                    ShopPrices sp = new ShopPrices();

                                    sp.setCurrencyName(skuD.getPriceCurrencyCode());
                                    sp.setLocalizedPrice(skuD.getPrice());
                                    // Unlike tracking, the price here is passed as raw micros, not
                                    // divided.
                                    sp.setPrice(skuD.getPriceAmountMicros());
                                    sp.setKey(skuD.getSku());

                                    pShopPrices[index] = sp;

                                    index++;
                                }

                                try {

                                    final Runnable task = new Runnable() {
                                        @Override
                                        public void run() {
                                            // pShopPrices is effectively final, so the GL-thread
                                            // task can capture it.
                                            Payments.onPricesUpdatedSuccess(pShopPrices);
                                        }
                                    };

                                    MainActivity.getInstance().runOnGLThread(task);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        final Handler handler = new Handler(MainActivity.getInstance().getMainLooper());
        handler.post(task);
    }

    public static void buyItem(String productId) {
        // With no client, a connection is started but the purchase still fails; the caller has to
        // retry once prices arrive.
        if (MainActivity.getInstance() == null || billingClient == null || productId == null) {
            Log.e(TAG, "initProductList: Activity is null. It should not be at this point.");
            if(billingClient == null) {
                createServiceOnMainThread();
            }
            Payments.onPurchaseError(productId, 0);
            return;
        }

        try {
            SkuDetails sku = null;
            // Before the first successful query s_inventory is null, so this throws, and the catch
            // below reports error 0.
            for (SkuDetails p : s_inventory) {
                if (productId.equals(p.getSku())) {
                    sku = p;
                    break;
                } // if product
            } // for

            // An ID missing from the inventory is reported with code 0, which maps to error number
            // 1.
            if (sku == null) {
                Payments.onPurchaseError(productId, 0);
                return;
            }

            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(sku).build();
            // The purchase outcome arrives later through onPurchasesUpdated.
            billingClient.launchBillingFlow(MainActivity.getInstance(), flowParams);

        } catch (Exception e) {
            e.printStackTrace();
            Payments.onPurchaseError(productId, 0);
        }

    }

    /**
     * The error code is not forwarded; native code only learns that the price update failed.
     */
    public static void onBillingError(final int error) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                Payments.onPricesUpdatedFailed();
            }
        };

        MainActivity.getInstance().runOnGLThread(task);
    }

    public static void onPurchaseError(final String product_id, final int error) {
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // USER_CANCELED maps to 3, ITEM_UNAVAILABLE maps to 6, and any other code,
                // including 0, maps to 1.
                int errorNumber = 1;
                if (error == BillingClient.BillingResponseCode.USER_CANCELED) {
                    errorNumber = 3;
                } else if(error == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                    errorNumber = 6;
                }
                Payments.onPurchaseFailed(product_id, errorNumber);
            }
        };

        MainActivity.getInstance().runOnGLThread(task);
    }
}
