// Stand-in for the native game (C++ code, not rebuilt here): the natives of Payments.
package game;

import org.ZenvoNor.Payments;
import org.ZenvoNor.Structs.ShopPrices;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Payments.class)
public class ShadowPayments {
    @Implementation protected static void onPricesUpdatedSuccess(ShopPrices[] prices) { Natives.record("Payments.onPricesUpdatedSuccess", (Object) prices); }
    @Implementation protected static void onPricesUpdatedFailed() { Natives.record("Payments.onPricesUpdatedFailed"); }
    @Implementation protected static void onPurchaseSuccess(String itemName) { Natives.record("Payments.onPurchaseSuccess", itemName); }
    @Implementation protected static void onPurchaseFailed(String itemName, long errorCode) { Natives.record("Payments.onPurchaseFailed", itemName, errorCode); }
}
