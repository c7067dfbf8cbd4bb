/*
 * Robolectric tests with native graphics that drive the PDF viewer through each way it writes the
 * open document: save as into a folder picked from a document tree, share, a silent save when
 * another app hands over a file, and the save prompt on back, plus the calibration help page. Most
 * tests start from drawnOn, which opens a blank PDF through CommentTest and draws one pen stroke,
 * so the comment bridge reports unsaved changes. CommentTest.inked gives a count for the page
 * view, and a test compares it before saving and after the file is opened again. Saving reports
 * back through a toast, so waitForToast polls for it while running the main looper. Every tap is
 * followed by an idle so the work it posts runs before anything is checked.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.GuideActivity;
import com.velvera.collabpdf.activity.ReceiverActivity;
import com.velvera.collabpdf.comment.PDFCommentView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import app.handlers.GuideJsInterface;
import app.ids.Strings;
import app.ids.ViewIds;
import stubs.FolderDocumentsProvider;

/** Save as into a picked folder, share, silent auto-save, back with the save prompt, help pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentSaveTest {

    /**
     * Looks up the viewer's PDF page view by its id.
     */
    private static PDFView pdfView(DrawingViewActivity viewer) {
        return viewer.findViewById(ViewIds.pdfView);
    }

    private static boolean dirty(DrawingViewActivity viewer) {
        // Reads the comment bridge's unsaved-changes flag; the cast assumes the binding's comment
        // view is a PDFCommentView.
        return ((PDFCommentView) viewer.binding.commentView).commentBridge.isDirty();
    }

    /** The viewer on pdf, with a pen stroke drawn and not yet saved. */
    private static DrawingViewActivity drawnOn(File pdf) throws Exception {
        DrawingViewActivity viewer = CommentTest.open(pdf);
        CommentTest.penStroke(viewer, pdfView(viewer));
        // Guards each save test: without a dirty start, a later check that the flag is cleared
        // would pass even if nothing was saved.
        assertTrue(dirty(viewer));
        return viewer;
    }

    private static void moreMenu(DrawingViewActivity viewer, int title) {
        // Calls the menu handler directly with the options-panel feature and the toolbar's more
        // item, which opens a dialog of entries.
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_moreOption));
        // Lets the dialog show before its views are searched.
        CommentTest.idle();
        // Clicks the entry in the latest dialog whose text equals the string resource title, and
        // fails if no entry has that text.
        assertTrue(ViewerTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString(title)));
        CommentTest.idle();
    }

    private static void waitForToast(DrawingViewActivity viewer, int text) throws Exception {
        // Polls up to 100 times with 20 ms sleeps, about two seconds, idling each round so a save
        // finishing off the main thread can post its toast; it stops as soon as the toast text
        // matches.
        for (int i = 0; i < 100 && !viewer.getString(text).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            CommentTest.idle();
        }
        // On a timeout this fails and shows both the expected and the latest toast text.
        assertEquals(viewer.getString(text), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsWritesTheDocumentIntoThePickedFolder() throws Exception {
        File pdf = CommentTest.blankPdf("plan.pdf");
        DrawingViewActivity viewer = drawnOn(pdf);
        // Kept to check that the copy shown after saving carries the same drawing.
        int drawn = CommentTest.inked(pdfView(viewer));
        // The phone's document tree picker and the storage it hands out.
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        // Registers a picker activity with this filter so that an ACTION_OPEN_DOCUMENT_TREE intent
        // resolves to an activity in the shadow package manager.
        IntentFilter filter = new IntentFilter(Intent.ACTION_OPEN_DOCUMENT_TREE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(viewer.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(viewer.getPackageManager()).addIntentFilterForActivity(picker, filter);
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Download");
        folder.mkdirs();
        // The tree Uri for the folder, returned below as the picker's result.
        Uri tree = FolderDocumentsProvider.install(folder);

        moreMenu(viewer, Strings.save_as);
        // Save as starts the tree picker for a result; the test answers it with RESULT_OK and the
        // tree Uri as data.
        Intent pick = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.getAction());
        shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        waitForToast(viewer, Strings.save_success);

        // The copy is written under the source file's name in the picked folder.
        File copy = new File(folder, "plan.pdf");
        try (PDDocument doc = Loader.loadPDF(copy)) {
            assertEquals(1, doc.getNumberOfPages());
        }
        // The viewer now shows the new copy, comments and all.
        CommentTest.idle();
        // The viewer has switched its local file away from the source PDF.
        assertNotEquals(pdf, viewer.localFile);
        assertEquals(drawn, CommentTest.inked(pdfView(viewer)));
    }

    @Test
    public void shareSavesTheCommentsThenOffersTheFile() throws Exception {
        File pdf = CommentTest.blankPdf("share.pdf");
        DrawingViewActivity viewer = drawnOn(pdf);
        moreMenu(viewer, Strings.share);
        waitForToast(viewer, Strings.save_success);
        CommentTest.idle();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps an ACTION_SEND intent in a chooser; the inner intent is read from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        // Only the end of the stream Uri is checked, so it must name the shared file.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString().endsWith("share.pdf"));
        // Share saved the comments before offering the file, so nothing is left unsaved.
        assertFalse(dirty(viewer));
    }

    @Test
    public void anotherAppsFileSilentlySavesTheOpenDocument() throws Exception {
        File pdf = CommentTest.blankPdf("open.pdf");
        DrawingViewActivity viewer = drawnOn(pdf);
        int drawn = CommentTest.inked(pdfView(viewer));
        // Another app hands a PDF over while the viewer holds unsaved comments.
        File other = new File(Environment.getExternalStorageDirectory(), "other.pdf");
        // The second blank PDF is moved into external storage so it can be passed as a file Uri.
        assertTrue(CommentTest.blankPdf("other.pdf").renameTo(other));
        // Only create runs on the receiver, and that is enough to make the open viewer save.
        Robolectric.buildActivity(ReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(other))).create();
        assertFalse(dirty(viewer));
        // Opening the first file again shows the stroke, so it was written to disk.
        assertEquals(drawn, CommentTest.inked(pdfView(CommentTest.open(pdf))));
    }

    @Test
    public void backWithUnsavedCommentsAsksAndDoesWhatIsChosen() throws Exception {
        File saved = CommentTest.blankPdf("keep.pdf");
        File dropped = CommentTest.blankPdf("drop.pdf");
        // Baseline count of a never-drawn page, taken before the loop draws on this file.
        int blank = CommentTest.inked(pdfView(CommentTest.open(dropped)));
        int drawn = 0;
        // The first file takes the prompt's positive button and is saved; the second takes the
        // negative button and is dropped.
        for (File pdf : new File[]{saved, dropped}) {
            DrawingViewActivity viewer = drawnOn(pdf);
            drawn = CommentTest.inked(pdfView(viewer));
            // The first back leaves the pen, the second asks.
            viewer.getOnBackPressedDispatcher().onBackPressed();
            viewer.getOnBackPressedDispatcher().onBackPressed();
            CommentTest.idle();
            // The save prompt is a dialog fragment tagged "save_file".
            DialogFragment prompt = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("save_file");
            prompt.requireDialog().findViewById(pdf == saved ? ViewIds.positive_button : ViewIds.negative_button).performClick();
            // Only the save path waits for the success toast; dropping shows none.
            if (pdf == saved) waitForToast(viewer, Strings.save_success);
            CommentTest.idle();
            assertTrue(viewer.isFinishing());
        }
        // Each file is opened again: the saved one shows the stroke and the dropped one matches
        // the blank baseline.
        assertEquals(drawn, CommentTest.inked(pdfView(CommentTest.open(saved))));
        assertEquals(blank, CommentTest.inked(pdfView(CommentTest.open(dropped))));
    }

    @Test
    public void calibrationOpensItsHelpPageWhichTheGotItButtonCloses() throws Exception {
        DrawingViewActivity viewer = CommentTest.open(CommentTest.blankPdf("help.pdf"));
        // Measure tools, calibration, then two points: the first time, its help page opens.
        viewer.findViewById(ViewIds.toolEditMeasure).performClick();
        RecyclerView list = viewer.propertyPanel.subToolBarView.findViewById(ViewIds.recycler_view);
        // The sub-tool list is not laid out, so the row at position 0 is created and bound by hand
        // before it is clicked.
        RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(item, 0);
        item.itemView.performClick();
        CommentTest.idle();
        // The calibration panel is taken as the last fragment added to the manager.
        List<Fragment> shown = viewer.getSupportFragmentManager().getFragments();
        shown.get(shown.size() - 1).requireView().findViewById(ViewIds.scale_2pt).performClick();
        Intent help = shadowOf(viewer).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), help.getComponent().getClassName());

        // Setup takes the guide through create, start and resume, using the intent the viewer
        // started.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
        ShadowWebView web = shadowOf(guide.webView);
        assertEquals("file:///android_asset/guide/calibrate.html", web.getLastLoadedUrl());
        try (InputStream page = guide.getAssets().open("guide/calibrate.html")) {
            // The test calls onFinish directly instead of running the page's script, so this
            // confirms the page's button really calls the bridge.
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("nativeBridge.onFinish()"));
        }
        // The page's button calls the bridge from the WebView's thread.
        Thread button = new Thread(() -> ((GuideJsInterface) web.getJavascriptInterface("nativeBridge")).onFinish());
        button.start();
        // Joining makes sure the call has returned; the idle after it runs what it posted to the
        // main looper before finishing is checked.
        button.join();
        CommentTest.idle();
        assertTrue(guide.isFinishing());
    }
}
