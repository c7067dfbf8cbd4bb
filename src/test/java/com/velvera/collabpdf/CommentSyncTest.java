/*
 * Robolectric tests that run the viewer on a cloud file held by a local server. setUp resets the
 * server, stores the privacy flag, clears static app state and signs the app in. It then creates a
 * project and uploads a one-page PDF to it, keeping the ids and a JSON fragment naming the file.
 * Each test opens that file through Home's Cloud tab, acts through the comment tool bar or calls
 * the server as another client, and checks the result with comment/state. Background work runs off
 * the main thread, so waitFor alternates main-looper time with real sleeps until a condition
 * holds.
 */
package com.velvera.collabpdf;

import static com.velvera.collabpdf.CommentTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.util.BackgroundRunner;
import com.velvera.collabpdf.util.CollabUtil;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.CloudFragment;
import app.ids.ViewIds;
import cloud.CloudHashing;
import stubs.server.LocalServer;

/** The comments of a cloud file in the viewer: sync, the check on opening, sharing, a member's photos. */
@RunWith(RobolectricTestRunner.class)
public class CommentSyncTest {
    /**
     * The Robolectric application; shared preferences and the files the viewer writes resolve
     * against it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    /** {user id, token} of the app's user. */
    private String[] me;
    /** {project id, file id} of the cloud file. */
    private String[] ids;
    /** The JSON members naming plan.pdf in the cloud calls. */
    private String doc;

