package results;

import android.util.Log;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result of a screen whose outcome the caller picks up elsewhere: mode 18 is the watermark camera
 * started from the photo list, whose new photos are read again in the list's onResume.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int mode;

    public ActivityResultHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        Log.d("ActivityResultHandler", "mode " + mode + " result " + result.getResultCode());
    }
}
