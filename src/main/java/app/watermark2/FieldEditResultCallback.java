/*
 * Receives results for FieldEditFragment: the location permission answer (code 0), a return from
 * another activity (any other code), and the string produced by applyLocation's background work
 * (through onResult). A granted permission, or location services found enabled, leads back into
 * requestLocation. A denial shows a permission dialog instead.
 */
package app.watermark2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import toast.ToastHelper;

import com.velvera.collabpdf.util.ResultCallback;

public final class FieldEditResultCallback implements ActivityResultCallback, ResultCallback {
    public final int code;
    public final FieldEditFragment fragment;

    public FieldEditResultCallback(FieldEditFragment fragment, int i) {
        this.code = i;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.code) {
            case 0:
                Boolean bool = (Boolean) obj;
                FieldEditFragment fieldEditFragment = this.fragment;
                fieldEditFragment.getClass();
                // On denial, the shared permission dialog is shown only while the fragment still
                // has a context.
                if (bool.booleanValue()) {
                    fieldEditFragment.requestLocation();
                    return;
                } else {
                    if (fieldEditFragment.getContext() != null) {
                        PermissionDialogs.showPermissionDialog(fieldEditFragment.getContext(), 3);
                        return;
                    }
                    return;
                }
            default:
                // The activity result itself is unused; only whether location services are now on
                // decides the retry.
                ActivityResult result = (ActivityResult) obj;
                FieldEditFragment fieldEditFragment2 = this.fragment;
                if (fieldEditFragment2.isLocationEnabled()) {
                    fieldEditFragment2.requestLocation();
                    return;
                }
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        // onResult ignores the code. A null string shows a failure toast and leaves the content
        // box unchanged.
        String str = (String) obj;
        FieldEditFragment fieldEditFragment = this.fragment;
        if (str == null) {
            ToastHelper.showToast(fieldEditFragment.getContext(), "定位失败,当前设备不支持系统地理编码!", false);
        } else {
            fieldEditFragment.contentEdit.setText(str);
            ToastHelper.showToast(fieldEditFragment.getContext(), "位置已更新", false);
        }
    }
}
