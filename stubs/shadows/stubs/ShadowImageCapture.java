// A stand-in for the camera device, which is absent under Robolectric: CameraX's ImageCapture.takePicture into a file writes a picture (a plain JPEG drawn here) and reports it saved.
package stubs;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * The capture of a file gives a picture of PICTURE_WIDTH x PICTURE_HEIGHT in PICTURE_COLOR, written as
 * JPEG, and reports it through the callback on the given executor, as CameraX does; the app's own
 * path from the saved picture on (edit, watermark, JPEG, comment) runs for real.
 */
@Implements(ImageCapture.class)
public class ShadowImageCapture {
    public static final int PICTURE_WIDTH = 1600;
    public static final int PICTURE_HEIGHT = 1200;
    public static final int PICTURE_COLOR = 0xFF2A5599;

    @Implementation
    protected void takePicture(ImageCapture.OutputFileOptions options, Executor executor,
                               ImageCapture.OnImageSavedCallback callback) {
        File file = options.getFile();
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICTURE_COLOR);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "cannot write the picture", e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(file))));
    }
}
