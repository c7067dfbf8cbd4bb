/*
 * Robolectric tests, with native graphics, of a photo comment's album and pager screens and of the
 * watermark camera with its templates. Before each test, photoComment attaches a
 * CommentModifyBridge to stubs.CommentEngine and adds one comment whose id every test shares.
 * photoListIntent registers that bridge in WeakCache under a fresh id and passes the id to
 * PhotoListActivity, which is how the list, pager and camera reach it. Screens are driven with
 * click, which idles the main looper after each click. Camera tests register cameras with
 * Robolectric's camera service, restart CameraX and poll with await. Results are read back from
 * the bridge's stored photo paths and by counting pixels that differ from
 * ShadowImageCapture.PICTURE_COLOR.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.util.Size;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.camera2.impl.Camera2ImplConfig;
import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.CameraControlInternal;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvivo.util.Point2D;
import com.velvera.collabpdf.camera.DraggableWatermarkView;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.camera.PhotoPagerActivity;
import com.velvera.collabpdf.camera.WatermarkCameraActivity;
import com.velvera.collabpdf.camera.WatermarkField;
import com.velvera.collabpdf.camera.WatermarkTemplate;
import com.velvera.collabpdf.comment.CommentID;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PhotoCommentParam;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.WeakCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.comment.tool.ShapeComment;
import app.ids.ColorRes;
import app.ids.ViewIds;
import app.watermark.WatermarkUtils;
import app.watermark2.CameraHelper;
import app.watermark2.FieldEditFragment;
import app.watermark2.PhotoEditFragment;
import app.watermark2.WatermarkSettingsFragment;
import app.watermark2.WatermarkStyleFragment;
import cloud.CloudHashing;
import stubs.CommentEngine;
import stubs.ShadowImageCapture;
import toast.ToastHelper;
import watermarkui.CameraFragment;

/** A photo comment's photos (album, pager, delete all), the watermark camera and its templates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * The test application, whose files and cache directories hold the drawing path and the test
     * pictures.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Held here: WeakCache keeps only a weak reference, as for the viewer's bridge. */
    private CommentModifyBridge bridge;
    /**
     * Page 0 plus the id the engine returned for the single comment; every photo query and intent
     * uses it.
     */
    private CommentID commentId;
    /**
     * The document key: passed to CommentEngine.attach, carried in the intent and used by every
     * photo lookup.
     */
    private String localPath;

    /** A document with one photo comment, on the comment engine's stand-in, as the viewer has it. */
    @Before
    public void photoComment() {
        // The file is never created; only the hash of its path is used.
        localPath = CloudHashing.hash(new File(app.getFilesDir(), "drawing.pdf").getAbsolutePath());
        bridge = new CommentModifyBridge(app);
        // No native document is opened, so the handle is set by hand. CommentEngine.attach then
        // ties that handle to the document key.
        bridge.nativeHandle = 41;
        CommentEngine.attach(bridge.nativeHandle, localPath);
        // A single-point shape comment at (100,100) with scale 1.0 goes in as a temporary comment
        // and is then committed. The committed id becomes commentId on page 0.
        ShapeComment mark = new ShapeComment(0, new ProxyComment(), 0);
        long temp = bridge.newTempComment(mark, new Point2D[]{new Point2D(100, 100)}, 1.0);
        commentId = new CommentID(0, bridge.addTempCommentToComments(temp));
    }

    /** The intent of PhotoComment.onDown2 (a new photo comment: visible, no tag). */
    private Intent photoListIntent() {
        PhotoCommentParam param = new PhotoCommentParam();
        // A fresh random id per call gives each intent its own WeakCache entry. The weak reference
        // resolves only while the bridge field keeps the bridge alive.
        param.id = UUID.randomUUID().toString();
        WeakCache.entries.put(param.id, new WeakReference<>(bridge));
        param.commentId = commentId;
        param.name = "A-12";
        param.description = "Level 2";
        param.localPath = localPath;
        return new Intent(app, PhotoListActivity.class).putExtra("comment_param", param);
    }

    private static void click(View view) {
        // lastClickTime is reset before each click, so clicks issued back to back are not treated
        // as repeats. The idle afterwards runs whatever the click posted.
        ToastHelper.lastClickTime = 0;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a phone-sized screen, so that its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // The width is exactly 1080 and the height at most 1920. A RecyclerView creates its rows
        // only on layout, so without this findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The photo source dialog the list opens: camera or album. */
    private static void chooseSource(int id) {
        // The id picks either ViewIds.tvAlbum or ViewIds.tvCamera in the most recent dialog.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private static void confirm(FragmentActivity activity, String tag) {
        // requireView throws if the tagged dialog fragment has no view, so a dialog that never
        // opened fails the test here.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        click(dialog.requireView().findViewById(ViewIds.positive_button));
    }

    private File picture(String name, int width, int height, int orientation) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF80C040);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bitmap.compress writes no EXIF, so the orientation tag is added to the file after it
            // is written. Every pixel is the same colour.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private List<String> storedPhotos() {
        // The bridge's list of local photo paths for the comment; the tests count these to see
        // what was saved or deleted.
        return bridge.getAllLocalPhotoPath(commentId, localPath);
    }

    @Test
    public void albumPhotosArePagedDeletedAndCounted() throws Exception {
        ActivityController<PhotoListActivity> controller = Robolectric.buildActivity(PhotoListActivity.class, photoListIntent()).setup();
        PhotoListActivity list = controller.get();
        ShadowActivity shadow = shadowOf(list);
        File wide = picture("wide.jpg", 3200, 1800, ExifInterface.ORIENTATION_NORMAL);
        File turned = picture("turned.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_90);
        for (File file : new File[]{wide, turned}) {
            if (file == turned) {
                Thread.sleep(2); // the photos are named by the millisecond
                click(list.findViewById(ViewIds.btnAdd));
            }
            chooseSource(ViewIds.tvAlbum);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(file)));
        }
        List<String> stored = storedPhotos();
        assertEquals(2, stored.size());
        assertEquals(2, list.adapter.getItemCount());
        // scaled to at most 1600 px, and turned by its EXIF orientation
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // The options object is reused, and with inJustDecodeBounds only outWidth and outHeight
        // are filled, so no bitmap is decoded.
        BitmapFactory.decodeFile(stored.get(0), size);
        assertEquals(1600, size.outWidth);
        assertEquals(900, size.outHeight);
        BitmapFactory.decodeFile(stored.get(1), size);
        assertEquals(300, size.outWidth);
        assertEquals(400, size.outHeight);

        // a tap on the second photo opens the pager there; delete it
        RecyclerView grid = laidOut(list.findViewById(ViewIds.recyclerView));
        click(grid.findViewHolderForAdapterPosition(1).itemView);
        Intent pagerIntent = shadow.getNextStartedActivity();
        PhotoPagerActivity pager = Robolectric.buildActivity(PhotoPagerActivity.class, pagerIntent).setup().get();
        assertEquals(1, pager.viewPager.getCurrentItem());
        click(pager.findViewById(ViewIds.btnShare));
        // Share starts a chooser; the send intent sits inside it as EXTRA_INTENT, and its stream
        // must be a content URI.
        Intent send = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        click(pager.findViewById(ViewIds.btnDelete));
        confirm(pager, "delete_photo");
        assertEquals(1, pager.photoList.size());
        assertEquals(1, storedPhotos().size());

        // back on the list, which reads the comment's photos again
        controller.pause().resume();
        assertEquals(1, list.photoItems.size());
        click(list.findViewById(ViewIds.btnDeleteAll));
        confirm(list, "delete_all_photo");
        assertTrue(list.photoItems.isEmpty());
        assertTrue(storedPhotos().isEmpty());

        // the photo count goes back to the viewer
        click(list.findViewById(ViewIds.btnBack));
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(0, shadow.getResultIntent().getIntExtra("result", -1));
    }

    /** The camera screen, started from the list's camera choice with the permission held. */
    private WatermarkCameraActivity openCamera() {
        // The permission is granted before the list asks for it, so the camera choice starts the
        // camera screen directly, unlike the denied-permission test.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, photoListIntent()).setup().get();
        chooseSource(ViewIds.tvCamera);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        WatermarkCameraActivity camera = Robolectric.buildActivity(WatermarkCameraActivity.class, intent).setup().get();
        // Lets the camera fragment finish what it posted while the activity was set up.
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    /** A phone's back (with flash) and front cameras in Robolectric's camera service; CameraX starts over to find them. */
    private void phoneCameras() {
        CameraManager manager = app.getSystemService(CameraManager.class);
        for (int facing : new int[]{CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT}) {
            // Each camera gets LIMITED hardware level, a sensor orientation of 90, a 1600×1200
            // active array, one autofocus region, and auto plus continuous-picture focus. Flash is
            // available only on the back camera.
            CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics camera = Shadow.extract(characteristics);
            camera.set(CameraCharacteristics.LENS_FACING, facing);
            camera.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
            camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            camera.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1600, 1200));
            camera.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK);
            camera.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
            camera.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{CameraCharacteristics.CONTROL_AF_MODE_AUTO, CameraCharacteristics.CONTROL_AF_MODE_CONTINUOUS_PICTURE});
            // preview sizes (the builder's default format) and JPEG sizes (0x21, the HAL's blob format)
            camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(new Size(320, 240)).addOutputSize(0x21, new Size(1600, 1200)).build());
            // Each camera id is its facing constant as a string: "1" for the back camera and "0"
            // for the front.
            shadowOf(manager).addCamera(String.valueOf(facing), characteristics);
        }
        ProcessCameraProvider.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** CameraX keeps its cameras process-wide: the next test's app starts it over. */
    @After
    public void stopCameraX() {
        ProcessCameraProvider.shutdown();
    }

    /** Runs the main thread until what CameraX does on its own threads is done. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart, for about 5 seconds in all. The main looper is idled
        // each time so results CameraX posts back get delivered. The final assert fails the test
        // if the condition never became true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The focus regions the camera's repeating request asks for, null while it meters by itself. */
    private static MeteringRectangle[] focusRegions(CameraHelper helper) {
        // The CameraX control is unwrapped to its Camera2 implementation. The focus regions are
        // then read from the capture-request options of its current session config.
        Camera2CameraControlImpl control = (Camera2CameraControlImpl) ((CameraControlInternal) helper.camera.getCameraControl()).getImplementation();
        return new Camera2ImplConfig(control.getSessionConfig().getImplementationOptions()).getCaptureRequestOption(CaptureRequest.CONTROL_AF_REGIONS);
    }

    @Test
    public void capturedPhotoIsSavedWithTheWatermark() throws InterruptedException {
        phoneCameras();
        WatermarkCameraActivity camera = openCamera();
        CameraFragment cameraFragment = camera.cameraFragment;
        CameraHelper helper = cameraFragment.cameraHelper;
        await(() -> helper.camera != null);
        assertEquals(CameraSelector.LENS_FACING_BACK, helper.camera.getCameraInfo().getLensFacing());
        assertEquals("0default", cameraFragment.watermarkView.getTemplate().getId());
        View screen = cameraFragment.requireView();
        // flash: off, auto, on
        click(screen.findViewById(ViewIds.btnFlash));
        assertEquals(ImageCapture.FLASH_MODE_AUTO, helper.imageCapture.getFlashMode());
        click(screen.findViewById(ViewIds.btnFlash));
        assertEquals(ImageCapture.FLASH_MODE_ON, helper.imageCapture.getFlashMode());
        // the camera is bound again, on the front lens
        click(screen.findViewById(ViewIds.btnSwitchCamera));
        assertEquals(CameraSelector.LENS_FACING_FRONT, helper.camera.getCameraInfo().getLensFacing());
        // a tap on the preview shows the focus square there and has the camera focus on that spot
        assertNull(focusRegions(helper));
        // An ACTION_UP alone is enough to count as the tap; no down event is sent first.
        cameraFragment.previewView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 300, 0));
        View focus = screen.findViewById(ViewIds.focusView);
        assertEquals(View.VISIBLE, focus.getVisibility());
        await(() -> focusRegions(helper) != null);
        // the next frame lays it out, centred on the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(200, focus.getX() + focus.getWidth() / 2f, 1);
        assertEquals(300, focus.getY() + focus.getHeight() / 2f, 1);
        // back to the back lens; the capture keeps the flash chosen
        click(screen.findViewById(ViewIds.btnSwitchCamera));
        assertEquals(CameraSelector.LENS_FACING_BACK, helper.camera.getCameraInfo().getLensFacing());
        assertEquals(ImageCapture.FLASH_MODE_ON, helper.imageCapture.getFlashMode());

        click(screen.findViewById(ViewIds.btnCapture));
        // the edit screen shows the picture under the watermark; keep it
        click(camera.findViewById(ViewIds.btnSave));

        List<String> stored = storedPhotos();
        assertEquals(1, stored.size());
        Bitmap photo = BitmapFactory.decodeFile(stored.get(0));
        assertEquals(ShadowImageCapture.PICTURE_WIDTH, photo.getWidth());
        // the watermark box sits at the lower left; the rest is the camera's picture
        assertTrue(changed(photo, 0, photo.getHeight() / 2, photo.getWidth() / 2, photo.getHeight()) > 1000);
        assertEquals(0, changed(photo, photo.getWidth() / 2, 0, photo.getWidth(), photo.getHeight() / 2));
        // back on the camera for the next photo
        assertTrue(cameraFragment.isVisible());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void retakeKeepsNothingAndAClosedWatermarkLeavesPhotosPlain() {
        WatermarkCameraActivity camera = openCamera();
        View screen = camera.cameraFragment.requireView();
        click(screen.findViewById(ViewIds.btnCapture));
        PhotoEditFragment edit = (PhotoEditFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        click(edit.requireView().findViewById(ViewIds.btnBack));
        assertFalse(new File(edit.photoPath).exists());
        assertTrue(storedPhotos().isEmpty());
        assertTrue(camera.cameraFragment.isVisible());

        click(screen.findViewById(ViewIds.btnCloseWatermark));
        assertNull(camera.cameraFragment.watermarkView.getTemplate());
        click(screen.findViewById(ViewIds.btnCapture));
        click(camera.findViewById(ViewIds.btnSave));
        Bitmap photo = BitmapFactory.decodeFile(storedPhotos().get(0));
        assertEquals(0, changed(photo, 0, 0, photo.getWidth(), photo.getHeight()));
        // the camera opens without a watermark from now on
        WatermarkCameraActivity next = Robolectric.buildActivity(WatermarkCameraActivity.class, camera.getIntent()).setup().get();
        assertNull(next.cameraFragment.watermarkView.getTemplate());
    }

    @Test
    public void screensWithoutTheViewersBridgeCloseInsteadOfCrashing() {
        Intent intent = photoListIntent();
        WeakCache.entries.clear(); // the viewer's bridge was collected
        Robolectric.buildActivity(PhotoListActivity.class, intent).setup();
        WatermarkCameraActivity camera = Robolectric.buildActivity(WatermarkCameraActivity.class,
                new Intent(app, WatermarkCameraActivity.class).putExtras(intent)).setup().get();
        click(camera.cameraFragment.requireView().findViewById(ViewIds.btnCapture));
        click(camera.findViewById(ViewIds.btnSave));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void watermarkDraggedPastTheLeftEdgeStopsAtIt() {
        DraggableWatermarkView mark = openCamera().cameraFragment.watermarkView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(mark.getWidth(), mark.getHeight(), Bitmap.Config.ARGB_8888));
        mark.draw(canvas); // places the box at the lower left
        float x = mark.getWatermarkX() + 5, y = mark.getWatermarkY() + 5, top = mark.getWatermarkY();
        mark.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        mark.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 200, y - 100, 0));
        mark.draw(canvas);
        assertEquals(0, mark.getWatermarkX(), 0);
        assertEquals(top - 100, mark.getWatermarkY(), 1);
    }

    /** Pixels of the area that are far from the camera's picture colour. */
    private static int changed(Bitmap photo, int left, int top, int right, int bottom) {
        // Every second pixel is sampled along both axes, so a w×h area yields about w·h/4 samples.
        // Alpha is ignored: the score is the summed absolute difference of the red, green and blue
        // bytes. For example, differences of 30, 20 and 15 sum to 65, which is over 60 and
        // counted, while 30, 20 and 5 sum to 55 and are not.
        int count = 0;
        for (int y = top; y < bottom; y += 2) {
            for (int x = left; x < right; x += 2) {
                int p = photo.getPixel(x, y), q = ShadowImageCapture.PICTURE_COLOR;
                int d = Math.abs((p >> 16 & 255) - (q >> 16 & 255)) + Math.abs((p >> 8 & 255) - (q >> 8 & 255))
                        + Math.abs((p & 255) - (q & 255));
                if (d > 60) count++;
            }
        }
        return count;
    }

    @Test
    public void editedTemplateFieldIsSavedAndReloaded() {
        WatermarkCameraActivity camera = openCamera();
        click(camera.cameraFragment.requireView().findViewById(ViewIds.btnWatermark));
        // the template sheet
        RecyclerView templates = laidOut(ShadowDialog.getLatestDialog().findViewById(ViewIds.recyclerView));
        // choosing a template puts it on the camera and remembers it
        click(templates.findViewHolderForAdapterPosition(1).itemView);
        assertEquals("0default_chemical", camera.cameraFragment.watermarkView.getTemplate().getId());
        assertEquals("0default_chemical", camera.getSharedPreferences("watermark_prefs", 0).getString("selected_template_id", null));
        click(laidOut(templates).findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.btnEdit));
        WatermarkSettingsFragment settings = (WatermarkSettingsFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        // edit the default template: "construction area" (row 3) gets a content
        click(settings.recyclerView.findViewHolderForAdapterPosition(3).itemView);
        FieldEditFragment edit = (FieldEditFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        edit.contentEdit.setText("Block B, axis 4");
        click(edit.requireView().findViewById(ViewIds.btnSave));
        // hide "construction content" (row 4), and make the text red
        click(settings.recyclerView.findViewHolderForAdapterPosition(4).itemView.findViewById(ViewIds.switchVisible));
        click(settings.requireView().findViewById(ViewIds.btnColorSize));
        WatermarkStyleFragment style = (WatermarkStyleFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        click(style.requireView().findViewById(ViewIds.colorRed));
        click(style.requireView().findViewById(ViewIds.btnSave));
        click(settings.requireView().findViewById(ViewIds.btnSave));

        WatermarkTemplate shown = camera.cameraFragment.watermarkView.getTemplate();
        assertTrue(camera.cameraFragment.watermarkView.buildText().contains("Block B, axis 4"));
        WatermarkTemplate reloaded = null;
        for (Object t : WatermarkUtils.loadTemplates()) {
            if (((WatermarkTemplate) t).getId().equals(shown.getId())) reloaded = (WatermarkTemplate) t;
        }
        assertEquals("Block B, axis 4", ((WatermarkField) reloaded.getFields().get(3)).getContent());
        assertFalse(((WatermarkField) reloaded.getFields().get(4)).isVisible());
        assertEquals(camera.getColor(ColorRes.watermark_red), reloaded.getTextColor());
    }

    @Test
    public void reorderedShownAndRestyledTemplateIsSavedAndMarksTheNextPhoto() {
        WatermarkCameraActivity camera = openCamera();
        ToastHelper.lastClickTime = 0;
        camera.openWatermarkSettings(camera.cameraFragment.watermarkView.getTemplate());
        shadowOf(Looper.getMainLooper()).idle();
        WatermarkSettingsFragment settings = (WatermarkSettingsFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        View screen = settings.requireView();
        // in the reorder mode, a long press on "construction area" (row 3) drags it past the middle of the next row
        click(screen.findViewById(ViewIds.btnReorder));
        RecyclerView rows = laidOut(settings.recyclerView);
        View row = rows.findViewHolderForAdapterPosition(3).itemView;
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        // The down event comes first so the list has a start point when the long press begins the
        // drag.
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        row.performLongClick();
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y + 10, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, x, y + row.getHeight() * 1.2f, 0));
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, x, y + row.getHeight() * 1.2f, 0));
        click(screen.findViewById(ViewIds.btnReorder));
        // show "location" (row 2, hidden by default)
        click(laidOut(rows).findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.switchVisible));
        // green text, twice the size, as wide as the screen
        click(screen.findViewById(ViewIds.btnColorSize));
        WatermarkStyleFragment style = (WatermarkStyleFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        click(style.requireView().findViewById(ViewIds.colorGreen));
        style.scaleSeekBar.setProgress(100);
        style.widthSeekBar.setProgress(100);
        click(style.requireView().findViewById(ViewIds.btnSave));
        click(screen.findViewById(ViewIds.btnSave));

        WatermarkTemplate saved = WatermarkUtils.loadTemplate(new File(CollabPDFApplication.getRootDir(), "watermark_templates/0default.hpfwt"));
        List<?> fields = saved.getFields();
        assertEquals("construction_content", ((WatermarkField) fields.get(3)).getKey());
        assertEquals("construction_area", ((WatermarkField) fields.get(4)).getKey());
        assertTrue(((WatermarkField) fields.get(2)).isVisible());
        assertEquals(camera.getColor(ColorRes.watermark_green), saved.getTextColor());
        assertEquals(2.0f, saved.getScale(), 0.001f);
        assertEquals(camera.getResources().getConfiguration().screenWidthDp, saved.getWatermarkWidth());
        String text = camera.cameraFragment.watermarkView.buildText();
        assertTrue(text.indexOf("地点") > 0 && text.indexOf("施工内容") < text.indexOf("施工区域"));

        // the next photo's watermark box runs across the whole picture
        click(camera.cameraFragment.requireView().findViewById(ViewIds.btnCapture));
        click(camera.findViewById(ViewIds.btnSave));
        Bitmap photo = BitmapFactory.decodeFile(storedPhotos().get(0));
        assertTrue(changed(photo, photo.getWidth() * 3 / 4, photo.getHeight() / 2, photo.getWidth(), photo.getHeight()) > 1000);
    }

    @Test
    public void customFieldTitleIsCutToTenCharacters() {
        WatermarkCameraActivity camera = openCamera();
        WatermarkTemplate template = camera.cameraFragment.watermarkView.getTemplate();
        ToastHelper.lastClickTime = 0;
        camera.openWatermarkSettings(template); // what a tap on the camera's watermark does
        shadowOf(Looper.getMainLooper()).idle();
        WatermarkSettingsFragment settings = (WatermarkSettingsFragment) camera.getSupportFragmentManager().findFragmentById(ViewIds.fragmentContainer);
        int fields = template.getFields().size();
        click(settings.requireView().findViewById(ViewIds.btnAddCustom));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(ViewIds.etTitle)).setText("Inspection area");
        ((EditText) dialog.findViewById(ViewIds.etContent)).setText("North wing");
        assertEquals("10/10", ((TextView) dialog.findViewById(ViewIds.tvTitleCount)).getText().toString());
        click(dialog.findViewById(ViewIds.btn_complete));

        assertEquals(fields + 1, template.getFields().size());
        WatermarkField added = (WatermarkField) template.getFields().get(fields);
        assertEquals("Inspection", added.getTitle());
        WatermarkTemplate saved = WatermarkUtils.loadTemplate(new File(CollabPDFApplication.getRootDir(), "watermark_templates/" + template.getId() + ".hpfwt"));
        assertEquals("Inspection", ((WatermarkField) saved.getFields().get(fields)).getTitle());
    }

    @Test
    public void deniedCameraPermissionExplainsAndOpensNoCamera() {
        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, photoListIntent()).setup().get();
        chooseSource(ViewIds.tvCamera);
        ShadowActivity.PermissionsRequest request = shadowOf(list).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        list.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // Drains every recorded start, so any explicit start of the camera screen among them fails
        // the assertion.
        for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent()); // only the permission request
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("相机权限"));
    }
}
