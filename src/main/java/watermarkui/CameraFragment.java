/*
 * Runs the watermark camera and expects its host to be a WatermarkCameraActivity, since it casts
 * requireActivity() to that type. onViewCreated binds the views, builds the watermark panel and
 * starts CameraHelper on the preview. Every button goes through onClick by view id, and taps on
 * the preview go through onTouch. A capture happens in two steps: takePhoto sets capturing and
 * pendingFile, then CameraX answers in onImageSaved or onError, and both clear that state again.
 * onDestroyView releases the camera helper and dismisses the panel.
 */
package watermarkui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import app.camera.FocusHolder;
import app.coroutines.ActionCallback;
import app.ids.DrawableRes;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;
import app.watermark.WatermarkUtils;
import app.watermark2.CameraHelper;
import app.watermark2.WatermarkCloseListener;
import app.watermark2.WatermarkClickListener;
import app.watermark2.WatermarkPanel;

import com.velvera.collabpdf.camera.DraggableWatermarkView;
import com.velvera.collabpdf.camera.FocusView;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import toast.ToastHelper;

/**
 * The watermark camera: CameraX preview with the selected watermark over it, capture, flash,
 * lens switch and tap to focus. A taken photo goes to resultCallback (mode 0).
 */
public class CameraFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        ImageCapture.OnImageSavedCallback, WatermarkClickListener, WatermarkCloseListener {
    /** Name and description of the photo comment the photos are taken for. */
    public String watermarkName;
    public String watermarkDescription;
    /**
     * May stay null; then a saved photo is simply left in the cache directory and no edit screen
     * opens.
     */
    public CameraCallback resultCallback;

    public PreviewView previewView;
    public DraggableWatermarkView watermarkView;
    public FocusHolder focusHolder;
    public ImageView flashButton;
    /**
     * Assigned in onViewCreated; onClick and onTouch call it without a null check, so they rely on
     * the view having been created.
     */
    public CameraHelper cameraHelper;
    public WatermarkPanel watermarkPanel;
    /** True from the capture click until the file is written, so clicks do not stack. */
    public boolean capturing = false;
    /** The file the running capture writes. */
    public File pendingFile;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_watermark_camera, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewView = view.findViewById(ViewIds.previewView);
        watermarkView = view.findViewById(ViewIds.watermarkView);
        // Wraps the focus square view that onTouch moves to each tap.
        focusHolder = new FocusHolder((FocusView) view.findViewById(ViewIds.focusView));
        flashButton = view.findViewById(ViewIds.btnFlash);

        WatermarkCameraActivity activity = (WatermarkCameraActivity) requireActivity();
        watermarkPanel = new WatermarkPanel(activity, watermarkView);
        // Starts with whichever stored template WatermarkPanel.loadSelected picks out of all saved
        // templates.
        watermarkView.setTemplate(WatermarkPanel.loadSelected(activity, WatermarkUtils.loadTemplates()));
        watermarkView.setOnWatermarkClickListener(this);
        watermarkView.setOnWatermarkCloseListener(this);
        watermarkView.setShowCloseButton(true);

        view.findViewById(ViewIds.btnCapture).setOnClickListener(this);
        flashButton.setOnClickListener(this);
        view.findViewById(ViewIds.btnSwitchCamera).setOnClickListener(this);
        view.findViewById(ViewIds.btnWatermark).setOnClickListener(this);
        view.findViewById(ViewIds.btnCloseWatermark).setOnClickListener(this);
        // onTouch both focuses the camera and draws the focus square at the tapped point.
        previewView.setOnTouchListener(this);