    @Before
    public void setUp() throws Exception {
        // A server is started and reset in every setUp, before this test adds any route, project
        // or file.
        server = LocalServer.start();
        server.reset();
        // commit() writes synchronously, so the flag is stored before Home is built in
        // openCloudFile.
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putBoolean("agree_privacy", true).commit();
        // These statics live on the app's classes, not on one activity, so they are cleared here.
        CollabUtil.homeRef = null;
        CloudManager.INSTANCE.handle = 0;
        // The third argument keeps this session in the app, so the viewer acts as this user.
        me = logIn("13900000001", "secret1", true);
        // The authority check answers VIP (only a test may), and a project of mine holds plan.pdf.
        server.route("/authority/get_auth_info", ex -> LocalServer.reply(ex, 0, null, "ok"));
        // The answer's data carries the project's id and rootDirId, both used for the upload
        // below.
        JsonObject p = cloud(me, "project/add", "{\"name\":\"Site\"}");
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(PDRectangle.A4));
            doc.save(pdf);
        }
        // The query names the project, the parent folder (the project's root), the file name and
        // its page count; the body is the raw PDF bytes.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "cloud/upload?project=" + p.get("id").getAsString()
                + "&parent=" + p.get("rootDirId").getAsString() + "&name=plan.pdf&pages=1").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        // The server identifies the caller by these two headers, taken from the signed-in user.
        c.setRequestProperty("X-Cloud-User", me[0]);
        c.setRequestProperty("X-Cloud-Token", me[1]);
        c.getOutputStream().write(pdf.toByteArray());
        // Reading the input stream sends the request; HttpURLConnection throws here for an error
        // status. The JSON envelope's data holds the new file's id.
        JsonObject file = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
        ids = new String[]{p.get("id").getAsString(), file.get("id").getAsString()};
        // Kept without braces so callers can wrap it alone, as "{" + doc + "}", or put more
        // members after it.
        doc = "\"project\":\"" + ids[0] + "\",\"file\":\"" + ids[1] + "\"";
    }

    /** Signs in at the server; {user id, token}; the app keeps the session when asked. */
    private String[] logIn(String mobile, String password, boolean inTheApp) throws Exception {
        User user = CloudTest.logIn(server, mobile, password);
        // Only when inTheApp is the session saved in the app; otherwise the user exists only on
        // the server, and the app stays signed in as before.
        if (inTheApp) CollabUtil.saveAudioSession(context, user, CloudTest.cert(user), 0);
        return new String[]{user.userToken.userId, user.userToken.token};
    }

    /** A call of the cloud server as another client of that user; answers its data. */
    private JsonObject cloud(String[] who, String op, String body) throws Exception {
        JsonObject answer = CloudTest.cloud(server, who[0], who[1], op, body);
        // Any code other than 0 fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        // A missing data member, or one that is not an object, gives null.
        return answer.get("data") instanceof JsonObject ? answer.getAsJsonObject("data") : null;
    }

    /** Pushes files (path, content) as that user's comment file of plan.pdf, as another phone's sync does. */
    private void push(String[] who, String... files) throws Exception {
        // files come in pairs of path and content; an odd count throws at files[i + 1].
        StringBuilder json = new StringBuilder("{" + doc + ",\"files\":{");
        for (int i = 0; i < files.length; i += 2) {
            byte[] content = files[i + 1].getBytes(StandardCharsets.UTF_8);
            StringBuilder hash = new StringBuilder();
            // Lower-case hex of the SHA-1 digest, two digits per byte, so 40 characters.
            for (byte b : MessageDigest.getInstance("SHA-1").digest(content)) hash.append(String.format("%02x", b));
            // For push(me, "a.json", "x") the body is
            // {"project":…,"file":…,"files":{"a.json":{"hash":"<sha1>","data":"eA=="}}}; only
            // later entries get a leading comma.
            json.append(i == 0 ? "" : ",").append('"').append(files[i]).append("\":{\"hash\":\"").append(hash)
                    .append("\",\"data\":\"").append(Base64.getEncoder().encodeToString(content)).append("\"}");
        }
        // Closes the files object and then the outer object.
        cloud(who, "comment/push", json.append("}}").toString());
    }

    /**
     * Up to 500 rounds of 10 ms of looper time plus a 10 ms real sleep, so about five seconds.
     * Background threads get real time while main-thread callbacks posted in between still run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A last idle runs whatever the final round posted; the assert then fails the test on a
        // timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, int position) {
        // The list is measured and laid out by hand so holders exist for visible rows;
        // findViewHolderForAdapterPosition gives null for a row not laid out, which throws here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Home, the Cloud tab, the project, and its file opened (downloaded first when not here). */
    private DrawingViewActivity openCloudFile() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(ViewIds.item_cloud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CloudFragment cloud = home.cloudFragment;
        // The single project is the one setUp created.
        waitFor(() -> cloud.projectFragment.projects.size() == 1);
        row(cloud.projectFragment.recyclerView, 0).performClick();
        ProjectFilesFragment files = cloud.fileFragment;
        // The file list counts only once its fragment is resumed and its items have loaded.
        waitFor(() -> files.isResumed() && !files.fileItems.isEmpty());
        row(files.fileList, 0).performClick();
        // peek leaves the started intent in place; get below takes it.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        DrawingViewActivity viewer = Robolectric.buildActivity(DrawingViewActivity.class, intent).setup().get();
        // The check for newer comments on opening runs in the background.
        waitFor(() -> bridge(viewer).hasHandle() && BackgroundRunner.task == null);
        return viewer;
    }

    private static CommentModifyBridge bridge(DrawingViewActivity viewer) {
        // The bridge is reached through the comment view, which is cast to PDFCommentView.
        return ((PDFCommentView) viewer.binding.commentView).commentBridge;
    }

    /** The cloud button of the comment tool bar: its sheet. */
    private static Dialog cloudSheet(DrawingViewActivity viewer) {
        viewer.findViewById(ViewIds.cloudSync).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog shown is the sheet the click just opened.
        return ShadowDialog.getLatestDialog();
    }

    /** Sync from the cloud sheet; the button works again once the sync reported back. */
    private static void sync(DrawingViewActivity viewer) throws InterruptedException {
        cloudSheet(viewer).findViewById(ViewIds.syncComment).performClick();
        // A disabled cloud button is the only sign of a sync still running.
        waitFor(() -> viewer.findViewById(ViewIds.cloudSync).isEnabled());
    }

    @Test
    public void aPenStrokeSyncedFromTheCloudSheetReachesAFreshCopy() throws Exception {
        DrawingViewActivity viewer = openCloudFile();
        CommentTest.penStroke(viewer, viewer.findViewById(ViewIds.pdfView));
        // The stroke's comment is found as findComment(0, 1) on the bridge.
        assertNotNull(bridge(viewer).findComment(0, 1));
        sync(viewer);
        assertFalse(bridge(viewer).isDirty());
        // The first sync of my comments gives version 1 on the server.
        assertEquals(1, cloud(me, "comment/state", "{" + doc + "}").getAsJsonObject("mine").get("version").getAsInt());

        // A fresh copy, as on another phone: the local copy, its comments and sync state are gone.
        String path = viewer.fileInfo.filePath;
        viewer.finish();
        deleteTree(new File(CloudHashing.hash(path)));
        // The folder CloudHashing.hash derives from the path and the file's grandparent folder are
        // both removed, so opening downloads the file again.
        deleteTree(new File(path).getParentFile().getParentFile());
        DrawingViewActivity again = openCloudFile();
        // The fresh copy has no comment until a sync pulls it.
        assertNull(bridge(again).findComment(0, 1));
        sync(again);
        assertNotNull(bridge(again).findComment(0, 1));
    }

    @Test
    public void openingACopyBehindTheCloudAsksToSyncAndSyncs() throws Exception {
        // Another phone of mine synced a comment of this file.
        push(me, "comments.json", "{\"comments\":[{\"id\":1,\"page\":0,\"type\":15,\"points\":[100,100,300,300]}]}");

        DrawingViewActivity viewer = openCloudFile();
        // On opening, the newer cloud comment is not applied by itself.
        assertNull(bridge(viewer).findComment(0, 1));
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("open_sync") != null);
        DialogFragment ask = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("open_sync");
        // Accepting the "open_sync" dialog starts the sync that brings the pushed comment in.
        ask.getDialog().findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> bridge(viewer).findComment(0, 1) != null);
    }

    /** My comment file of the cloud file as the server has it shared: 1, 0, or -1 when there is none. */
    private int sharedOnServer() throws Exception {
        JsonObject mine = cloud(me, "comment/state", "{" + doc + "}").getAsJsonObject("mine");
        // With no mine object, the answer is -1 rather than an error.
        return mine == null ? -1 : mine.get("shared").getAsInt();
    }

    @Test
    public void myCommentsAreSharedThenUnsharedFromTheCloudSheet() throws Exception {
        DrawingViewActivity viewer = openCloudFile();
        Dialog sheet = cloudSheet(viewer);
        CompoundButton share = sheet.findViewById(ViewIds.shareComment);
        assertFalse(share.isChecked());
        share.performClick();
        // Sharing runs as a background task; an empty BackgroundRunner.task means it has finished.
        waitFor(() -> BackgroundRunner.task == null);
        assertEquals(1, sharedOnServer());
        sheet.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the sheet leaves the sync button enabled.
        assertTrue(viewer.findViewById(ViewIds.cloudSync).isEnabled());

        CompoundButton again = cloudSheet(viewer).findViewById(ViewIds.shareComment);
        // The reopened sheet shows the shared state the server holds.
        assertTrue(again.isChecked());
        again.performClick();
        waitFor(() -> BackgroundRunner.task == null);
        assertEquals(0, sharedOnServer());
    }

    @Test
    public void thePhotosOfAMembersSharedPhotoCommentAreDownloadedWhenItIsOpened() throws Exception {
        // A member of my project shares a photo comment on plan.pdf.
        String[] other = logIn("13900000002", "secret2", false);
        // Membership in my project lets my sync see the other user's shared comments.
        cloud(me, "member/add", "{\"project\":\"" + ids[0] + "\",\"userId\":\"" + other[0] + "\"}");
        push(other, "comments.json", "{\"comments\":[{\"id\":1,\"page\":0,\"type\":25,\"points\":[100,700],"
                + "\"photos\":[{\"name\":\"site.jpg\",\"desc\":\"\"}]}]}", "media/site.jpg", "a photo");
        // The share answer's id names the folder the shared comments land in locally.
        String tag = cloud(other, "comment/share", "{" + doc + ",\"shared\":true}").get("id").getAsString();

        DrawingViewActivity viewer = openCloudFile();
        sync(viewer);
        PDFCommentView comments = (PDFCommentView) viewer.binding.commentView;
        // Converts the photo comment's page point (100, 700) on page 0 to view pixels.
        PointF mark = comments.toScreenPoint(100, 700, 0);
        View pdfView = viewer.findViewById(ViewIds.pdfView);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point is a tap; 500 ms of looper time then lets
        // its handling finish.
        touch(pdfView, MotionEvent.ACTION_DOWN, mark.x, mark.y, t, t);
        touch(pdfView, MotionEvent.ACTION_UP, mark.x, mark.y, t, t + 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Tapping the photo comment starts PhotoListActivity.
        Intent photos = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PhotoListActivity.class.getName(), photos.getComponent().getClassName());

        PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, photos).setup().get();
        // The photo's expected local path: the hashed folder, then shared/<share
        // id>/media/site.jpg.
        File photo = new File(CloudHashing.hash(viewer.fileInfo.filePath), "shared/" + tag + "/media/site.jpg");
        // The photo is fetched only once the list opens, so both the task and the file are
        // awaited.
        waitFor(() -> BackgroundRunner.task == null && photo.isFile());
        assertEquals("a photo", new String(Files.readAllBytes(photo.toPath()), StandardCharsets.UTF_8));
        assertEquals(photo.getPath(), list.photoItems.get(0).getPath());
    }

    /**
     * Depth first: children go before their folder, because File.delete removes only empty
     * folders. listFiles is null for a plain or missing file, so that case is deleted directly.
     * Failed deletes are ignored.
     */
    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        f.delete();
    }
}
