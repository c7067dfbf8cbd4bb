/*
 * Shows a captured photo with an optional draggable watermark and renders the result for saving.
 * Callers must set photoPath, savePath, the watermark fields and cameraHost before the view is
 * created. onViewCreated then decodes the file, turns it upright from its EXIF orientation, and
 * binds the watermark view and both buttons. The click listener reads these public fields back
 * when saving or retaking, and onDestroy deletes the file at photoPath.
 */
package app.watermark2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.camera.DraggableWatermarkView;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.camera.WatermarkTemplate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ids.Layout2;
import app.ids.ViewIds;
import app.core2.DeviceHelper;

/**
 * 照片编辑，可以有水印，可以移动水印
 */
public class PhotoEditFragment extends Fragment {
    
    public static final int DEFAULT_MODE = 0;
    
    // UI组件
    public ImageView photoView;
    public DraggableWatermarkView watermarkView;
    
    // 数据
    public String photoPath;
    public String savePath;
    public Bitmap photoBitmap;

    public WatermarkTemplate watermarkTemplate = null;
    public boolean watermarkEnabled = false;
    /**
     * These hold the last position read from the watermark view. They seed the view in
     * onViewCreated and are refreshed on save or retake.
     */
    public float watermarkX = 0;
    public float watermarkY = 0;

    
    // 回调
    public DeviceHelper cameraHost;
    
    /**
     * Serialises visible fields as a JSON array of {key, title, content}, with null values turned
     * into empty strings. A template with no fields gives "" rather than "[]". A field whose put
     * fails is logged and left out, and the others are kept.
     */
    public final String buildWatermarkJson(WatermarkTemplate template) {
        List<WatermarkField> fields = template.getFields();
        if (fields == null || fields.isEmpty()) {
            return "";
        }

        JSONArray array = new JSONArray();
        for (WatermarkField field : fields) {
            if (!field.isVisible()) {
                continue;
            }
            try {
                JSONObject obj = new JSONObject();
                obj.put("key", field.getKey() != null ? field.getKey() : "");
                obj.put("title", field.getTitle() != null ? field.getTitle() : "");

                String content = field.getContent() != null ? field.getContent() : "";
                // For capture_time, the content is replaced by the view's stored capture time, or
                // by the current time in yyyy-MM-dd HH:mm when that is empty.
                if ("capture_time".equals(field.getKey())) {
                    // 照片已拍摄完成，应使用拍摄生成的时间（存于 watermarkView.captureTime）
                    if (watermarkView != null && !watermarkView.captureTime.isEmpty()) {
                        content = watermarkView.captureTime;
                    } else {
                        content = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
                    }
                }
                obj.put("content", content);

                array.put(obj);
            } catch (JSONException e) {
                Log.e("p", "build watermark field json error", e);
            }
        }

        return array.toString();
    }