        // Uses the view's lifecycle owner, so the camera follows the life of the preview view it
        // draws into rather than the fragment's.
        cameraHelper = new CameraHelper(activity, getViewLifecycleOwner(), previewView);
        cameraHelper.startCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both null checks cover an onDestroyView where onViewCreated never assigned these fields.
        if (cameraHelper != null) {
            cameraHelper.release();
        }
        if (watermarkPanel != null) {
            watermarkPanel.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.btnCapture) {
            takePhoto();
        } else if (id == ViewIds.btnFlash) {
            // toggleFlash returns the new mode: FLASH_MODE_ON shows ic_flash, FLASH_MODE_AUTO
            // shows ic_flash_auto, and any other value shows the off icon.
            int mode = cameraHelper.toggleFlash();
            flashButton.setImageResource(mode == ImageCapture.FLASH_MODE_ON ? DrawableRes.ic_flash
                    : mode == ImageCapture.FLASH_MODE_AUTO ? DrawableRes.ic_flash_auto : DrawableRes.ic_flash_off);
        } else if (id == ViewIds.btnSwitchCamera) {
            cameraHelper.switchCamera();
        } else if (id == ViewIds.btnWatermark) {
            // isFastClick keeps one timestamp for the whole app, so an accepted click anywhere
            // less than 500 ms earlier also stops the panel from opening.
            if (!ToastHelper.isFastClick()) {
                watermarkPanel.show();
            }
        } else if (id == ViewIds.btnCloseWatermark) {
            // The close button and the watermark's own close icon both end in the same handler.
            onWatermarkClose();
        }
    }

    /** A tap on the preview focuses there and shows the focus square. */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acting only on ACTION_UP means a drag focuses where the finger lifts.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            cameraHelper.focusAt(event.getX(), event.getY());
            focusHolder.showAt(event.getX(), event.getY());
            // Reports the tap as a click, so accessibility services see it.
            view.performClick();
        }
        // Returning true for every event, ACTION_DOWN included, is what makes the view keep
        // sending the gesture until ACTION_UP.
        return true;
    }

    /** Takes a photo into the cache; the edit screen later moves it into the comment's folder. */
    public void takePhoto() {
        // A second click while a capture is still running is dropped here.
        if (capturing) {
            return;
        }
        // A name down to the millisecond keeps two quick captures from sharing a file; Locale.US
        // keeps the digits ASCII in any device locale.
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(requireContext().getCacheDir(), name);
        // Set before takePicture, because onImageSaved reads it and can run once the capture has
        // started.
        pendingFile = file;
        // On false, nothing is being written, so the state is reset below and the user sees a
        // toast.
        capturing = cameraHelper.takePicture(file, this);
        if (!capturing) {
            pendingFile = null;
            ToastHelper.showToast(requireContext(), Strings.take_photo_failed);
        }
    }

    @Override
    public void onImageSaved(@NonNull ImageCapture.OutputFileResults results) {
        // Cleared first, so the next capture click is accepted again.
        capturing = false;
        // Taken into a local and cleared, so a later capture never sees this file.
        File file = pendingFile;
        pendingFile = null;
        if (resultCallback != null && file != null) {
            // The watermark's on-screen position goes along, so the edit screen can place the
            // watermark where it appeared on the camera.
            resultCallback.onPhotoTaken(file.getAbsolutePath(), watermarkView.getTemplate(), watermarkView.getWatermarkX(), watermarkView.getWatermarkY());
        }
    }

    @Override
    public void onError(@NonNull ImageCaptureException exception) {
        capturing = false;
        pendingFile = null;
        Log.e("CameraFragment", "takePicture failed", exception);
        // The error can arrive after the fragment is detached; getContext then returns null, where
        // requireContext would throw.
        if (getContext() != null) {
            ToastHelper.showToast(getContext(), Strings.take_photo_failed);
        }
    }

    /** A tap on the watermark opens the settings of the template shown. */
    @Override
    public void onWatermarkClick() {
        ((WatermarkCameraActivity) requireActivity()).openWatermarkSettings(watermarkView.getTemplate());
    }

    /** Closing takes the watermark off the camera and remembers that none is selected. */
    @Override
    public void onWatermarkClose() {
        new ActionCallback(9, watermarkPanel, requireContext()).refresh();
    }
}
