package app.handlers;

import app.ids.Strings;
import app.task.TaskRunner;
import toast.ToastHelper;

/**
 * Two-tap-to-exit back-press callback for {@link com.velvera.collabpdf.activity.HomeActivity}:
 * the first press sets the flag and shows a hint, a second press while the flag is set
 * goes to the home screen.
 */
public final class BackPressExitCallback extends androidx.activity.OnBackPressedCallback {
    public final com.velvera.collabpdf.activity.HomeActivity activity;
    public final com.velvera.collabpdf.activity.HomeActivity toastActivity;

    public BackPressExitCallback(
            com.velvera.collabpdf.activity.HomeActivity activity,
            com.velvera.collabpdf.activity.HomeActivity toastActivity) {
        // true enables the callback at once, so it takes every back press until it is disabled.
        super(true);
        this.activity = activity;
        this.toastActivity = toastActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        com.velvera.collabpdf.activity.HomeActivity source = this.activity;
        // exitPending serves as the "pressed once" flag.
        if (source.exitPending) {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_MAIN);
            intent.addCategory(android.content.Intent.CATEGORY_HOME);
            // FLAG_ACTIVITY_NEW_TASK lets the home screen start in its own task; finishAffinity
            // then closes every activity of this task.
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            source.startActivity(intent);
            source.finishAffinity();
        } else {
            source.exitPending = true;
            String message = source.getString(Strings.again_for_exit);
            ToastHelper.showToast(this.toastActivity, message, false);
            android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
            // The runner gets this callback and runs on the main thread 2000 ms after the first
            // press.
            handler.postDelayed(new TaskRunner(25, this), 2000);
        }
    }
}
