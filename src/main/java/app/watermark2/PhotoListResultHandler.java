/*
 * Turns activity results from the photo list screen into changes to its photo list. For a picked
 * image it checks the size and builds a timestamped .jpg path. compressImageToJpg then decodes,
 * rotates and shrinks the image and writes a JPEG of at most 1600 px a side. The path is logged to
 * the comment bridge and appended to the activity's photoItems, and the adapter is refreshed. A
 * camera permission result either launches the watermark camera or shows a permission dialog; all
 * state lives in the PhotoListActivity given at construction.
 */
package app.watermark2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import app.cloud.ui.CloudErrorDialog;
import app.ids.Strings;
import toast.ToastHelper;

import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.util.ValueConsumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Callbacks for PhotoListActivity.
 * mode=1: picked image uri, compressed and added to the photo list
 * other modes: camera permission result
 * accept: reloads the photos when the cloud code info is valid
 */
public final class PhotoListResultHandler implements ValueConsumer, ActivityResultCallback {
    /**
     * The casts in onActivityResult depend on this, so mode 1 must be paired with a launcher that
     * yields a Uri and any other mode with one that yields a Boolean.
     */
    public final int mode;
    public final PhotoListActivity activity;

    public PhotoListResultHandler(PhotoListActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override public void accept(Object o) {
        // Unchecked cast: any argument other than a CodeInfo throws ClassCastException.
        CloudModel.CodeInfo codeInfo = (CloudModel.CodeInfo) o;
        PhotoListActivity host = activity;
        if (codeInfo.valid()) {
            host.reloadPhotos();
        }
    }

    @SuppressWarnings("unchecked") @Override public void onActivityResult(Object result) {
        PhotoListActivity host = activity;
        switch (mode) {
            case 1: // picked image
                Uri uri = (Uri) result;
                // A null Uri means the picker was closed without a choice, so nothing changes.
                if (uri == null) break;

                // Reject images larger than 100 MB
                long fileSize = getFileSize(uri, host);
                // The limit is 104,857,600 bytes; a size that could not be found comes back as 0
                // and passes.
                if (fileSize > 100 * 1024 * 1024) { // 100MB
                    CloudErrorDialog.showErrorDialog(host, host.getString(Strings.img_to_large));
                    return;
                }

                // Name the output file after the current time
                String commentId = PhotoCommentHelper.getCommentText(host.param);
                // Millisecond precision gives two picks in the same second distinct names, and
                // Locale.US keeps the digits ASCII.
                String timestamp = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss-SSS",
                    java.util.Locale.US).format(new java.util.Date());
                String fileName = timestamp + ".jpg";

                java.io.File file = new java.io.File(commentId, fileName);
                String dest = file.getAbsolutePath();

                // Compress image
                String path = compressImageToJpg(host, uri, dest);
                // A null path means the decode or the write failed, and nothing is added.
                if (path != null) {
                    CommentModifyBridge bridge = host.bridge;
                    CommentID photoCommentId = host.param.commentId;
                    if (bridge != null && photoCommentId != null) {
                        // The begin/end pair logs addPhoto as one command named addPhoto, then the
                        // comment file is saved; without a bridge or comment id the photo still
                        // joins the local list.
                        bridge.beginLogCommand();
                        bridge.addPhoto(photoCommentId, path, "");
                        bridge.endLogCommand("addPhoto");
                        bridge.saveCommentFile();
                    }
                    PhotoItem item = new PhotoItem();
                    item.setPath(path);
                    host.photoItems.add(item);
                    // The adapter is notified after the add so the list shows the new item.
                    if (host.adapter != null) {
                        host.adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastHelper.showToast(host, Strings.img_compress_failed);
                }
                break;
            default: // camera permission result
                Boolean granted = (Boolean) result;
                // Granted opens the watermark camera with the same comment_param extra that the
                // photo source dialog sends.
                if (granted) {
                    Intent intent = new Intent(host, WatermarkCameraActivity.class);
                    intent.putExtra("comment_param", host.param);
                    host.startActivityLauncher.launch(intent);
                } else {
                    PermissionDialogs.showPermissionDialog(host, 1);
                }
                break;
        }
    }

    // Size from the content provider, falling back to the stream's available bytes
    private static long getFileSize(Uri uri, Context context) {
        // Returns 0 when neither the provider nor the stream gives a size, and for schemes other
        // than content and file.
        long size = 0L;
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (sizeIndex != -1) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            } catch (Exception e) {
                Log.e("UriUtils", "Error querying file size", e);
            }
            // Covers providers with no SIZE column or a zero value; available() is the count the
            // stream reports as readable without blocking.
            if (size <= 0L) {
                // Fallback: try to get size from input stream
                try (InputStream inputStream =
                             context.getContentResolver().openInputStream(uri)) {
                    size = inputStream.available();
                } catch (IOException e) {
                    Log.e("UriUtils", "Error getting size from stream", e);
                }
            }
        } else if ("file".equals(uri.getScheme())) {
            // A file Uri is measured on disk; length() is 0 for a missing file.
            File file = new File(uri.getPath());
            size = file.length();
        }
        return size;
    }

    // Decodes the image downsampled towards 1600 px a side, applies its EXIF rotation,
    // scales it to fit 1600 px and writes it as JPEG to dest; returns dest, or null on failure
    private static String compressImageToJpg(Context context, Uri uri, String dest) {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream stream = null;
        Bitmap scaled = null;
        Bitmap decoded = null;
        try {
            stream = contentResolver.openInputStream(uri);
            if (stream == null) {
                return null;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the header to get the dimensions without allocating
            // pixels; it consumes the stream, so each later pass reopens the Uri.
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(stream, null, bounds);
            stream.close();
            int width = bounds.outWidth;
            int height = bounds.outHeight;
            // Non-positive bounds mean the data could not be read as an image.
            if (width <= 0 || height <= 0) {
                return null;
            }

            stream = contentResolver.openInputStream(uri);
            int rotation;
            if (stream != null) {
                try {
                    // EXIF value 3 maps to 180 degrees, 6 to 90 and 8 to 270; every other value,
                    // including the mirrored ones, and any read error give 0.
                    int orientation = new ExifInterface(stream).getAttributeInt("Orientation", 1);
                    if (orientation == 3) {
                        rotation = 180;
                    } else if (orientation == 6) {
                        rotation = 90;
                    } else if (orientation == 8) {
                        rotation = 270;
                    } else {
                        rotation = 0;
                    }
                } catch (Exception e) {
                    rotation = 0;
                }
            } else {
                rotation = 0;
            }
            stream.close();

            // A 90 or 270 degree turn swaps the sides, so the size checks use the image as it will
            // be shown.
            boolean swapped = rotation == 90 || rotation == 270;
            int rotatedWidth = swapped ? height : width;
            int rotatedHeight = swapped ? width : height;
            BitmapFactory.Options options = new BitmapFactory.Options();
            int sampleSize = 1;
            if (rotatedWidth > 1600 || rotatedHeight > 1600) {
                int halfWidth = rotatedWidth / 2;
                int halfHeight = rotatedHeight / 2;
                // The sample size doubles while both halves still reach 1600 after division. For
                // example, 8000x6400 gives halves of 4000x3200: 1 passes, 2 passes (2000, 1600)
                // and 4 fails (1000), so sampleSize is 4 and decoding yields about 2000x1600.
                // 4000x3000 stays at 1 because 1500 < 1600.
                while (halfWidth / sampleSize >= 1600 && halfHeight / sampleSize >= 1600) {
                    sampleSize *= 2;
                }
            }
            options.inSampleSize = sampleSize;
            // RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha, halving decode
            // memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            stream = contentResolver.openInputStream(uri);
            decoded = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            if (decoded == null) {
                return null;
            }

            // Rotating before scaling makes the 1600 limit apply to the displayed orientation.
            decoded = PhotoEditFragment.rotateBitmap(decoded, rotation);
            // The scale fits the longer side to 1600, and images already within 1600 give a scale
            // of at least 1 and are never enlarged. For example, 2000x1600 gives min(0.8, 1.0) =
            // 0.8 and becomes 1600x1280.
            float scale = Math.min(1600.0F / decoded.getWidth(), 1600.0F / decoded.getHeight());
            if (!(scale < 1.0F)) {
                scaled = decoded;
            } else {
                scaled = Bitmap.createScaledBitmap(decoded,
                        (int) (decoded.getWidth() * scale),
                        (int) (decoded.getHeight() * scale), true);
                // The unscaled bitmap is freed at once, and finally then skips it because
                // isRecycled is true.
                decoded.recycle();
            }

            byte[] bytes = PhotoEditFragment.compressToJpeg(scaled);
            File file = new File(dest);
            // Missing parent directories are created before the output is opened.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
                out.flush();
            }
            return dest;
        } catch (Exception e) {
            Log.d("p", "compressImageToJpg: " + e);
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            if (decoded != null && !decoded.isRecycled()) {
                decoded.recycle();
            }
            if (scaled != null && !scaled.isRecycled()) {
                scaled.recycle();
            }
        }
    }
}
