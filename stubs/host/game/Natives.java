// Stand-in for the native game (C++ code, not rebuilt here): records and prints each call into its native methods.
package game;

import android.os.Looper;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.ZenvoNor.MainActivity;

import static org.robolectric.Shadows.shadowOf;

public final class Natives {
    /** Each call as "thread: Class.method(args)", in the order that they arrived. */
    public static final List<String> calls = new ArrayList<>();

    static void record(String method, Object... args) {
        StringJoiner line = new StringJoiner(", ", method + "(", ")");
        for (Object arg : args) line.add(format(arg));
        System.out.println("native " + line);
        synchronized (calls) {
            calls.add(Thread.currentThread().getName() + ": " + line);
        }
    }

    public static List<String> take() {
        synchronized (calls) {
            List<String> taken = new ArrayList<>(calls);
            calls.clear();
            return taken;
        }
    }

    /** Runs what the main looper and the GL thread have queued, until both are idle. */
    public static void drain() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity activity = MainActivity.getInstance();
            if (activity != null) {
                CountDownLatch done = new CountDownLatch(1);
                activity.runOnGLThread(done::countDown);
                done.await(5, TimeUnit.SECONDS);
            }
        }
    }

    // Structs by their fields, arrays and maps by their elements.
    static String format(Object value) {
        if (value == null) return "null";
        if (value instanceof String) return '"' + (String) value + '"';
        if (value.getClass().isArray()) {
            StringJoiner items = new StringJoiner(", ", "[", "]");
            for (int i = 0; i < Array.getLength(value); i++) items.add(format(Array.get(value, i)));
            return items.toString();
        }
        if (value instanceof Map) {
            StringJoiner entries = new StringJoiner(", ", "{", "}");
            for (Map.Entry<?, ?> e : new java.util.TreeMap<>((Map<?, ?>) value).entrySet()) {
                entries.add(e.getKey() + "=" + format(e.getValue()));
            }
            return entries.toString();
        }
        if (value.getClass().getName().startsWith("org.ZenvoNor.Structs.")) {
            StringJoiner fields = new StringJoiner(", ", value.getClass().getSimpleName() + "{", "}");
            for (Field f : value.getClass().getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.getName().startsWith("__")) continue;
                f.setAccessible(true);
                try {
                    fields.add(f.getName() + "=" + format(f.get(value)));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return fields.toString();
        }
        return String.valueOf(value);
    }
}
