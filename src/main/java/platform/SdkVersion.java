package platform;

/**
 * The Android SDK level of the running platform, read once by reflection; null off Android.
 */
public final class SdkVersion {
    public static final Integer sdkInt;

    static {
        Integer level = null;
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            if (value instanceof Integer) {
                level = (Integer) value;
            }
        } catch (Throwable ignored) {
            // Not on Android: the level stays unknown.
        }
        sdkInt = level;
    }

    private SdkVersion() {
    }
}
