/*
 * Receives the watermark view's click and close events for the photo edit fragment. A click opens
 * the watermark settings screen on the camera activity, but only when the watermark is enabled, a
 * template and a host exist, and the click is not a rapid repeat. Close turns the watermark off
 * and hides it.
 */
package app.watermark2;

import android.view.View;

import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.camera.WatermarkTemplate;

import app.coroutines.ActionCallback;
import app.core2.DeviceHelper;
import toast.ToastHelper;

/**
 * 处理照片编辑界面的水印点击与关闭回调。
 */
public final class WatermarkCallbacks implements WatermarkClickListener, WatermarkCloseListener {

    public final PhotoEditFragment fragment;

    public WatermarkCallbacks(PhotoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWatermarkClick() {
        if (!fragment.watermarkEnabled) {
            return;
        }
        WatermarkTemplate template = fragment.watermarkTemplate;
        if (template == null) {
            return;
        }
        DeviceHelper cameraHost = fragment.cameraHost;
        if (cameraHost == null) {
            return;
        }
        int result = WatermarkCameraActivity.DEFAULT_RESULT;
        WatermarkCameraActivity activity = (WatermarkCameraActivity) cameraHost.secondary;
        if (ToastHelper.isFastClick()) {
            return;
        }
        final WatermarkSettingsFragment settingsFragment = new WatermarkSettingsFragment();
        settingsFragment.template = template;
        // The host's primary object is cast to the edit fragment for the result callback; the cast
        // throws if primary is another type.
        settingsFragment.resultCallback = new ActionCallback(8, activity, (PhotoEditFragment) cameraHost.primary);
        activity.showFragment(settingsFragment);
    }

    @Override
    public void onWatermarkClose() {
        // Clearing the template too means later clicks return at the first check, and a later save
        // sends no watermark JSON.
        fragment.watermarkEnabled = false;
        fragment.watermarkTemplate = null;
        fragment.watermarkView.setEnabled(false);
        fragment.watermarkView.setVisibility(View.GONE);
    }
}
