package androidx.camera.core.processing.util;

import android.util.Log;

import java.util.HashMap;

/**
 * Shared outlined helpers: string joining, a two-entry map and error logging.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** A builder holding first then second, for the caller to append more. */
    public static StringBuilder builderOf(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** A map of the two pairs, in insertion order of the arguments. */
    public static HashMap mapOf(Object key1, Object value1, Object key2, Object value2) {
        HashMap map = new HashMap();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** Logs message followed by the throwable as an error under tag. */
    public static void logError(String message, Throwable throwable, String tag) {
        Log.e(tag, message + throwable);
    }

    /** Logs message followed by detail as an error under tag. */
    public static void logError(String message, String detail, String tag) {
        Log.e(tag, message + detail);
    }
}
