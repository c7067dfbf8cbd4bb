package settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.util.CollabUtil;

/**
 * Reads the app's own settings ("app_setting" preferences) for code that has no context at hand.
 */
public final class AppSettings {
    private AppSettings() {
    }

    private static SharedPreferences prefs() {
        return CollabPDFApplication.appContext.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /** Personalised ads, stored as person_ad 1 (on) or 0 (off); on until the user turns it off. */
    public static boolean isPersonAd() {
        return prefs().getInt("person_ad", 1) == 1;
    }

    /**
     * Whether the first-use guide of a tool is still to be shown. Each tool has one bit in
     * guide_flags (for example 2 for multi-point measuring, 4 for the polygon); all start set.
     */
    public static boolean needsGuide(int toolBit) {
        return (prefs().getInt("guide_flags", -1) & toolBit) != 0;
    }

    public static void setGuideShown(int toolBit) {
        SharedPreferences prefs = prefs();
        prefs.edit().putInt("guide_flags", prefs.getInt("guide_flags", -1) & ~toolBit).apply();
    }

    /** True while a signed-in user is stored. */
    public static boolean isLoggedIn() {
        return CollabUtil.hasLocalUser(CollabPDFApplication.appContext);
    }
}
