/*
 * Static helpers that call platform APIs needing Android 11: one reads this package's process exit
 * reasons, one constructs a WindowInsetsAnimation.
 */
package app.utils;

import android.app.ActivityManager;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

import java.util.List;

public abstract class WindowInsetsHelper {
    public static List getExitReasons(ActivityManager activityManager, String str) {
        // A pid of 0 and a maximum of 0 request every recorded exit reason for all processes of
        // the package.
        return activityManager.getHistoricalProcessExitReasons(str, 0, 0);
    }

    public static WindowInsetsAnimation newInsetsAnimation(int types, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(types, interpolator, durationMillis);
    }

    public static void noOp() {}
}
