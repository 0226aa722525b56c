// Stand-in for the native game (C++ code, not rebuilt here): the natives of PlatformUtils.
package game;

import java.util.HashMap;

import org.ZenvoNor.PlatformUtils;
import org.ZenvoNor.Structs.ValueObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PlatformUtils.class)
public class ShadowPlatformUtils {
    @Implementation protected static void onSurveyReward(int value) { Natives.record("PlatformUtils.onSurveyReward", value); }
    @Implementation protected static void processExtrasNativeOne(String key, ValueObject value) { Natives.record("PlatformUtils.processExtrasNativeOne", key, value); }
    @Implementation protected static void processExtrasNative(HashMap<String, ValueObject> extras) { Natives.record("PlatformUtils.processExtrasNative", extras); }
}
