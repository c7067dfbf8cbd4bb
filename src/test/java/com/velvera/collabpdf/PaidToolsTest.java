/*
 * Robolectric tests of the drawing viewer's paid comment tools, run against a local server. Logged
 * out, a paid tool sends the user to the account screen. Logged in without membership, it opens
 * the member dialog. Once makeVip has routed every authority check to a passing answer, each tool
 * draws, numbers or measures on the page. Every test starts from start(), and logIn must run
 * before open so the viewer is built with the session in place. Tools are chosen through a toolbar
 * sub menu, gestures go through the shared drag helper, and results are read back by snapping to
 * the comment nearest a screen point converted to page coordinates.
 */
package com.velvera.collabpdf;

import static com.velvera.collabpdf.AccountPagesTest.at;
import static com.velvera.collabpdf.CommentTest.drag;
import static com.velvera.collabpdf.CommentTest.idle;
import static com.velvera.collabpdf.CommentTest.touch;
import static com.velvera.collabpdf.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.RecentFile;
import com.lorvivo.util.Point2D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.comment.tool.ArrowTool;
import app.comment.tool.EllipseTool;
import app.comment.tool.AutoNumberTool;
import app.comment.tool.LineTool;
import app.comment.tool.MultiPointTool;
import app.comment.tool.PhotoComment;
import app.comment.tool.PolygonTool;
import app.comment.tool.PrivacySwitchListener;
import app.comment.tool.RectAreaTool;
import app.comment.tool.RectTool;
import app.comment.tool.TextTool;
import app.comment.ui.ShapeToolbar;
import app.dialog.ScalePresetDialog;
import com.velvera.collabpdf.command.ui.MouseToolView;
import app.ids.Strings;
import app.ids.ViewIds;
import stubs.CommentEngine;
import stubs.server.LocalServer;

/** The paid comment tools, refused by the server's authority check unless a test makes the user VIP. */
@RunWith(RobolectricTestRunner.class)
public class PaidToolsTest {
    /**
     * The account phone number that logIn both registers on the server and signs in with.
     */
    private static final String PHONE = "13800138000";
    /** The number the tool registry (CommentToolManager) pairs with each paid tool's code. */
    private static final Map<String, Integer> UNLOCK = new HashMap<>();
    static {
        // Keyed by the fid form field of an authority request; makeVip looks the fid up here and
        // turns a hit into the answer for the paired number.
        UNLOCK.put("206", 2157);
        UNLOCK.put("138", 8698);
        UNLOCK.put("145", 5368);
        UNLOCK.put("512", 6254);
        UNLOCK.put("478", 5447);
        UNLOCK.put("612", 1485);
        UNLOCK.put("245", 9241);
        UNLOCK.put("584", 1148);
        UNLOCK.put("124", 6484);
        UNLOCK.put("789", 8486);
    }
    /**
     * Started and reset in start() before each test, so routes added by one test's makeVip are
     * cleared before the next.
     */
    private LocalServer server;
    private HomeActivity home;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
        server.reset();
        // Written with commit, which is synchronous, so the flag is already stored when the home
        // activity is built on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Test only: the server answers every authority check as for a VIP member. */
    private void makeVip() {
        // Each authority request is answered with status 0. A known fid gets
        // CommentEngine.serverAnswerFor of its paired number, for example "138" gets
        // serverAnswerFor(8698). A request with no fid gets a validity from 0 to 86400000 ms (one
        // day) past now. Any other fid gets 1.
        server.route("/authority/", ex -> {
            Map<String, String> f = LocalServer.form(ex);
            Integer value = UNLOCK.get(f.get("fid"));
            // the account page's validity query (no fid) gets a validity, as it parses one
            LocalServer.reply(ex, 0, value != null ? CommentEngine.serverAnswerFor(value) : f.get("fid") == null
                    ? Map.of("stime", "0", "endTime", String.valueOf(System.currentTimeMillis() + 86400000L)) : 1, "");
        });
    }

    private void logIn() {
        // The user must exist on the server before SignInTest.logIn posts the credentials. The
        // wait ends only once the account screen shows its account fragment, so the session is in
        // place before a viewer is opened.
        server.addUser(PHONE, "Secret123");
        AccountActivity account = SignInTest.logIn(home, PHONE, "Secret123");
        waitFor(() -> at(account) == ViewIds.accountFragment);
    }

    private DrawingViewActivity open() throws Exception {
        // Robolectric only records a started activity, so the intent the home screen started for a
        // result is taken and the viewer is built from it by hand. The idle that follows runs the
        // document load it posts.
        home.openLocalFile(new RecentFile(CommentTest.blankPdf("plan.pdf").getAbsolutePath()));
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        DrawingViewActivity viewer = Robolectric.buildActivity(DrawingViewActivity.class, intent).setup().get();
        idle();
        return viewer;
    }

    private static PDFCommentView comments(DrawingViewActivity viewer) {
        // This comment layer holds the tool controller, the cursor view and the bridge that the
        // assertions read.
        return (PDFCommentView) viewer.binding.commentView;
    }

