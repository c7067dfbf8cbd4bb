package watermarkui;

import app.core2.DeviceHelper;
import app.watermark.WatermarkUtils;
import app.watermark2.PhotoCommentHelper;
import app.watermark2.PhotoEditFragment;
import app.watermark2.TemplateResultCallback;

import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.camera.WatermarkTemplate;

/**
 * Results that come back to the camera activity. Mode 0 is the camera fragment's: a photo was
 * taken and goes to the edit screen. Mode 1 (edited template) and mode 2 (new custom template)
 * come from the settings screen: the template is saved and shown on the camera.
 */
public final class CameraCallback implements TemplateResultCallback {
    /** DeviceHelper kind of the camera host handed to the edit screen. */
    public static final int HOST_KIND = 21;

    public final WatermarkCameraActivity activity;
    public final int mode;

    public CameraCallback(WatermarkCameraActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    /**
     * Opens the edit screen over the camera for the photo at path, with the watermark shown on the
     * camera at (x, y), or none when template is null. The edited photo is saved into the
     * comment's media folder.
     */
    public void onPhotoTaken(String path, WatermarkTemplate template, float x, float y) {
        PhotoEditFragment fragment = new PhotoEditFragment();
        fragment.photoPath = path;
        fragment.savePath = PhotoCommentHelper.getCommentText(activity.param);
        fragment.watermarkTemplate = template;
        fragment.watermarkEnabled = template != null;
        fragment.watermarkX = x;
        fragment.watermarkY = y;
        // secondary is the activity and primary the edit fragment, as the edit screen reads them.
        fragment.cameraHost = new DeviceHelper(activity, fragment, HOST_KIND, false);
        activity.showFragment(fragment);
    }

    @Override
    public void onTemplateSelected(WatermarkTemplate template) {
        if (template == null) {
            return;
        }
        WatermarkUtils.saveTemplate(template);
        WatermarkUtils.saveSelectedTemplateId(activity, template.getId());
        if (activity.cameraFragment != null && activity.cameraFragment.watermarkView != null) {
            activity.cameraFragment.watermarkView.setTemplate(template);
        }
    }
}
