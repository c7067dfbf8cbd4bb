/*
 * Handles the photo edit screen's buttons, picked by the action code set at construction: 0
 * discards the shot and returns to the camera, and any other value saves. Both paths read and
 * write the fragment's public fields: photo path, save folder, watermark state and camera host.
 * Saving renders a bitmap and writes it as JPEG into the save folder under the source file's name.
 * It then deletes the source and hands the new path, the watermark JSON and the position to the
 * host.
 */
package app.watermark2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velvera.collabpdf.camera.PhotoItem;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.ids.Strings;
import app.core2.DeviceHelper;
import toast.ToastHelper;

/**
 * 拍照编辑界面的点击监听器
 */
public final class PhotoEditClickListener implements View.OnClickListener {
    public final PhotoEditFragment fragment;
    public final int action;

    public PhotoEditClickListener(PhotoEditFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            // Retake deletes the captured temp file. If a host exists, it then copies the
            // watermark's current position into the fragment and onto the camera screen's
            // watermark before popping back to the camera.
            case 0: {
                // 重拍
                if (fragment.photoPath != null && !fragment.photoPath.isEmpty()) {
                    File f = new File(fragment.photoPath);
                    if (f.exists()) {
                        //noinspection ResultOfMethodCallIgnored
                        f.delete();
                    }
                }
                // 回到相机界面前，记录当前水印位置并同步到相机界面的水印
                if (fragment.cameraHost != null) {
                    fragment.watermarkX = fragment.watermarkView.getWatermarkX();
                    fragment.watermarkY = fragment.watermarkView.getWatermarkY();
                    DeviceHelper host = fragment.cameraHost;
                    float x = fragment.watermarkX;
                    float y = fragment.watermarkY;
                    // The host's secondary object is cast to the camera activity; a different type
                    // would throw ClassCastException here.
                    WatermarkCameraActivity activity = (WatermarkCameraActivity) host.secondary;
                    // Position is copied only when the camera's watermark has a template, so a
                    // camera screen without a watermark is left untouched.
                    if (activity.cameraFragment.watermarkView.getTemplate() != null) {
                        activity.cameraFragment.watermarkView.setWatermarkPosition(x, y);
                    }
                    WatermarkCameraActivity.popToCameraFragment(activity);
                }
                break;
            }

            // Any action other than 0 saves; the fragment wires 1 to this path.
            default: {
                // 保存编辑后的照片
                try {
                    File sourceFile = new File(fragment.photoPath);
                    if (!sourceFile.exists()) {
                        // A missing source means nothing to save; returning here also skips the
                        // success toast and the host hand-off.
                        Toast.makeText(fragment.getContext(), "原始照片文件不存在！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 确保保存目录存在
                    File cacheDir = new File(fragment.savePath);
                    // The save folder is created on demand. If mkdirs fails, the save stops before
                    // any file is written.
                    if (!cacheDir.exists()) {
                        if (!cacheDir.mkdirs()) {
                            Toast.makeText(fragment.getContext(), "创建照片存储路径失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // 生成最终保存的文件路径
                    File destFile = new File(fragment.savePath, sourceFile.getName());

                    // 合成图片
                    Bitmap bmp;
                    // When ToastHelper.isLargeScreen is true, the image comes from the on-screen views at view
                    // size. Otherwise captureEditedBitmap renders at the fixed 1600x1200 base.
                    if (ToastHelper.isLargeScreen(fragment.getContext())) {
                        // 直接截取界面上的照片与水印
                        bmp = null;
                        View photoView = fragment.photoView;
                        if (photoView != null) {
                            int width = photoView.getWidth();
                            int height = fragment.photoView.getHeight();
                            if (width > 0 && height > 0) {
                                // The watermark is drawn onto the same canvas after the photo, so
                                // it sits on top. A view with zero width or height leaves bmp
                                // null, which ends in the screenshot-failed toast.
                                bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                                Canvas canvas = new Canvas(bmp);
                                fragment.photoView.draw(canvas);
                                if (fragment.watermarkEnabled) {
                                    View watermarkView = fragment.watermarkView;
                                    if (watermarkView != null) {
                                        watermarkView.draw(canvas);
                                    }
                                }
                            }
                        }
                    } else {
                        bmp = fragment.captureEditedBitmap();
                    }
                    if (bmp != null) {
                        // 保存图片
                        FileOutputStream stream = new FileOutputStream(destFile);
                        boolean written;
                        // The stream is closed in finally even if compress or flush throws; JPEG
                        // quality is fixed at 70 here.
                        try {
                            written = bmp.compress(Bitmap.CompressFormat.JPEG, 70, stream);
                            stream.flush();
                        } finally {
                            stream.close();
                        }
                        // If compress reports failure, the source file is kept, so the shot is not
                        // lost.
                        if (!written) {
                            Toast.makeText(fragment.getContext(), Strings.save_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 删除临时文件
                        //noinspection ResultOfMethodCallIgnored
                        sourceFile.delete();
                    } else {
                        Toast.makeText(fragment.getContext(), "创建截图失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    
                    // Success is shown before the host hand-off. Without a host, the file is still
                    // saved but nothing receives it.
                    ToastHelper.showToast(fragment.getContext(), Strings.save_success);

                    if (fragment.cameraHost != null) {
                        PhotoItem item = new PhotoItem();
                        item.setPath(destFile.getAbsolutePath());

                        // 设置水印模板数据
                        if (fragment.watermarkTemplate != null) {
                            // JSON is attached only when a template is set. Otherwise the item
                            // carries just the path and the last stored position.
                            String json = fragment.buildWatermarkJson(fragment.watermarkTemplate);
                            item.setJson(json);

                            // 记录当前保存的水印位置
                            fragment.watermarkX = fragment.watermarkView.getWatermarkX();
                            fragment.watermarkY = fragment.watermarkView.getWatermarkY();
                            Log.i("p", "saveEdit: json:" + item.getJson());
                        }

                        // 把保存的照片及水印位置交给相机界面
                        fragment.cameraHost.addPhotoWithWatermark(item, fragment.watermarkX, fragment.watermarkY);
                    }
                } catch (IOException e) {
                    // Only opening, flushing or closing the destination throws here, all before
                    // the source delete, so on this path the source file remains.
                    Log.e("p", "saveEdit: " + e);
                    Toast.makeText(fragment.getContext(), Strings.save_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
