/*
 * Robolectric tests that open a one-page PDF made in the app's files folder from Home in the
 * viewer, then drive its tools with hand-made touch events. NATIVE graphics mode renders the
 * drawing for real, so tests measure comments by counting non-white pixels in a fixed region
 * (inked). They also read the texts a redraw draws (texts) and the comment bridge's state and
 * comments. The static helpers touch and penStroke are package-private and also used by
 * CommentSyncTest. idle advances only main-looper time, so waits on real-time work add
 * Thread.sleep.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.command.ui.MouseToolView;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.RecentFile;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import app.comment.tool.PrivacySwitchListener;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.comment.tool.CommentSelectTool;
import app.ids.Strings;
import app.ids.ViewIds;
import toast.ToastHelper;

/** Comments made with the viewer's tools on a PDF the test makes, opened from Home; save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentTest {

    static void idle() {
        // Advances the main looper's clock by 300 ms, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    static File blankPdf(String name) throws Exception {
        // Saving to this File overwrites an earlier PDF of the same name.
        File pdf = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(pdf);
        }
        return pdf;
    }

    static DrawingViewActivity open(File pdf) throws Exception {
        return viewer(pdf).get();
    }

    static ActivityController<DrawingViewActivity> viewer(File pdf) throws Exception {
        // The privacy flag is committed before Home is built, as in CommentSyncTest's setUp.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.openLocalFile(new RecentFile(pdf.getAbsolutePath()));
        // Home opens the file for a result; this takes that intent, and throws if none was
        // started.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // The controller is returned so a test can recreate the viewer; open only takes its
        // activity.
        ActivityController<DrawingViewActivity> viewer = Robolectric.buildActivity(DrawingViewActivity.class, intent).setup();
        idle();
        return viewer;
    }

    static void touch(View view, int action, float x, float y, long downTime, long time) {
        // A meta state of 0 means no modifier keys; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Non-white pixels of the page area. */
    static int inked(PDFView pdfView) {
        // The whole view is drawn into a fresh ARGB bitmap, and pixels are then counted only in x
        // 40 to 219 and y 100 to 249. That is at most 180 × 150 = 27000 pixels, and it holds the
        // strokes and shapes the tests draw.
        Bitmap bitmap = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888);
        pdfView.draw(new Canvas(bitmap));
        int count = 0;
        for (int y = 100; y < 250; y++) {
            for (int x = 40; x < 220; x++) {
                // Any pixel not exactly opaque white counts, including partly transparent ones.
                if (bitmap.getPixel(x, y) != Color.WHITE) count++;
            }
        }
        return count;
    }

    /** The pen from the tool bar, and a stroke across the page. */
    static void penStroke(DrawingViewActivity viewer, PDFView pdfView) {
        // The pen tool is picked first; idle lets its selection take effect before the touches.
        viewer.findViewById(ViewIds.toolEditPens).performClick();
        idle();
        long t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, 50, 120, t, t);
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 15 px right and 10 px down, 20 ms apart: step 10 reaches (200, 220),
            // where the up event lands at 250 ms.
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
        // The failure message gives the number of new pixels; more than 50 is taken as a drawn
        // stroke.
        assertTrue("stroke pixels: " + (drawn - blank), drawn - blank > 50);

        // Undo and redo ignore a tap within half a second of the last.
        Thread.sleep(600);
        // Undo is sent as an options-menu selection. Afterwards the count must equal the blank
        // page exactly, so nothing of the stroke remains.
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_undo));
        assertFalse(bridge.canUndo());
        assertEquals(blank, inked(pdfView));
        Thread.sleep(600);
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_redo));
        // Redo must restore the exact pixel count of the drawn stroke.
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
        // Saving reports success with a toast. The loop waits up to 100 rounds of a 20 ms sleep
        // plus 300 ms of looper time for that text.
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_save));
        String saved = viewer.getString(Strings.save_success);
        for (int i = 0; i < 100 && !saved.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
        // A successful save clears the dirty flag.
        assertFalse(((PDFCommentView) viewer.binding.commentView).commentBridge.isDirty());

        // A new viewer on the same file draws the saved stroke with exactly the same pixel count.
        PDFView again = open(pdf).findViewById(ViewIds.pdfView);
        // Without this check, the equality below would also hold if nothing had been drawn.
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
        // clickText reports whether a view with that label was found and clicked in the shapes
        // popup.
        assertTrue(ViewerTest.clickText(menu, viewer.getString(Strings.cloudline)));
        idle();
        long t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, 60, 120, t, t);
        // Five moves of 28 px right and 20 px down from (60, 120) reach (200, 220), the drag's
        // end.
        for (int i = 1; i <= 5; i++) {
            touch(pdfView, MotionEvent.ACTION_MOVE, 60 + 28 * i, 120 + 20 * i, t, t + 20 * i);
        }
        touch(pdfView, MotionEvent.ACTION_UP, 200, 220, t, t + 150);
        idle();
        assertTrue(bridge.canUndo());
        assertTrue(inked(pdfView) - blank > 50);

        // A tap on its edge selects it; the edit panel deletes it.
        t = SystemClock.uptimeMillis() + 1000;
        // (60, 170) lies on the rectangle's left edge, x 60, between y 120 and 220.
        touch(pdfView, MotionEvent.ACTION_DOWN, 60, 170, t, t);
        touch(pdfView, MotionEvent.ACTION_UP, 60, 170, t, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The cast holds only while the select tool is active after the shape is drawn; the
        // selected comment's handler owns the edit panel.
        CommentSelectTool select = (CommentSelectTool) ((PDFCommentView) viewer.binding.commentView).controller.tool;
        PopupWindow panel = (PopupWindow) select.activeHandler.panel;
        assertTrue(panel.isShowing());
        panel.getContentView().findViewById(ViewIds.edit_panel_del).performClick();
        // Deleting the only comment returns the count to the blank page's.
        assertEquals(blank, inked(pdfView));
    }
    /** Picks the tool with this label from the sub menu of a tool bar button. */
    private static void tool(DrawingViewActivity viewer, int button, int label) {
        viewer.findViewById(button).performClick();
        idle();
        // Unlike the shapes test, the result of clickText is not checked here.
        ViewerTest.clickText(viewer.propertyPanel.popup.getContentView(), viewer.getString(label));
        idle();
    }

    private static void tap(View view, float x, float y) {
        // Down times are set one second ahead of now, in tap and drag alike.
        long t = SystemClock.uptimeMillis() + 1000;
        touch(view, MotionEvent.ACTION_DOWN, x, y, t, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis() + 1000;
        touch(view, MotionEvent.ACTION_DOWN, x0, y0, t, t);
        for (int i = 1; i <= 5; i++) {
            // Integer fifths of the way: drag(v, 10, 10, 110, 10) moves through x 30, 50, 70, 90,
            // 110.
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, t, t + 30 * i);
        }
        touch(view, MotionEvent.ACTION_UP, x1, y1, t, t + 200);
        idle();
    }

    /** The measure tools place points with a cursor: a touch moves it, a release places the point. */
    private static void cursorLine(MouseToolView cursor, float length) {
        drag(cursor, 0, 0, 0, 0);
        // The middle drag runs length pixels to the right at y 10. The two drags at the origin
        // come before and after it, each ending in a release.
        drag(cursor, 10, 10, 10 + length, 10);
        drag(cursor, 0, 0, 0, 0);
    }

    /** The texts drawn on the viewer. */
    private static List<String> texts(PDFView pdfView) {
        List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is overridden, so texts drawn
        // through other overloads are not collected.
        pdfView.draw(new Canvas(Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The text dialog with this tag, with text typed in. */
    private static Dialog typeText(DrawingViewActivity viewer, String tag, String text) {
        // The dialog is found by its fragment tag; a missing tag throws here.
        Dialog dialog = ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        ((EditText) dialog.findViewById(ViewIds.text_input_editText)).setText(text);
        return dialog;
    }

    private static void click(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        idle();
    }

    private static ProxyComment commentAt(PDFCommentView comments, float x, float y) {
        // Looks on page 0, within 5 of the PDF point toPdfPoint gives for (x, 0, y), arguments in
        // that order; null when no comment is there.
        return comments.commentBridge.snapComment(0, comments.toPdfPoint(x, 0, y), 5);
    }

    @Test
    public void aPageCalibratedByTwoPointsMeasuresLengthsInItsUnitAndPrecision() throws Exception {
        DrawingViewActivity viewer = open(blankPdf("calibrate.pdf"));
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        PDFCommentView comments = (PDFCommentView) viewer.binding.commentView;
        // Length measurement stays off until the page is calibrated.
        tool(viewer, ViewIds.toolEditMeasure, Strings.measure_length);
        // While uncalibrated, picking the length tool leaves the controller on the view tool.
        assertTrue(comments.controller.isViewTool());

        tool(viewer, ViewIds.toolEditMeasure, Strings.calibration);
        List<Fragment> shown = viewer.getSupportFragmentManager().getFragments();
        ((DialogFragment) shown.get(shown.size() - 1)).getDialog().findViewById(ViewIds.scale_2pt).performClick();
        idle();
        cursorLine(comments.mouseToolView, 100);
        // 100 pixels on the page are 5 m, shown to 0.01.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(ViewIds.spinner_unit)).setSelection(3);
        idle();
        ((Spinner) dialog.findViewById(ViewIds.spinner_precision)).setSelection(2);
        ((EditText) dialog.findViewById(ViewIds.et_decimal_length)).setText("5");
        dialog.findViewById(ViewIds.positive_button).performClick();
        idle();
        // The toast confirms the calibration was accepted.
        assertEquals(viewer.getString(Strings.set_calibrate_complete), ShadowToast.getTextOfLatestToast());

        tool(viewer, ViewIds.toolEditMeasure, Strings.measure_length);
        cursorLine(comments.mouseToolView, 50);
        // On failure, the message lists every text drawn.
        assertTrue(texts(pdfView).toString(), texts(pdfView).contains("2.50 m"));

        // The global properties set the page's precision and hide its unit.
        viewer.findViewById(ViewIds.toolEditProperty).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((Spinner) popup.getContentView().findViewById(ViewIds.spinner_precision)).setSelection(1);
        popup.getContentView().findViewById(ViewIds.cb_show_unit).performClick();
        idle();
        popup.dismiss();
        assertTrue(texts(pdfView).toString(), texts(pdfView).contains("2.5"));
    }

    @Test
    public void theCalibrationMethodDialogRebuiltWithTheViewerCloses() throws Exception {
        ActivityController<DrawingViewActivity> viewer = viewer(blankPdf("rebuilt.pdf"));
        tool(viewer.get(), ViewIds.toolEditMeasure, Strings.calibration);
        // The calibration method dialog is the fragment implementing PrivacySwitchListener.
        assertTrue(viewer.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacySwitchListener));
        viewer.recreate();
        idle();
        // After recreate, no such fragment is left, so the dialog does not come back with the
        // rebuilt viewer.
        assertFalse(viewer.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof PrivacySwitchListener));
    }

    @Test
    public void multilineTextIsPlacedWhereTappedAndNoTextMakesNone() throws Exception {
        DrawingViewActivity viewer = open(blankPdf("text.pdf"));
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        PDFCommentView comments = (PDFCommentView) viewer.binding.commentView;
        tool(viewer, ViewIds.toolEditText, Strings.multiline_text);
        tap(pdfView, 80, 150);
        Dialog blank = typeText(viewer, "add_text", "  ");
        // Text of only spaces keeps the positive button disabled; cancelling then leaves nothing
        // to undo.
        assertFalse(blank.findViewById(ViewIds.positive_button).isEnabled());
        click(blank, ViewIds.negative_button);
        assertFalse(comments.commentBridge.canUndo());

        tap(pdfView, 80, 150);
        click(typeText(viewer, "add_text", "Two\nlines"), ViewIds.positive_button);
        // The comment is found 5 px inside the tapped point and keeps the newline in its text.
        assertEquals("Two\nlines", commentAt(comments, 85, 155).text);
        // The two lines are drawn as separate texts.
        assertTrue(texts(pdfView).containsAll(List.of("Two", "lines")));
        // A pen stroke drawn after it keeps no text: selected, it offers no text edit.
        penStroke(viewer, pdfView);
        // Back leaves the pen tool; the later cast shows the select tool is active, so the tap
        // near the stroke's end selects it.
        viewer.getOnBackPressedDispatcher().onBackPressed();
        tap(pdfView, 185, 210);
        PopupWindow panel = (PopupWindow) ((CommentSelectTool) comments.controller.tool).activeHandler.panel;
        // The selected stroke's panel hides the text edit button.
        assertEquals(View.GONE, panel.getContentView().findViewById(ViewIds.edit_panel_editText).getVisibility());
    }

    @Test
    public void aSelectedTextIsMovedEditedAndGivenAColourAndWidth() throws Exception {
        DrawingViewActivity viewer = open(blankPdf("select.pdf"));
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        PDFCommentView comments = (PDFCommentView) viewer.binding.commentView;
        tool(viewer, ViewIds.toolEditText, Strings.multiline_text);
        tap(pdfView, 80, 150);
        click(typeText(viewer, "add_text", "Note"), ViewIds.positive_button);

        tap(pdfView, 85, 155);
        // The first tap selects the note; the drag then moves it 30 px to the right.
        drag(pdfView, 85, 155, 115, 155);
        // Nothing is left at the old spot after the move.
        assertNull(commentAt(comments, 85, 155));
        PopupWindow panel = (PopupWindow) ((CommentSelectTool) comments.controller.tool).activeHandler.panel;
        panel.getContentView().findViewById(ViewIds.edit_panel_editText).performClick();
        idle();
        // Editing uses the dialog tagged "edit_text", not "add_text".
        click(typeText(viewer, "edit_text", "Moved"), ViewIds.positive_button);
        panel.getContentView().findViewById(ViewIds.edit_panel_property).performClick();
        View properties = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        properties.findViewById(ViewIds.color3).performClick();
        properties.findViewById(ViewIds.line_width_plus).performClick();
        ProxyComment moved = commentAt(comments, 115, 155);
        assertEquals("Moved", moved.text);
        // color3 gives 0xFF6B51C0, and one press of line_width_plus gives a width of 1.1.
        assertEquals(0xFF6B51C0, moved.color);
        assertEquals(1.1f, moved.lineWidth, 0.001);
    }

    @Test
    public void globalPropertiesGoToNewCommentsAndCommentsHide() throws Exception {
        DrawingViewActivity viewer = open(blankPdf("global.pdf"));
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        PDFCommentView comments = (PDFCommentView) viewer.binding.commentView;
        int blank = inked(pdfView);
        ToastHelper.lastClickTime = 0; // a click of the test before, within the real-time double-click guard
        viewer.findViewById(ViewIds.toolEditProperty).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(ViewIds.color3).performClick();
        popup.getContentView().findViewById(ViewIds.line_width_plus).performClick();
        popup.getContentView().findViewById(ViewIds.text_height_plus).performClick();
        popup.dismiss();
        penStroke(viewer, pdfView);
        // The stroke starts at (50, 120), so the point finds it.
        ProxyComment stroke = commentAt(comments, 50, 120);
        assertEquals(0xFF6B51C0, stroke.color);
        assertEquals(1.1f, stroke.lineWidth, 0.001);
        // One press of text_height_plus gives new comments a text size of 13.
        assertEquals(13, stroke.textSize);

        MenuItem visible = viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_commentVisiable);
        // The same menu item toggles: the first selection hides all comments down to the blank
        // count, the second shows them again.
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, visible);
        assertEquals(blank, inked(pdfView));
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, visible);
        assertTrue(inked(pdfView) > blank);
    }
}