    /**
     * 截取编辑后的图片（图片+水印），返回Bitmap对象
     * 截取时以 1600x1200 或 1200x1600 为基准进行图片和水印的缩放
     * 忽略设备屏幕密度中的缩放，以1600x1200或1200x1600实际分辨率进行截取
     */
    public final Bitmap captureEditedBitmap() {
        // Returns null if the view or the decoded photo is absent, e.g. before onViewCreated has
        // run or when decoding failed.
        if (photoView == null || photoBitmap == null) {
            return null;
        }

        int bw = photoBitmap.getWidth();
        int bh = photoBitmap.getHeight();
        if (bw <= 0 || bh <= 0) {
            return null;
        }

        // 基准分辨率：输出为 1600x1200，竖图时为 1200x1600。
        int outputWidth = 1600;
        int outputHeight = 1200;
        // Orientation follows the already rotated bitmap: a 3000x4000 photo is taller than wide
        // and gets 1200x1600. A square photo counts as landscape.
        if (bw < bh) {
            outputWidth = 1200;
            outputHeight = 1600;
        }

        Bitmap output = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(output);

        // 按输出宽度等比缩放绘制原图
        float scale = (float) outputWidth / bw;
        Matrix photoMatrix = new Matrix();
        photoMatrix.postScale(scale, scale);
        canvas.drawBitmap(photoBitmap, photoMatrix, null);

        // 按当前UI位置与缩放比例绘制水印
        if (watermarkEnabled && watermarkView != null) {
            // The watermark draws in on-screen view pixels, so the canvas is scaled by the smaller
            // output-to-view ratio; e.g. an 800x600 view into 1600x1200 gives 2. save and restore
            // undo the scale.
            float wmScale = Math.min(outputWidth * 1f / photoView.getWidth(), outputHeight * 1f / photoView.getHeight());
            canvas.save();
            canvas.scale(wmScale, wmScale);
            watermarkView.draw(canvas);
            canvas.restore();
        }

        return output;
    }
    
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, 
                           @Nullable ViewGroup container, 
                           @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_photo_edit, container, false);
    }
    
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // 动态获取显示屏屏幕高度、宽度
        Context context = getContext();
        if (context == null) {
            return;
        }
        
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 适配 Android 11+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            android.view.WindowMetrics metrics = wm.getCurrentWindowMetrics();
            Rect bounds = metrics.getBounds();
            dm.widthPixels = bounds.width();
            dm.heightPixels = bounds.height();
            dm.density = getResources().getDisplayMetrics().density;
            dm.densityDpi = getResources().getDisplayMetrics().densityDpi;
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        
        // 初始化UI组件
        photoView = view.findViewById(ViewIds.ivPhoto);
        watermarkView = view.findViewById(ViewIds.watermarkView);
        
        // 加载照片
        // 根据exif信息计算照片旋转角度
        int rotationAngle = 0;
        // Missing or unreadable EXIF leaves the angle at 0, so the photo is shown as decoded.
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotationAngle = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotationAngle = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotationAngle = 270;
            }
        } catch (IOException e) {
            Log.e("p", "getExifRotation: " + e);
        }
        // 对 photoBitmap 进行旋转处理，使其显示方向正确
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // RGB_565 uses half the memory per pixel of ARGB_8888 and matches the render targets used
        // when saving.
        bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        photoBitmap = BitmapFactory.decodeFile(photoPath, bmOptions);
        // rotateBitmap recycles the decoded bitmap whenever it rotates, so photoBitmap ends up
        // holding only the upright copy.
        photoBitmap = rotateBitmap(photoBitmap, rotationAngle);
        photoView.setImageBitmap(photoBitmap);


        // 设置水印视图
        if (watermarkEnabled && watermarkTemplate != null) {
            watermarkView.setTemplate(watermarkTemplate);
            watermarkView.setEnabled(true);
            watermarkView.setWatermarkPosition(watermarkX, watermarkY);
        } else {
            watermarkView.setEnabled(false);
        }
        
        // 设置水印点击监听（重新打开水印设置）
        watermarkView.setOnWatermarkClickListener(new WatermarkCallbacks(this));
        watermarkView.setOnWatermarkCloseListener(new WatermarkCallbacks(this));
        watermarkView.setShowCloseButton(false); // 编辑页不显示关闭按钮

        // 设置按钮
        view.findViewById(ViewIds.btnBack).setOnClickListener(new PhotoEditClickListener(this, 0));
        view.findViewById(ViewIds.btnSave).setOnClickListener(new PhotoEditClickListener(this, 1));
    }
    
    /**
     * 根据角度旋转Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap original, int angle) {
        // An angle of 0 or a null bitmap returns the input unchanged and not recycled.
        if (angle == 0 || original == null) {
            return original;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // 90 and 270 swap width and height, and filter true smooths resampling. The original is
        // recycled afterwards, so callers must not use it again.
        Bitmap rotated = Bitmap.createBitmap(original, 0, 0,
                original.getWidth(), original.getHeight(), matrix, true);
        original.recycle();
        return rotated;
    }
    
    /**
     * 将照片进行有损压缩以减小照片字节体积
     */
    public static byte[] compressToJpeg(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 压缩到 200KB 以内，质量不低于 50
        int quality = 70;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.size() / 1024 > 200 && quality > 50) {
            baos.reset();
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        return baos.toByteArray();
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        // 清理临时文件
        if (photoPath != null && !photoPath.isEmpty()) {
            File f = new File(photoPath);
            if (f.exists()) {
                //noinspection ResultOfMethodCallIgnored
                f.delete();
            }
        }
    }
}