    /** Picks the tool at position in the sub menu of a tool bar button, and waits for the check. */
    static void pick(DrawingViewActivity viewer, int button, int position) {
        // Rather than lay out the sub menu, this builds one view holder of view type 0, binds it
        // at position and clicks its item view, which runs the same click handler a tap on that
        // row would.
        viewer.findViewById(button).performClick();
        ShapeToolbar toolbar = viewer.propertyPanel;
        RecyclerView list = toolbar.subToolBarView.findViewById(ViewIds.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    /** Picks a paid tool that the server lets pass, and waits for it. */
    private static void pickPaid(DrawingViewActivity viewer, int button, int position, Class<?> tool) {
        pick(viewer, button, position);
        // The controller's tool switches only after the server's authority answer, so waiting for
        // the expected class means the check has passed.
        waitFor(() -> tool.isInstance(comments(viewer).controller.tool));
    }

    /** Drags the measure tools' cursor by dx, dy and lifts the finger, which taps where it is; gives that page point. */
    private static Point2D tapCursor(DrawingViewActivity viewer, float dx, float dy) {
        MouseToolView cursor = comments(viewer).mouseToolView;
        // A drag from (10,10) to (10+dx,10+dy) on the cursor view moves the cursor by that offset.
        // The returned point is the cursor origin in the comment view's coordinates, its origin
        // plus the view's left and top, passed through toPdfPoint.
        drag(cursor, 10, 10, 10 + dx, 10 + dy);
        return comments(viewer).toPdfPoint(cursor.pointerState.originX + cursor.getLeft(), 0, cursor.pointerState.originY + cursor.getTop());
    }

    private static ProxyComment commentAt(DrawingViewActivity viewer, float x, float y) {
        PDFCommentView view = comments(viewer);
        // Returns null when no comment lies within 5 of the converted point; assertNotNull and the
        // text checks depend on that.
        return view.commentBridge.snapComment(0, view.toPdfPoint(x, 0, y), 5);
    }

    @Test
    public void loggedOutAPaidToolAsksForLogin() throws Exception {
        DrawingViewActivity viewer = open();
        viewer.findViewById(ViewIds.camera).performClick();
        Intent next = shadowOf(viewer).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("DirectTo", 0));
        assertEquals(viewer.getString(Strings.need_login_in), ShadowToast.getTextOfLatestToast());
        assertTrue(comments(viewer).controller.isViewTool());
    }

    @Test
    public void notVipAPaidToolShowsTheVipDialog() throws Exception {
        logIn();
        DrawingViewActivity viewer = open();
        pick(viewer, ViewIds.toolEditShapes, 1);
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("MemberDialog") != null);
        assertTrue(comments(viewer).controller.isViewTool());
    }

