/*
 * Robolectric tests of the Home screen's file tasks on PDFs and folders made under the app's root
 * directory: the recent and local tabs, breadcrumbs, rename, move through FolderPickerActivity,
 * share, upload, delete, search and multi-select, plus refused and edge cases. The setup clears
 * FileProvider's cached roots, records the privacy agreement in preferences and deletes the
 * first-start sample, so each test lists only the files it makes. start builds HomeActivity; list
 * switches the file pager and lays out the chosen page's RecyclerView, because rows exist only
 * once a list is measured and laid out. row, sheet, dialog and name find views by their shown text
 * or fragment tag and tap them; pickFolder runs the picker activity by hand and passes its result
 * back to Home. Each action is followed by an idle of the main looper, since the screens post
 * their work there.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.FolderPickerActivity;
import com.velvera.collabpdf.data.WeakCache;
import com.velvera.collabpdf.fragment.DocumentListFragment;
import com.velvera.collabpdf.fragment.HomeSelectionFragment;
import com.velvera.collabpdf.fragment.PathSpan;
import com.velvera.collabpdf.activity.HomeActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import app.ids.ViewIds;

/** The file jobs of the Home screen, on files made under the app's root. */
@RunWith(RobolectricTestRunner.class)
public class HomeFilesTest {

