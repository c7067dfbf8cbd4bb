/*
 * Robolectric tests, with native graphics, of the PDF viewer as Home opens it. makePdf writes a
 * three-page A4 document with PDFBox, with text lines, a link, a two-level outline and an optional
 * user password. open stores consent, has HomeActivity open the file, and builds
 * DrawingViewActivity from the intent Home started for a result. The tests then drive the viewer
 * with synthetic touches from touch, sheet rows tapped by clickText and moreMenu, and fixed slices
 * of fake main-looper time from idle, and check page, zoom, search and outline state. The static
 * home field keeps the latest Home, so a test can hand the viewer's result back to it.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.RecentFile;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.ids.Strings;
import app.ids.ViewIds;

/** The viewer, opened from Home on PDFs the test makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

    /** Pages "Drawing page N" with "Valve VN" below; page 2 also names a "spare valve"; a link; an outline. */
    private static File makePdf(String name, String password) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            // Helvetica Bold is one of the standard 14 fonts, so PDFBox embeds nothing and the
            // text stays extractable for search and selection.
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            for (int i = 1; i <= 3; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.beginText();
                    content.setFont(font, 48);
                    // The first line starts 60 pt from the left and 700 pt up on the roughly 595
                    // by 842 pt page. The second line sits 80 pt lower, with its baseline at y
                    // 620.
                    content.newLineAtOffset(60, 700);
                    content.showText("Drawing page " + i);
                    content.newLineAtOffset(0, -80);
                    // Only page 2's second line holds two matches for valve ("Valve" and "spare
                    // valve"), so a search for valve finds four in all: V1, two on page 2, and V3.
                    content.showText("Valve V" + i + (i == 2 ? " spare valve" : ""));
                    content.endText();
                }
            }
            // A link on page 1's second line to page 3.
            PDAnnotationLink link = new PDAnnotationLink();
            // PDRectangle takes x, y, width and height, so the link spans x 60 to 400 and y 610 to
            // 670, which covers the second line at baseline 620 and its 48 pt glyphs.
            link.setRectangle(new PDRectangle(60, 610, 340, 60));
            PDActionGoTo goTo = new PDActionGoTo();
            PDPageFitDestination toPage3 = new PDPageFitDestination();
            // getPage is zero-based, so index 2 is the third page. getCurrentPage is zero-based
            // too, which is why the tap on this link expects 2.
            toPage3.setPage(doc.getPage(2));
            goTo.setDestination(toPage3);
            link.setAction(goTo);
            doc.getPage(0).getAnnotations().add(link);
            PDDocumentOutline outline = new PDDocumentOutline();
            doc.getDocumentCatalog().setDocumentOutline(outline);
            // Two top-level entries, Plans and Notes, with Ground floor and Roof under Plans. The
            // outline test counts 2 rows collapsed and 4 with Plans expanded.
            PDOutlineItem plans = item(outline, "Plans", doc.getPage(0));
            item(plans, "Ground floor", doc.getPage(1));
            item(plans, "Roof", doc.getPage(2));
            item(outline, "Notes", doc.getPage(0));
            if (password != null) {
                // The given password is the user password that the viewer must ask for. The
                // default AccessPermission grants every permission.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner", password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Each entry gets a whole-page fit destination and is appended after its existing siblings, so
     * the order of entries follows the order of calls.
     */
    private static PDOutlineItem item(PDOutlineNode parent, String title, PDPage page) {
        PDOutlineItem item = new PDOutlineItem();
        item.setTitle(title);
        PDPageFitDestination destination = new PDPageFitDestination();
        destination.setPage(page);
        item.setDestination(destination);
        parent.addLast(item);
        return item;
    }

    /**
     * Advances the main looper's fake clock by 300 ms and runs whatever falls due. Work on other
     * threads is not waited for, which is why the search tests also sleep in a loop.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * Reassigned by every open, so after a test opens twice it holds the second Home.
     */
    private static HomeActivity home;

    /** Home's open of a local file, then the viewer it starts. */
    private static ActivityController<DrawingViewActivity> open(File pdf) {
        // Consent is stored first so that Home shows no consent dialog on top of everything.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // openLocalFile must report success. Home starts the viewer for a result, so its intent is
        // read back from getNextStartedActivityForResult.
        assertTrue(home.openLocalFile(new RecentFile(pdf.getAbsolutePath())));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // The viewer is built from Home's own intent, so its extras are exactly the ones Home
        // sets. The idle that follows lets the load settle.
        ActivityController<DrawingViewActivity> viewer = Robolectric.buildActivity(DrawingViewActivity.class, intent).setup();
        idle();
        return viewer;
    }

    private static PDFView pdfView(Activity viewer) {
        return viewer.findViewById(ViewIds.pdfView);
    }

    private static void touch(View view, int action, float x, float y, long downTime, long time) {
        // The event is built with metaState 0. Every event of one gesture must carry the same
        // downTime so the gesture detectors treat them as one gesture. Each event is recycled once
        // it has been dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Taps the view holding a text (a menu sheet's row, a button) inside root. */
    static boolean clickText(View root, String text) {
        // On a TextView whose text equals the target, climbs through its parents to the nearest
        // view with a click listener, which may be a row container rather than the text itself. It
        // clicks that view and returns the click's result.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        // Otherwise searches the children depth-first in order, and stops at the first match that
        // clicks. Returns false when nothing matched, or when a match had no clickable ancestor
        // and no later child matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The toolbar's more menu, then one of its items. */
    private static void moreMenu(DrawingViewActivity viewer, int title) {
        // Selects the more-option item as the options menu would, then taps the row whose text is
        // the string resource title in the dialog that opens. It idles after each step.
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_moreOption));
        idle();
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString(title)));
        idle();
    }

    @Test
    public void opensFromHomeAndDrawsThePages() throws Exception {
        DrawingViewActivity viewer = open(makePdf("drawing.pdf", null)).get();
        PDFView pdfView = pdfView(viewer);
        assertEquals(3, pdfView.G_3.d);
        // The comment engine works on the opened document.
        assertEquals(pdfView.G_3.document.nativeDoc, ((PDFCommentView) viewer.binding.commentView).commentBridge.nativeHandle);
        // Draws the view onto a white bitmap. In native graphics mode this really renders the
        // pages, so more than 300 pixels with luminance below 0.3 are taken as the drawn text.
        Bitmap bitmap = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        pdfView.draw(new Canvas(bitmap));
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.luminance(bitmap.getPixel(x, y)) < 0.3f) dark++;
            }
        }
        assertTrue("text pixels: " + dark, dark > 300);
        // A tap on the link goes to its page.
        double[] link = pdfView.M(0, 150, 640);
        long t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, (float) link[0], (float) link[1], t, t);
        touch(pdfView, MotionEvent.ACTION_UP, (float) link[0], (float) link[1], t, t + 50);
        // The up event comes 50 ms after the down event. Idling 500 ms then passes Android's 300
        // ms double-tap timeout, so the touch is taken as a single tap and the link is followed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(2, pdfView.getCurrentPage());
    }

    @Test
    public void pagesTurnZoomSwitchToContinuousJumpRotateAndTheLastPageIsKept() throws Exception {
        File pdf = makePdf("plan.pdf", null);
        ActivityController<DrawingViewActivity> controller = open(pdf);
        DrawingViewActivity viewer = controller.get();
        PDFView pdfView = pdfView(viewer);
        assertFalse(pdfView.V);
        // Single page: a fling upwards turns to the next page.
        long t = SystemClock.uptimeMillis();
        // The finger moves up 150 px in 30 ms, from y 300 to 150, which is fast enough for a
        // fling. In single-page mode that turns exactly one page, to index 1.
        float x = pdfView.getWidth() / 2f;
        touch(pdfView, MotionEvent.ACTION_DOWN, x, 300, t, t);
        touch(pdfView, MotionEvent.ACTION_MOVE, x, 250, t, t + 10);
        touch(pdfView, MotionEvent.ACTION_MOVE, x, 200, t, t + 20);
        touch(pdfView, MotionEvent.ACTION_UP, x, 150, t, t + 30);
        assertEquals(1, pdfView.getCurrentPage());
        // A double tap zooms in.
        t += 1000;
        // Two taps 150 ms apart, each with its own downTime, fall within the double-tap timeout.
        // The expected zoom afterwards is 2.5.
        touch(pdfView, MotionEvent.ACTION_DOWN, x, 200, t, t);
        touch(pdfView, MotionEvent.ACTION_UP, x, 200, t, t + 50);
        touch(pdfView, MotionEvent.ACTION_DOWN, x, 200, t + 150, t + 150);
        touch(pdfView, MotionEvent.ACTION_UP, x, 200, t + 150, t + 200);
        assertEquals(2.5f, pdfView.getZoom(), 0.01f);

        moreMenu(viewer, Strings.scan_settings);
        // Scan settings opens a second sheet, and its Continuous page row switches mode. The zoom
        // is expected to return to 1 after the switch.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString(Strings.continuous_page)));
        idle();
        assertTrue(pdfView.V);
        assertEquals(1f, pdfView.getZoom(), 0.01f);
        // Dragging the page handle to the bottom jumps to the last page, also while a fling back up runs.
        View handle = pdfView.e0_3;
        t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, x, 150, t, t);
        touch(pdfView, MotionEvent.ACTION_MOVE, x, 200, t, t + 10);
        touch(pdfView, MotionEvent.ACTION_MOVE, x, 250, t, t + 20);
        touch(pdfView, MotionEvent.ACTION_UP, x, 300, t, t + 30);
        // The handle's events share the fling's time base. A y of 2000 lies far below the view, so
        // the drag ends at the handle's lowest point.
        touch(handle, MotionEvent.ACTION_DOWN, 10, 10, t, t);
        touch(handle, MotionEvent.ACTION_MOVE, 10, 2000, t, t + 10);
        touch(handle, MotionEvent.ACTION_UP, 10, 2000, t, t + 20);
        // Called directly, as a drawn frame would call it, so the fling still running gets its
        // step before the page is checked.
        pdfView.computeScroll(); // the next frame
        assertEquals(2, pdfView.getCurrentPage());

        moreMenu(viewer, Strings.screen_switch);
        // Screen switch requests landscape. setQualifiers with configurationChange then makes
        // Robolectric deliver a configuration change, and because the same instance is kept, the
        // viewer handles the change itself rather than being recreated.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.getRequestedOrientation());
        // The phone turns: the same viewer stays open on the document and its page.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(viewer, controller.get());
        assertFalse(viewer.isFinishing());
        assertEquals(3, pdfView.G_3.d);
        assertEquals(2, pdfView.getCurrentPage());

        // Closed and opened again: the same mode and page.
        controller.pause().stop().destroy();
        PDFView again = pdfView(open(pdf).get());
        assertTrue(again.V);
        assertEquals(2, again.getCurrentPage());
    }

    @Test
    public void aPasswordPdfAsksUntilTheRightPasswordIsGiven() throws Exception {
        DrawingViewActivity viewer = open(makePdf("locked.pdf", "s3cret")).get();
        assertEquals(null, pdfView(viewer).G_3);
        // Each enterPassword call first asserts that the password dialog is present, so the second
        // call also shows that a wrong password brings the dialog back.
        enterPassword(viewer, "wrong");
        assertEquals(null, pdfView(viewer).G_3);
        enterPassword(viewer, "s3cret");
        assertEquals(3, pdfView(viewer).G_3.d);
    }

    private static void enterPassword(DrawingViewActivity viewer, String password) {
        // The dialog is looked up by its fragment tag, input_password.
        DialogFragment dialog = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("input_password");
        assertNotNull(dialog);
        View view = dialog.getDialog().getWindow().getDecorView();
        ((TextView) view.findViewById(ViewIds.text_input_editText)).setText(password);
        // The positive button submits the password; the idle lets the open attempt and any new
        // dialog run.
        view.findViewById(ViewIds.positive_button).performClick();
        idle();
    }

    @Test
    public void aFileThatCannotBeOpenedReturnsFailureToHome() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.pdf");
        // Plain text under a .pdf name, so the file cannot be parsed as a PDF.
        Files.write(broken.toPath(), "not a PDF".getBytes());
        DrawingViewActivity viewer = open(broken).get();
        assertTrue(viewer.isFinishing());
        // 4 is the result code the viewer sets on a failed open, and Home acts on it below.
        assertEquals(4, shadowOf(viewer).getResultCode());
        assertEquals(viewer.getString(Strings.open_pdf_error), ShadowToast.getTextOfLatestToast());
        // Home gets the failure and drops the file from its recent files.
        assertTrue(home.viewModel.store.recentFiles.contains(new RecentFile(broken.getAbsolutePath())));
        // receiveResult matches Home's pending request by the viewer's intent and delivers code 4
        // with no data.
        shadowOf(home).receiveResult(viewer.getIntent(), 4, null);
        assertFalse(home.viewModel.store.recentFiles.contains(new RecentFile(broken.getAbsolutePath())));
    }

    @Test
    public void searchStepsThroughMatchesAndSelectedTextIsCopiedAndShared() throws Exception {
        DrawingViewActivity viewer = open(makePdf("search.pdf", null)).get();
        PDFView pdfView = pdfView(viewer);
        viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_searchText).expandActionView();
        viewer.searchMenuController.searchView.setQuery("valve", true);
        RecyclerView results = viewer.layoutController.searchFragment.getView().findViewById(ViewIds.searchResultList);
        // Submitting valve starts the search off the main thread. The loop waits up to 50 times 20
        // ms of real time, idling between sleeps, until pdfView.x reaches 3.
        for (int i = 0; i < 50 && pdfView.x < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        // Four rows: Valve V1, the two matches on page 2, and Valve V3.
        assertEquals(4, results.getAdapter().getItemCount());
        // The second result is the first match on page 2.
        results.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        assertEquals(1, pdfView.getCurrentPage());
        assertEquals(0, pdfView.w);
        View navigation = viewer.binding.placeholderBottom;
        // next moves to page 2's second match before it crosses to page 3, and last steps back
        // from page 3 to that second match.
        navigation.findViewById(ViewIds.nextPosition).performClick();
        assertEquals(1, pdfView.v.page);
        assertEquals(1, pdfView.w);
        navigation.findViewById(ViewIds.nextPosition).performClick();
        assertEquals(2, pdfView.getCurrentPage());
        navigation.findViewById(ViewIds.lastPosition).performClick();
        assertEquals(1, pdfView.getCurrentPage());
        assertEquals(1, pdfView.w);

        // A long press on a word selects it; the popup's copy puts it on the clipboard.
        double[] word = pdfView.M(1, 120, 715);
        long t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, (float) word[0], (float) word[1], t, t);
        // Holding for 800 ms of fake time passes the long-press timeout before the up event, so
        // the press selects the word instead of tapping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(pdfView, MotionEvent.ACTION_UP, (float) word[0], (float) word[1], t, SystemClock.uptimeMillis());
        assertEquals("Drawing", pdfView.selectionText);
        viewer.popupWindow.getContentView().findViewById(ViewIds.menu_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Drawing", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Selected again, the popup's share sends it as text.
        t = SystemClock.uptimeMillis();
        touch(pdfView, MotionEvent.ACTION_DOWN, (float) word[0], (float) word[1], t, t);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(pdfView, MotionEvent.ACTION_UP, (float) word[0], (float) word[1], t, SystemClock.uptimeMillis());
        viewer.popupWindow.getContentView().findViewById(ViewIds.menu_share).performClick();
        // Share starts a chooser, whose EXTRA_INTENT holds the send intent with the selected text.
        // The popup is expected to close afterwards.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Drawing", send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(viewer.popupWindow.isShowing());
    }

    @Test
    public void outlineExpandsFiltersAndJumps() throws Exception {
        DrawingViewActivity viewer = open(makePdf("outline.pdf", null)).get();
        // The bookmark item opens the outline in the full placeholder, first listing only the two
        // top-level entries.
        moreMenu(viewer, Strings.bookmark);
        View panel = viewer.binding.placeholderFull;
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView list = panel.findViewById(ViewIds.bookmarkList);
        assertEquals(2, list.getAdapter().getItemCount());
        // Expanding "Plans" lists its two children under it.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.bookmarkExpandIcon).performClick();
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        // Filtering keeps the matching entries with their parents.
        ((android.widget.SearchView) panel.findViewById(ViewIds.bookmarkSearch)).setQuery("roof", false);
        idle();
        // With roof, two rows remain, Plans and Roof. The lowercase query still matching Roof
        // shows that the filter ignores case. Tapping Roof must jump to page index 2 and hide the
        // panel.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(clickText(list, "Roof"));
        idle();
        assertEquals(2, pdfView(viewer).getCurrentPage());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void previousMatchOnItsPageBringsThatPageBack() throws Exception {
        DrawingViewActivity viewer = open(makePdf("back.pdf", null)).get();
        PDFView pdfView = pdfView(viewer);
        viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_searchText).expandActionView();
        viewer.searchMenuController.searchView.setQuery("valve", true);
        for (int i = 0; i < 50 && pdfView.x < 3; i++) {
            Thread.sleep(20);
            idle();
        }
        idle();
        // The third result is the second match on page 2; then the page is turned to page 3.
        RecyclerView results = viewer.layoutController.searchFragment.getView().findViewById(ViewIds.searchResultList);
        // Index 2 is the spare valve, page 2's second match.
        results.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        long t = SystemClock.uptimeMillis();
        float x = pdfView.getWidth() / 2f;
        // A shorter upward fling, 150 px in 30 ms, still turns one page, to page 3.
        touch(pdfView, MotionEvent.ACTION_DOWN, x, 300, t, t);
        touch(pdfView, MotionEvent.ACTION_MOVE, x, 200, t, t + 20);
        touch(pdfView, MotionEvent.ACTION_UP, x, 150, t, t + 30);
        assertEquals(2, pdfView.getCurrentPage());
        // last goes to the previous match, page 2's first, and brings page 2 back even though the
        // view had moved on to page 3.
        viewer.binding.placeholderBottom.findViewById(ViewIds.lastPosition).performClick();
        assertEquals(0, pdfView.w);
        assertEquals(1, pdfView.getCurrentPage());
    }

    @Test
    public void aCloudFileWithoutItsPathIsPausedWithoutACrash() {
        // Cloud extras with an empty File_Path: the viewer must survive pause without ever loading
        // a document.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawingViewActivity.class)
                .putExtra("Project_Id", "p1").putExtra("File_Id", "f1").putExtra("File_Path", "");
        ActivityController<DrawingViewActivity> viewer = Robolectric.buildActivity(DrawingViewActivity.class, intent).setup();
        viewer.pause();
        assertEquals(null, pdfView(viewer.get()).G_3);
    }
}
