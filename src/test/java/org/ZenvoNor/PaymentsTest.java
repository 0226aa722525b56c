/*
 * Checks the payment bridge. call runs one bridge call, drains, and returns the native calls.
 * Prices come back on GLThread in the order asked, without unknown ids, and in micros. For
 * example, $2.49 gives 2490000. Buying before prices load, or buying an unknown id, fails with
 * code 1. An unpaid purchase fails with code 3 and an empty id. A paid purchase is tracked on the
 * calling thread and then reported as a success.
 */
package org.ZenvoNor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import game.Natives;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;

public class PaymentsTest extends BridgeTest {
    private List<String> call(Runnable bridge) throws Exception {
        bridge.run();
        Natives.drain();
        return Natives.take();
    }

    /**
     * The "unknown" id has no product, so it is expected to be missing from the price list.
     */
    private static final Runnable LOAD_PRICES = () -> Payments.initProductList(new String[] {"no_ads", "unknown", "coins_small"});

    @Test
    public void pricesInTheOrderAskedThenAnUnpaidPurchaseFails() throws Exception {
        assertEquals(List.of("GLThread: Payments.onPricesUpdatedSuccess(["
                + "ShopPrices{Key=\"no_ads\", CurrencyName=\"USD\", LocalizedPrice=\"$2.49\", Price=2490000}, "
                + "ShopPrices{Key=\"coins_small\", CurrencyName=\"USD\", LocalizedPrice=\"$0.99\", Price=990000}])"),
                call(LOAD_PRICES));
        // The unpaid failure carries an empty string instead of the product id.
        assertEquals(List.of("GLThread: Payments.onPurchaseFailed(\"\", 3)"), call(() -> Payments.buyItem("coins_small")));
    }

    @Test
    public void unknownOrUnloadedProductFails() throws Exception {
        assertEquals(List.of("GLThread: Payments.onPurchaseFailed(\"no_ads\", 1)"), call(() -> Payments.buyItem("no_ads")));
        call(LOAD_PRICES);
        assertEquals(List.of("GLThread: Payments.onPurchaseFailed(\"unknown\", 1)"), call(() -> Payments.buyItem("unknown")));
    }

    @Test
    public void paidPurchaseIsConsumedTrackedAndReported() throws Exception {
        // Sets BillingClient's static field paid to true through reflection. The finally block
        // restores false so other tests keep getting unpaid purchases.
        Field paid = BillingClient.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.set(null, true);
        try {
            call(LOAD_PRICES);
            List<String> calls = call(() -> Payments.buyItem("coins_small"));
            assertEquals(2, calls.size());
            // The tracked price is 0.99 for a product priced at 990000 micros, followed by the
            // currency, product id, title and an order id that begins with "GPA.".
            assertTrue(calls.get(0), calls.get(0).matches(Thread.currentThread().getName()
                    + ": TrackingNative.trackPayment\\(0.99, \"USD\", \"coins_small\", \"Small coin pack\", \"GPA\\..+\"\\)"));
            assertEquals("GLThread: Payments.onPurchaseSuccess(\"coins_small\")", calls.get(1));
        } finally {
            paid.set(null, false);
        }
    }
}