    /**
     * The app's root directory; every test makes its files and folders under it.
     */
    private File root;
    /**
     * Kept so a test can pause and resume Home, which brings the recent list up to date.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void agree() throws Exception {
        // FileProvider keeps the roots it read first for the whole run, but each test has its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Reads the private static cache field of the androidx FileProvider by name;
        // getDeclaredField throws if the field is absent.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Committed synchronously, before any activity is built, with the privacy agreement
        // recorded as given.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        root = new File(CollabPDFApplication.getRootDir());
        // The tests list files of their own making: the first start's sample goes.
        StartTest.sample().delete();
    }

    /**
     * Makes the folder if needed and writes a one-page PDF with PDFBox; a file of that name is
     * overwritten.
     */
    private File pdf(File dir, String name) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        return file;
    }

    private void start() {
        // Setup takes Home through create, start, resume and visible; the idle then runs what
        // those steps posted.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, where taps and dialogs post their work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of Home's file pager: 0 recent files, 1 local files. */
    private RecyclerView list(int page) {
        // Jumps without a smooth scroll; FragmentStateAdapter tags each page fragment "f" plus its
        // item id, which here is the page number.
        home.homeFragment.fileViewPager.setCurrentItem(page, false);
        idle();
        Fragment fragment = home.homeFragment.getChildFragmentManager().findFragmentByTag("f" + page);
        // Page 0 holds the recent list and page 1 the local list, each under its own view id.
        return laidOut(fragment.requireView().findViewById(page == 0 ? ViewIds.recentFileList : ViewIds.localFileList));
    }

    static RecyclerView laidOut(RecyclerView list) {
        idle();
        // Measures at exactly 1080 by 1920 and lays out so the RecyclerView makes its child rows;
        // only rows that fit in that height become children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Joins the file names of the child rows with commas in row order, for example "b.pdf,a.pdf";
     * a list with no rows gives "".
     */
    static String names(ViewGroup list) {
        return texts(list, ViewIds.fileName);
    }

    private static String texts(ViewGroup list, int id) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each child must hold a view of that id, or getText throws.
            TextView name = list.getChildAt(i).findViewById(id);
            out.append(out.length() == 0 ? "" : ",").append(name.getText());
        }
        return out.toString();
    }

    /**
     * Returns the first child row whose file name equals name exactly, and otherwise fails,
     * listing the names shown.
     */
    private static View row(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(ViewIds.fileName)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " not in " + names(list));
    }

    /** Taps the row's more button, then the sheet's entry of that title. */
    private void sheet(RecyclerView list, String name, String title) {
        row(list, name).findViewById(ViewIds.moreButton).performClick();
        // The more button opens a dialog whose entry list has to be laid out before its rows can
        // be searched.
        RecyclerView menu = laidOut(ShadowDialog.getLatestDialog().findViewById(ViewIds.rv_menu_items));
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(ViewIds.tv_menu_title)).getText().toString().equals(title)) {
                item.performClick();
                idle();
                return;
            }
        }
        // Fails with every entry title in the sheet when none matches.
        throw new AssertionError(title + " not in " + texts(menu, ViewIds.tv_menu_title));
    }

    /** The shown dialog fragment of that tag. */
    private static View dialog(FragmentActivity owner, String tag) {
        // The idle commits any pending fragment transaction, so the tagged fragment and its dialog
        // exist.
        idle();
        DialogFragment dialog = (DialogFragment) owner.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns the dialog window's root view, reached through its positive button.
        return dialog.getDialog().findViewById(ViewIds.positive_button).getRootView();
    }

    /** Types the name into the name dialog of that tag and confirms. */
    private static void name(FragmentActivity owner, String tag, String name) {
        View dialog = dialog(owner, tag);
        ((TextView) dialog.findViewById(ViewIds.folder_name_input)).setText(name);
        dialog.findViewById(ViewIds.positive_button).performClick();
        idle();
    }

    private void homeMenu(int item) {
        // Opens Home's popup menu and runs the item with that id without drawing the menu.
        home.homeFragment.moreButton.performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private HomeSelectionFragment select() {
        homeMenu(ViewIds.homeViewMoreSelect);
        // Selection mode replaces the fragment in Home's container; the cast fails if it did not
        // open.
        return (HomeSelectionFragment) home.getSupportFragmentManager().findFragmentById(ViewIds.homeviewContainer);
    }

    /**
     * Answers the folder picker that Home started with a tap on the folder (made first by the picker's
     * new folder button when asked) and on "move here".
     */
    private void pickFolder(String folder, boolean make) {
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The picker is built from the exact intent Home started for a result.
        FolderPickerActivity picker = Robolectric.buildActivity(FolderPickerActivity.class, started.intent).setup().get();
        if (make) {
            picker.findViewById(ViewIds.folderPickerNewBtn).performClick();
            name(picker, "create_folder", folder);
        }
        // With no folder named, the move targets the folder the picker is already in.
        if (folder != null) {
            row(laidOut(picker.findViewById(ViewIds.fileListView)), folder).performClick();
        }
        picker.findViewById(ViewIds.moveToBtn).performClick();
        // Passes the picker's result code and data back to Home as the answer to that same
        // request.
        shadowOf(home).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void recentFiles() throws Exception {
        File a = pdf(root, "a.pdf");
        File b = pdf(root, "b.pdf");
        start();
        // No file has been opened yet, so the recent list starts empty.
        assertEquals("", names(list(0)));
        // Opened from the local tab, the files go to the viewer and into the recent list.
        row(list(1), "a.pdf").performClick();
        row(list(1), "b.pdf").performClick();
        // Pause and resume make Home reload the recent list.
        controller.pause().resume();
        RecyclerView recent = list(0);
        // The file opened last comes first.
        assertEquals("b.pdf,a.pdf", names(recent));
        // Drops the activities the earlier taps started, so the next one read comes from this tap.
        shadowOf(home).clearNextStartedActivities();
        row(recent, "a.pdf").performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(DrawingViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), viewer.getStringExtra("Local_Path"));
        // The viewer intent carries a key that must still be found in WeakCache.
        assertNotNull(WeakCache.entries.get(viewer.getStringExtra("Home_ViewModel")));

        row(recent, "b.pdf").findViewById(ViewIds.moreButton).performClick();
        // The full sheet for a recent row, in its order.
        assertEquals("Open,Rename,Move,Share,Upload,Remove from recent,Delete", texts(laidOut(
                ShadowDialog.getLatestDialog().findViewById(ViewIds.rv_menu_items)), ViewIds.tv_menu_title));
        sheet(recent, "b.pdf", "Open");
        assertEquals(b.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("Local_Path"));
        sheet(recent, "b.pdf", "Share");
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share wraps the send intent; its stream must equal the Uri the application makes for the
        // file.
        assertEquals(CollabPDFApplication.toUri(b), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Upload asks a signed-out user to sign in first.
        sheet(recent, "b.pdf", "Upload");
        assertEquals(3, shadowOf(home).getNextStartedActivity().getIntExtra("DirectTo", 0));
        sheet(recent, "b.pdf", "Rename");
        // Typed without an extension, the name is shown as c.pdf.
        name(home, "rename", "c");
        assertEquals("c.pdf,a.pdf", names(list(0)));
        sheet(list(0), "c.pdf", "Remove from recent");
        // Choosing the entry closes the sheet.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("a.pdf", names(list(0)));
        // Removing from recent leaves the file on disk.
        assertTrue(new File(root, "c.pdf").exists());

        // Moved, the file stays in the recent list at its new place.
        sheet(list(0), "a.pdf", "Move");
        // The picker first makes the folder "moved" and then picks it.
        pickFolder("moved", true);
        row(list(0), "a.pdf").performClick();
        // The recent entry now opens the file from its new path.
        assertEquals(new File(root, "moved/a.pdf").getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("Local_Path"));

        homeMenu(ViewIds.homeViewClearRecentFiles);
        // Clearing asks first in a dialog tagged "clear_recent".
        dialog(home, "clear_recent").findViewById(ViewIds.positive_button).performClick();
        assertEquals("", names(list(0)));
        // Clearing the recent list deletes nothing.
        assertTrue(new File(root, "moved/a.pdf").exists());
    }

    @Test
    public void localFiles() throws Exception {
        pdf(new File(root, "plans"), "p.pdf");
        File a = pdf(root, "a.pdf");
        start();
        RecyclerView local = list(1);
        // The folder comes before a.pdf, though a sorts first by name.
        assertEquals("plans,a.pdf", names(local));
        row(local, "plans").performClick();
        assertEquals("p.pdf", names(list(1)));
        TextView path = home.findViewById(ViewIds.currentPath);
        // The breadcrumb names each level from Home down.
        assertEquals("Home > plans", path.getText().toString());

        // A new folder, then into it, and back by the breadcrumb's "plans".
        home.findViewById(ViewIds.newFolder).performClick();
        name(home, "create_folder", "sub");
        // The new folder is made inside plans and listed before the file.
        assertEquals("sub,p.pdf", names(list(1)));
        row(list(1), "sub").performClick();
        // Back from inside sub goes up one level to plans.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertEquals("Home > plans", path.getText().toString());
        row(list(1), "sub").performClick();
        assertEquals("Home > plans > sub", path.getText().toString());
        Spanned crumbs = (Spanned) path.getText();
        // Span 0 is Home, so span 1 is plans; tapping it from sub lists plans again.
        crumbs.getSpans(0, crumbs.length(), PathSpan.class)[1].onClick(path);
        idle();
        assertEquals("sub,p.pdf", names(list(1)));
        // The back button goes up from plans to the root.
        home.findViewById(ViewIds.backBtn).performClick();
        idle();
        assertEquals("plans,a.pdf", names(list(1)));

        sheet(list(1), "a.pdf", "Rename");
        name(home, "rename", "b");
        File b = new File(root, "b.pdf");
        // The renamed file keeps its extension, and the old name is gone.
        assertTrue(b.exists() && !a.exists());
        assertEquals("plans,b.pdf", names(list(1)));

        sheet(list(1), "b.pdf", "Move");
        // The picker's list starts at the root, where plans is picked without making it.
        pickFolder("plans", false);
        assertTrue(new File(root, "plans/b.pdf").exists());
        // Only the folder is left at the root.
        assertEquals("plans", names(list(1)));

        // A folder keeps the name as typed, with its files.
        sheet(list(1), "plans", "Rename");
        name(home, "rename", "drawings");
        assertTrue(new File(root, "drawings/b.pdf").exists());
        sheet(list(1), "drawings", "Delete");
        // Deleting asks first in a dialog tagged "delete_files".
        dialog(home, "delete_files").findViewById(ViewIds.positive_button).performClick();
        idle();
        // The folder is deleted together with the file inside it.
        assertFalse(new File(root, "drawings").exists());
        assertEquals("", names(list(1)));
        // An empty folder shows the no-documents notice.
        assertEquals(View.VISIBLE, home.findViewById(ViewIds.noDocumentInfo).getVisibility());
    }

    @Test
    public void search() throws Exception {
        pdf(root, "Plan-A.pdf");
        File planB = pdf(new File(root, "docs"), "plan-b.pdf");
        pdf(root, "other.pdf");
        start();
        row(list(1), "Plan-A.pdf").performClick();
        DocumentListFragment fragment = home.homeFragment;
        // The SearchView's text field, looked up by its platform id, takes focus before the query
        // is set.
        fragment.searchView.findViewById(home.getResources().getIdentifier("search_src_text", "id", "android")).requestFocus();
        fragment.searchView.setQuery("plan", false);
        idle();
        // The tabs are hidden while results are shown.
        assertEquals(View.GONE, fragment.tabPanel.getVisibility());
        RecyclerView results = laidOut(fragment.fileList);
        // The match ignores case and reaches into the docs folder; other.pdf does not match.
        assertEquals("Plan-A.pdf,plan-b.pdf", names(results));
        shadowOf(home).clearNextStartedActivities();
        row(results, "plan-b.pdf").performClick();
        assertEquals(planB.getAbsolutePath(), shadowOf(home).getNextStartedActivity().getStringExtra("Local_Path"));

        fragment.searchView.setQuery("pdf", false);
        // Although every name ends in .pdf, this query finds nothing, and the empty hint replaces
        // the list.
        assertEquals(View.VISIBLE, fragment.noResultHint.getVisibility());
        assertEquals(View.GONE, fragment.fileList.getVisibility());
        fragment.cancelSearchButton.performClick();
        // Cancelling hides the results panel and shows the tabs again.
        assertEquals(View.GONE, fragment.searchResultPanel.getVisibility());
        assertEquals(View.VISIBLE, fragment.tabPanel.getVisibility());
    }

    @Test
    public void multiSelect() throws Exception {
        File a = pdf(root, "a.pdf");
        File b = pdf(root, "b.pdf");
        pdf(new File(root, "dst"), "c.pdf");
        start();
        select();
        home.findViewById(ViewIds.homeViewSelectionCancelBtn).performClick();
        idle();
        // Cancelling selection brings the document list back into the container.
        assertTrue(home.getSupportFragmentManager().findFragmentById(ViewIds.homeviewContainer) instanceof DocumentListFragment);
        HomeSelectionFragment selection = select();
        RecyclerView files = laidOut(selection.requireView().findViewById(ViewIds.selectFileList));
        // The selection list holds files from subfolders too: c.pdf in dst is found in it below,
        // and select all later counts three files.
        assertEquals(3, files.getChildCount());
        row(files, "a.pdf").performClick();
        // Laid out again, since the click may have rebound the rows.
        row(laidOut(files), "b.pdf").performClick();
        assertEquals("2 selected", selection.countText.getText().toString());
        // Rename is disabled with more than one file selected.
        assertFalse(selection.renameBtn.isEnabled());

        home.findViewById(ViewIds.homeViewSelectionShare).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // Both selected files go into a single ACTION_SEND_MULTIPLE intent.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        home.findViewById(ViewIds.homeViewSelectionMove).performClick();
        pickFolder("new", true);
        assertTrue(new File(root, "new/a.pdf").exists() && new File(root, "new/b.pdf").exists());
        assertFalse(a.exists() || b.exists());
        // The toast counts selected, moved and failed files.
        assertEquals("2 selected, 2 moved, 0 failed", ShadowToast.getTextOfLatestToast());

        selection = select();
        row(laidOut(selection.requireView().findViewById(ViewIds.selectFileList)), "c.pdf").performClick();
        home.findViewById(ViewIds.homeViewSelectionRename).performClick();
        name(home, "rename", "d");
        // The file is renamed where it lies in dst, and the extension is kept.
        assertTrue(new File(root, "dst/d.pdf").exists());

        selection = select();
        home.findViewById(ViewIds.homeViewSelectionSelectAllBtn).performClick();
        assertEquals("3 selected", selection.countText.getText().toString());
        home.findViewById(ViewIds.homeViewSelectionDelete).performClick();
        ListView listed = dialog(home, "delete_files").findViewById(ViewIds.deleteFileAlertDialogList);
        Set<Object> listedNames = new TreeSet<>();
        for (int i = 0; i < listed.getAdapter().getCount(); i++) {
            listedNames.add(listed.getAdapter().getItem(i));
        }
        // A TreeSet sorts the listed names, so the adapter's order does not matter.
        assertEquals("[a.pdf, b.pdf, d.pdf]", listedNames.toString());
        dialog(home, "delete_files").findViewById(ViewIds.positive_button).performClick();
        idle();
        // Both folders are left empty, while the folders themselves remain.
        assertEquals(0, new File(root, "dst").list().length + new File(root, "new").list().length);
        // After deleting, selection mode ends and the document list returns.
        assertTrue(home.getSupportFragmentManager().findFragmentById(ViewIds.homeviewContainer) instanceof DocumentListFragment);
    }

    @Test
    public void anEmptyOrTakenFolderNameMakesNoFolder() throws Exception {
        File kept = pdf(new File(root, "plans"), "p.pdf");
        start();
        list(1);
        home.findViewById(ViewIds.newFolder).performClick();
        // A name made only of spaces.
        name(home, "create_folder", "  ");
        home.findViewById(ViewIds.newFolder).performClick();
        // The name of a folder that is already there.
        name(home, "create_folder", "plans");
        assertEquals("plans", names(list(1)));
        assertTrue(kept.exists());
        // Neither attempt shows any toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aMoveIntoItsOwnFolderIsRefused() throws Exception {
        File a = pdf(root, "a.pdf");
        start();
        sheet(list(1), "a.pdf", "Move");
        // The picker is closed in the folder it starts in, which is the folder a.pdf already lies
        // in, per the toast below.
        pickFolder(null, false);
        assertTrue(a.exists());
        assertEquals("A file with this name is already there", ShadowToast.getTextOfLatestToast());
        assertEquals("a.pdf", names(list(1)));
        // The same by multi-select: nothing moves and the file stays listed.
        row(laidOut(select().requireView().findViewById(ViewIds.selectFileList)), "a.pdf").performClick();
        home.findViewById(ViewIds.homeViewSelectionMove).performClick();
        pickFolder(null, false);
        // Through multi-select the refusal is counted as a failure instead.
        assertEquals("1 selected, 0 moved, 1 failed", ShadowToast.getTextOfLatestToast());
        assertEquals("a.pdf", names(list(1)));
    }

    @Test
    public void renamingAFileGoneSinceItWasListedSaysSo() throws Exception {
        File a = pdf(root, "a.pdf");
        start();
        row(laidOut(select().requireView().findViewById(ViewIds.selectFileList)), "a.pdf").performClick();
        // Deleted after it was listed and selected, so the list still shows it.
        a.delete();
        home.findViewById(ViewIds.homeViewSelectionRename).performClick();
        assertEquals("The file does not exist", ShadowToast.getTextOfLatestToast());
        // No rename dialog is added.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("rename"));
    }

    @Test
    public void theNewFolderDialogTurnedWithThePhoneStillMakesTheFolder() throws Exception {
        pdf(root, "a.pdf");
        start();
        sheet(list(1), "a.pdf", "Move");
        ActivityController<FolderPickerActivity> picker = Robolectric.buildActivity(FolderPickerActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        picker.get().findViewById(ViewIds.folderPickerNewBtn).performClick();
        // The idle shows the dialog before the activity is recreated.
        idle();
        // Recreate rebuilds the picker as a phone rotation would, and the dialog fragment is found
        // again by its tag.
        picker.recreate();
        name(picker.get(), "create_folder", "made");
        assertTrue(new File(root, "made").isDirectory());
    }

    @Test
    public void deletingAFolderTakesItsFilesOffTheRecentList() throws Exception {
        pdf(new File(root, "plans"), "p.pdf");
        start();
        row(list(1), "plans").performClick();
        // Opening p.pdf puts it on the recent list once Home resumes.
        row(list(1), "p.pdf").performClick();
        home.findViewById(ViewIds.backBtn).performClick();
        controller.pause().resume();
        assertEquals("p.pdf", names(list(0)));
        sheet(list(1), "plans", "Delete");
        dialog(home, "delete_files").findViewById(ViewIds.positive_button).performClick();
        idle();
        // Deleting the folder also took p.pdf off the recent list.
        assertEquals("", names(list(0)));
    }
}
