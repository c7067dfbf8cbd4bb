package toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.ids.DimenRes;

import com.velvera.collabpdf.CollabPDFApplication;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.CollabUtil;

/**
 * Small UI helpers shared by the whole app: toasts, dp conversion, click debouncing, screen checks.
 */
public final class ToastHelper {
    /** Time of the last accepted click, read by {@link #isFastClick()}. */
    public static long lastClickTime;

    private ToastHelper() {
    }

    public static void showToast(Context context, CharSequence message, boolean longDuration) {
        // A detached fragment hands in a null context; there is nowhere to show the toast.
        if (context == null || message == null) {
            return;
        }
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId), false);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** True when the previous accepted click was less than 500 ms ago; otherwise records this one. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** True when the stored user's membership end time (ms) is still ahead. */
    public static boolean isVip() {
        UserCert cert = CollabUtil.loadUserCert(CollabPDFApplication.appContext);
        if (cert == null || cert.authEndTime == null || cert.authEndTime.isEmpty()) {
            return false;
        }
        try {
            return Long.parseLong(cert.authEndTime) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Gives a list row the app's row height. */
    public static void adjustItemView(View itemView) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            return;
        }
        params.height = itemView.getResources().getDimensionPixelSize(DimenRes.item_height);
        itemView.setLayoutParams(params);
    }
}
