package callbacks;

import app.core2.DeviceHelper;
import app.ids.Strings;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.util.ResultCallback;
import tasks.ActionRunnable;
import toast.ToastHelper;

/**
 * The outcome of a save as: null shows save failed; the saved copy's path shows save success and is
 * opened in place of the old file.
 */
public final class SaveCallback implements ResultCallback {
    public final DeviceHelper helper;

    public SaveCallback(DeviceHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(Object result) {
        DrawingViewActivity owner = (DrawingViewActivity) helper.secondary;
        if (result == null) {
            ToastHelper.showToast(owner, Strings.save_failed);
            return;
        }
        ToastHelper.showToast(owner, Strings.save_success);
        new ActionRunnable(27, helper, result).run();
    }
}
