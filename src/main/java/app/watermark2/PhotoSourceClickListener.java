/*
 * Acts on the two buttons of the photo source dialog, choosing gallery or camera by the mode given
 * at construction. Each click logs a tracking event and dismisses the dialog before launching
 * through one of the activity's launchers, so the dialog does not stay over the picker or the
 * camera.
 */
package app.watermark2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.network.models.Tracking;
import com.velvera.collabpdf.util.CollabUtil;

/**
 * Photo source dialog buttons: pick from gallery (mode 0) or take with the camera.
 */
public final class PhotoSourceClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoListActivity activity;
    public final AlertDialog dialog;

    public PhotoSourceClickListener(PhotoListActivity activity, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override public final void onClick(View view) {
        AlertDialog alertDialog = dialog;
        PhotoListActivity host = activity;
        switch (mode) {
            case 0: // fromPhoto
                CollabUtil.logEvent(Tracking.FromPhoto);
                alertDialog.dismiss();
                // The request limits the system picker to images; the chosen Uri, or null, arrives
                // through the activity's pickMediaLauncher.
                PickVisualMediaRequest request = (new PickVisualMediaRequest.Builder())
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build();
                host.pickMediaLauncher.launch(request);
                break;
            default: // captureFromCamera
                CollabUtil.logEvent(Tracking.FromCamera);
                alertDialog.dismiss();
                // If camera permission is already held, the camera opens at once with the
                // comment_param extra; otherwise only the permission request is launched here.
                if (ContextCompat.checkSelfPermission(host, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(host, WatermarkCameraActivity.class);
                    intent.putExtra("comment_param", host.param);
                    host.startActivityLauncher.launch(intent);
                } else {
                    host.permissionLauncher.launch(Manifest.permission.CAMERA);
                }
                break;
        }
    }
}
