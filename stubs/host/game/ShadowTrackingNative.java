// Stand-in for the native game (C++ code, not rebuilt here): the natives of TrackingNative.
package game;

import org.ZenvoNor.TrackingNative;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TrackingNative.class)
public class ShadowTrackingNative {
    @Implementation protected static void trackPayment(double price, String currency, String productId, String title, String orderId) {
        Natives.record("TrackingNative.trackPayment", price, currency, productId, title, orderId);
    }
}
