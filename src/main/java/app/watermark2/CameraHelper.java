package app.watermark2;

import android.content.Context;
import android.util.Log;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.MeteringPoint;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import app.task.TaskRunner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Binds a preview and a still capture to the fragment's lifecycle through CameraX, and offers
 * flash, lens switching, tap to focus and capture to a file.
 */
public final class CameraHelper {
    public final Context context;
    public final LifecycleOwner lifecycleOwner;
    public final PreviewView previewView;
    public ListenableFuture<ProcessCameraProvider> cameraProviderFuture;
    public ProcessCameraProvider cameraProvider;
    public Camera camera;
    public Preview preview;
    public ImageCapture imageCapture;
    public int lensFacing = CameraSelector.LENS_FACING_BACK;
    public int flashMode = ImageCapture.FLASH_MODE_OFF;

    public CameraHelper(Context context, LifecycleOwner lifecycleOwner, PreviewView previewView) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
    }

    /**
     * Asks for the camera provider; TaskRunner's camera job binds once it is ready, on the main
     * thread.
     */
    public void startCamera() {
        // The use cases exist before any camera is bound; binding attaches them to a lens.
        preview = new Preview.Builder().build();
        preview.setSurfaceProvider(previewView.getSurfaceProvider());
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setFlashMode(flashMode)
                .build();
        cameraProviderFuture = ProcessCameraProvider.getInstance(context);
        cameraProviderFuture.addListener(new TaskRunner(29, this), ContextCompat.getMainExecutor(context));
    }

    public void bindCamera(ProcessCameraProvider provider) {
        cameraProvider = provider;
        CameraSelector selector = new CameraSelector.Builder().requireLensFacing(lensFacing).build();
        try {
            provider.unbindAll();
            camera = provider.bindToLifecycle(lifecycleOwner, selector, preview, imageCapture);
        } catch (Exception e) {
            // No camera with that lens (or none at all): the preview stays black.
            camera = null;
            Log.e("H", "bindCamera failed", e);
        }
    }

    /** Switches between the back and the front lens and binds again. */
    public void switchCamera() {
        lensFacing = lensFacing == CameraSelector.LENS_FACING_BACK ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
        if (cameraProvider != null) {
            bindCamera(cameraProvider);
        }
    }

    /** Cycles off, auto, on and returns the new mode. */
    public int toggleFlash() {
        if (flashMode == ImageCapture.FLASH_MODE_OFF) {
            flashMode = ImageCapture.FLASH_MODE_AUTO;
        } else if (flashMode == ImageCapture.FLASH_MODE_AUTO) {
            flashMode = ImageCapture.FLASH_MODE_ON;
        } else {
            flashMode = ImageCapture.FLASH_MODE_OFF;
        }
        if (imageCapture != null) {
            imageCapture.setFlashMode(flashMode);
        }
        return flashMode;
    }

    /** Focuses and meters at a point of the preview, in its pixels; ignored while unbound. */
    public void focusAt(float x, float y) {
        if (camera == null) {
            return;
        }
        MeteringPoint point = previewView.getMeteringPointFactory().createPoint(x, y);
        FocusMeteringAction action = new FocusMeteringAction.Builder(point)
                .setAutoCancelDuration(3, TimeUnit.SECONDS)
                .build();
        camera.getCameraControl().startFocusAndMetering(action);
    }

    /**
     * Writes a JPEG to file and reports on the main thread; false before startCamera.
     */
    public boolean takePicture(File file, ImageCapture.OnImageSavedCallback callback) {
        if (imageCapture == null) {
            return false;
        }
        ImageCapture.OutputFileOptions options = new ImageCapture.OutputFileOptions.Builder(file).build();
        imageCapture.takePicture(options, ContextCompat.getMainExecutor(context), callback);
        return true;
    }

    public void release() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        camera = null;
    }
}
