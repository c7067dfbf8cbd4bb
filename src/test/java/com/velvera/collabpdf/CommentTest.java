package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.RecentFile;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.comment.tool.CommentSelectTool;
import app.ids.Strings;
import app.ids.ViewIds;

/** J14, J16: comments made with the viewer's tools on a PDF the test makes, opened from Home; save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTest {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static File blankPdf(String name) throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(pdf);
        }
        return pdf;
    }

    static DrawingViewActivity open(File pdf) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.openLocalFile(new RecentFile(pdf.getAbsolutePath()));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        DrawingViewActivity viewer = Robolectric.buildActivity(DrawingViewActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Non-white pixels of the page area. */
    static int inked(PDFView pdfView) {
        Bitmap bitmap = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888);
        pdfView.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 100; y < 250; y++) {
            for (int x = 40; x < 220; x++) {
                if (bitmap.getPixel(x, y) != Color.WHITE) count++;
            }
        }
        return count;
    }

    /** The pen from the tool bar, and a stroke across the page. */
    static void penStroke(DrawingViewActivity viewer, PDFView pdfView) {
        viewer.findViewById(ViewIds.toolEditPens).performClick();
        idle();
        long t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, 50, 120, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(pdfView, MotionEvent.ACTION_MOVE, 50 + 15 * i, 120 + 10 * i, t, t + 20 * i);
        }
        touch(pdfView, MotionEvent.ACTION_UP, 200, 220, t, t + 250);
        idle();
    }

    @Test
    public void aPenStrokeIsKeptDrawnAndUndone() throws Exception {
        DrawingViewActivity viewer = open(blankPdf("blank.pdf"));
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        CommentModifyBridge bridge = ((PDFCommentView) viewer.binding.commentView).commentBridge;
        int blank = inked(pdfView);
        penStroke(viewer, pdfView);
        assertTrue(bridge.isDirty());
        assertTrue(bridge.canUndo());
        int drawn = inked(pdfView);
        assertTrue("stroke pixels: " + (drawn - blank), drawn - blank > 50);

        // Undo and redo ignore a tap within half a second of the last.
        Thread.sleep(600);
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_undo));
        assertFalse(bridge.canUndo());
        assertEquals(blank, inked(pdfView));
        Thread.sleep(600);
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_redo));
        assertEquals(drawn, inked(pdfView));
    }

    @Test
    public void savedCommentsShowWhenTheFileIsOpenedAgain() throws Exception {
        File pdf = blankPdf("saved.pdf");
        DrawingViewActivity viewer = open(pdf);
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        int blank = inked(pdfView);
        penStroke(viewer, pdfView);
        int drawn = inked(pdfView);
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_save));
        String saved = viewer.getString(Strings.save_success);
        for (int i = 0; i < 100 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        assertFalse(((PDFCommentView) viewer.binding.commentView).commentBridge.isDirty());

        PDFView again = open(pdf).findViewById(ViewIds.pdfView);
        assertTrue(blank < drawn);
        assertEquals(drawn, inked(again));
    }

    @Test
    public void aCloudRectangleFromTheShapesMenuIsDrawnSelectedAndDeleted() throws Exception {
        DrawingViewActivity viewer = open(blankPdf("cloud.pdf"));
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        CommentModifyBridge bridge = ((PDFCommentView) viewer.binding.commentView).commentBridge;
        int blank = inked(pdfView);
        viewer.findViewById(ViewIds.toolEditShapes).performClick();
        idle();
        View menu = viewer.propertyPanel.popup.getContentView();
        assertTrue(ViewerTest.clickText(menu, viewer.getString(Strings.cloudline)));
        idle();
        long t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, 60, 120, t, t);
        for (int i = 1; i <= 5; i++) {
            touch(pdfView, MotionEvent.ACTION_MOVE, 60 + 28 * i, 120 + 20 * i, t, t + 20 * i);
        }
        touch(pdfView, MotionEvent.ACTION_UP, 200, 220, t, t + 150);
        idle();
        assertTrue(bridge.canUndo());
        assertTrue(inked(pdfView) - blank > 50);

        // A tap on its edge selects it; the edit panel deletes it.
        t = SystemClock.uptimeMillis() + 1000;
        touch(pdfView, MotionEvent.ACTION_DOWN, 60, 170, t, t);
        touch(pdfView, MotionEvent.ACTION_UP, 60, 170, t, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        CommentSelectTool select = (CommentSelectTool) ((PDFCommentView) viewer.binding.commentView).controller.tool;
        PopupWindow panel = (PopupWindow) select.activeHandler.panel;
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(ViewIds.edit_panel_del).performClick();
        assertEquals(blank, inked(pdfView));
    }
}