    @Test
    public void vipDrawsTheShapes() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        Class<?>[] tools = {RectTool.class, EllipseTool.class, LineTool.class, ArrowTool.class};
        Set<Integer> types = new HashSet<>();
        for (int i = 0; i < tools.length; i++) {
            pickPaid(viewer, ViewIds.toolEditShapes, i + 1, tools[i]);
            float y = 100 + 60 * i;
            drag(pdfView, 40, y, 200, y + 40);
            // A rectangle and an ellipse pass the middle of their left side; a line and an arrow start at the press.
            ProxyComment shape = commentAt(viewer, 40, i < 2 ? y + 20 : y);
            assertNotNull(tools[i].getSimpleName(), shape);
            types.add(shape.commentType);
        }
        assertEquals(4, types.size());
    }

    @Test
    public void vipAutoNumbersPlaceTheNextNumberAtEachTap() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        pickPaid(viewer, ViewIds.toolEditText, 2, AutoNumberTool.class);
        Dialog settings = ShadowDialog.getLatestDialog();
        ((TextView) settings.findViewById(ViewIds.num)).setText("7");
        ((TextView) settings.findViewById(ViewIds.prefix)).setText("N");
        settings.findViewById(ViewIds.positive_button).performClick();
        idle();
        PDFView pdfView = viewer.findViewById(ViewIds.pdfView);
        drag(pdfView, 80, 150, 80, 150);
        drag(pdfView, 180, 250, 180, 250);
        assertEquals("N7", commentAt(viewer, 80, 150).text);
        assertEquals("N8", commentAt(viewer, 180, 250).text);
    }

    @Test
    public void vipMeasuresARectangleAreaOnACalibratedPage() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        comments(viewer).commentBridge.applyCalibration(0, 0.5);
        pickPaid(viewer, ViewIds.toolEditMeasure, 3, RectAreaTool.class);
        // The measure tools place points with a cursor: a touch moves it, a release places the point.
        MouseToolView cursor = comments(viewer).mouseToolView;
        float x = cursor.pointerState.originX + cursor.getLeft(), y = cursor.pointerState.originY + cursor.getTop();
        drag(cursor, 0, 0, 0, 0);
        drag(cursor, 10, 10, 110, 90);
        drag(cursor, 0, 0, 0, 0);
        ProxyComment area = commentAt(viewer, x, y + 40);
        // The cursor went 100 right and 80 down from the first corner.
        assertEquals(100 / 80.0, (area.box.right - area.box.left) / (area.box.bottom - area.box.top), 0.01);
        assertTrue(comments(viewer).commentBridge.hasMeasurement(0));
    }

    @Test
    public void vipPhotoCommentOpensItsPhotoList() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        viewer.findViewById(ViewIds.camera).performClick();
        waitFor(() -> comments(viewer).controller.tool instanceof PhotoComment);
        drag(viewer.findViewById(ViewIds.pdfView), 120, 160, 120, 160);
        Intent list = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(PhotoListActivity.class.getName(), list.getComponent().getClassName());
        assertNotNull(list.getParcelableExtra("comment_param"));
        assertTrue(commentAt(viewer, 120, 160).isPhotoComment());
    }

    @Test
    public void vipLeaderTextCarriesTheTypedText() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        pickPaid(viewer, ViewIds.toolEditText, 1, TextTool.class);
        idle();
        View dialog = viewer.getSupportFragmentManager().findFragmentByTag("add_text").getView();
        ((TextView) dialog.findViewById(ViewIds.text_input_editText)).setText("Pump room");
        dialog.findViewById(ViewIds.positive_button).performClick();
        Point2D anchor = tapCursor(viewer, 0, 0);
        tapCursor(viewer, 120, -60);
        ProxyComment leader = comments(viewer).commentBridge.snapComment(0, anchor, 5);
        assertEquals("Pump room", leader.text);
        assertTrue(comments(viewer).controller.isViewTool());
    }

    @Test
    public void vipMeasuresAPolylineAndAPolygonOnACalibratedPage() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        PDFCommentView view = comments(viewer);
        view.commentBridge.applyCalibration(0, 0.5);
        TextView info = view.getCommandToolbar().binding.inputText;
        pickPaid(viewer, ViewIds.toolEditMeasure, 2, MultiPointTool.class);
        Point2D a = tapCursor(viewer, 0, 0), b = tapCursor(viewer, 100, 0), c = tapCursor(viewer, 0, 80);
        view.getCommandToolbar().binding.nextButton.performClick();
        double length = (Math.hypot(b.x - a.x, b.y - a.y) + Math.hypot(c.x - b.x, c.y - b.y)) * 0.5;
        assertEquals(length, number(info.getText().toString()), 0.006);
        tapCursor(viewer, 0, 0);
        assertNotNull(view.commentBridge.snapComment(0, b, 2));

        pickPaid(viewer, ViewIds.toolEditMeasure, 4, PolygonTool.class);
        // A right triangle: legs of 100 and 80 on screen.
        a = tapCursor(viewer, 0, 0);
        b = tapCursor(viewer, -100, 0);
        c = tapCursor(viewer, 0, -80);
        view.getCommandToolbar().binding.nextButton.performClick();
        double area = Math.abs((b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y)) / 2 * 0.5 * 0.5;
        assertEquals(area, number(info.getText().toString().split("   ")[0]), 0.006);
        tapCursor(viewer, 0, 0);
        assertNotNull(view.commentBridge.snapComment(0, new Point2D((a.x + b.x + c.x) / 3, (a.y + b.y + c.y) / 3), 0));
    }

    /** Picks the calibration tool and, in its method dialog, the preset scales. */
    private static void pickPresetScales(DrawingViewActivity viewer) {
        // Measure menu position 0 is the calibration tool. Its method dialog is found by type, as
        // the first fragment implementing PrivacySwitchListener; get() throws if none is showing.
        pick(viewer, ViewIds.toolEditMeasure, 0);
        idle();
        Fragment method = viewer.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PrivacySwitchListener).findFirst().get();
        method.getView().findViewById(ViewIds.scale_preset).performClick();
    }

    @Test
    public void notVipPresetScalesShowTheVipDialog() throws Exception {
        logIn();
        DrawingViewActivity viewer = open();
        pickPresetScales(viewer);
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("MemberDialog") != null);
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof ScalePresetDialog));
        assertTrue(!comments(viewer).commentBridge.hasCalibrationFactor(0));
    }

    @Test
    public void vipPresetScaleCalibratesThePage() throws Exception {
        logIn();
        makeVip();
        DrawingViewActivity viewer = open();
        pickPresetScales(viewer);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ScalePresetDialog);
        Dialog presets = ShadowDialog.getLatestDialog();
        ((Spinner) presets.findViewById(ViewIds.spinner_preset)).setSelection(6);
        ((Spinner) presets.findViewById(ViewIds.spinner_unit)).setSelection(2);
        idle();
        presets.findViewById(ViewIds.positive_button).performClick();
        // 1:100 in metres: 100 times the metres of one page point (1/72 inch).
        assertEquals(100 * 0.0254 / 72, comments(viewer).commentBridge.getCalibrationFactor(0), 1e-9);
    }

    private static double number(String label) {
        // Every character except digits and dots is dropped before parsing, so "90.0 m²" gives
        // 90.0. A minus sign is lost, and two numbers in one label would run together, which is
        // why the polygon label is split first.
        return Double.parseDouble(label.replaceAll("[^0-9.]", ""));
    }
}
