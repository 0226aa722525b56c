package org.ZenvoNor;

import android.support.annotation.Keep;

/**
 * Bridges payment tracking to native code.
 */
@Keep
public class TrackingNative {
    public static native void trackPayment(double price, String currency, String productId, String title, String orderId);
}
