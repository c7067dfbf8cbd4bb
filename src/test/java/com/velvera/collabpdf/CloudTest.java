/*
 * Robolectric tests of Home's Cloud tab and of uploads into it, run against the local server.
 * setUp registers a user, signs in through the app's login API and saves the session; most tests
 * then make the server answer the authority check through vip. Server data is prepared and checked
 * with cloud, a plain HTTP client that sends the user's id and token headers, while the UI is
 * driven by clicks and observed through fragment fields. Anything that finishes on its own time is
 * awaited with waitFor, which alternates idling the main looper with real sleeps. List helpers
 * measure and lay out a RecyclerView before reading rows so the rows have view holders.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvivo.util.Point2D;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.activity.UploadActivity;
import com.velvera.collabpdf.camera.PhotoListActivity;
import com.velvera.collabpdf.comment.CommentModifyBridge;
import com.velvera.collabpdf.comment.PDFCommentView;
import com.velvera.collabpdf.comment.ProxyComment;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.CloudModel;
import com.velvera.collabpdf.data.RecentFile;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.RetrofitFactory;
import com.velvera.collabpdf.network.api.AccountApi;
import com.velvera.collabpdf.network.models.ResponseObject;
import com.velvera.collabpdf.util.CollabUtil;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.cloud.ui.UploadProjectsFragment;
import app.cloud.ui.ProjectFilesFragment;
import app.cloud.ui.CloudFragment;
import app.cloud.ui.CloudProjectFragment;
import app.cloud.ui.UploadFolderFragment;
import app.comment.tool.ShapeComment;
import app.ids.Strings;
import app.ids.ViewIds;
import stubs.server.LocalServer;
import toast.ToastHelper;

/** The Cloud tab of Home against the local server, and uploads into it from Home and the viewer. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private String userId;
    private String token;

    @Before
    public void setUp() throws Exception {
        // Starting and then resetting gives each test a server free of what earlier tests left.
        server = LocalServer.start();
        server.reset();
        // Stored consent keeps Home from opening the consent dialog.
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putBoolean("agree_privacy", true).commit();
        // A fresh process: no Home to tell of the login, no cloud handle yet.
        CollabUtil.homeRef = null;
        CloudManager.INSTANCE.handle = 0;
        // The user signs in over HTTP; the returned user and its cert are then saved, so the app
        // starts out signed in as this user.
        User me = logIn(server, "13900000001", "secret1");
        CollabUtil.saveAudioSession(context, me, cert(me), 0);
        // The id and token are kept so the helpers can call the server as this user.
        userId = me.userToken.userId;
        token = me.userToken.token;
    }

    /** Signs in at the server's login endpoint. */
    static User logIn(LocalServer server, String mobile, String password) throws Exception {
        // The user is registered on the server first, so the login that follows succeeds.
        server.addUser(mobile, password);
        // The no-header client calls the login endpoint directly with fixed device arguments;
        // execute runs the call synchronously on the test thread.
        ResponseObject answer = RetrofitFactory.getClientNoHeader(server.baseUrl()).create(AccountApi.class)
                .loginByPassword(mobile, password, "device", 73, String.valueOf(System.currentTimeMillis()), "sign", 0, "1.0", 0)
                .execute().body();
        Gson gson = new Gson();
        // The response data is untyped, so it is turned back into a JSON tree and read as a User.
        return gson.fromJson(gson.toJsonTree(answer.data), User.class);
    }

    /** The cert the app's login keeps. */
    static UserCert cert(User user) {
        UserCert cert = new UserCert();
        // The cert takes the token's fields first, then the end time the login returned.
        cert.fromToken(user.userToken);
        cert.authEndTime = user.endTime;
        return cert;
    }

    /** The authority check answers VIP (only a test may). */
    private void vip() {
        // The route stays for the rest of the test, so every authority check after this call gets
        // this answer.
        server.route("/authority/get_auth_info", ex -> LocalServer.reply(ex, 0, null, "ok"));
    }

    /** Another client's call of the cloud server, as user id/token. */
    static JsonObject cloud(LocalServer server, String id, String tok, String op, String body) throws Exception {
        // op is appended to cloud/ under the server's base URL, so project/add becomes the path
        // cloud/project/add.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "cloud/" + op).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The server knows the caller only from these two headers: passing another user's pair
        // acts as that user, as the shared-project test does.
        c.setRequestProperty("X-Cloud-User", id);
        c.setRequestProperty("X-Cloud-Token", tok);
        // try-with-resources closes the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // The whole response is read and parsed as one JSON object; getInputStream throws on an
        // HTTP error status, which fails the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds, each advancing the looper's clock 10 ms and sleeping 10 ms of real
        // time, so at most about 5 seconds of each; the real sleep gives background threads time
        // to deliver.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // A final idle runs whatever the last background result posted before the condition is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the condition never became true within the rounds.
        assertTrue(done.getAsBoolean());
    }

    /** Home, then the Cloud tab. */
    private CloudFragment cloudTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // item_cloud switches Home to the Cloud tab; the idle lets the fragment transaction finish
        // before cloudFragment is read.
        home.findViewById(ViewIds.item_cloud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.cloudFragment;
    }

    private static RecyclerView list(CloudProjectFragment projects) {
        RecyclerView list = projects.recyclerView;
        // An explicit measure and layout at 1080 by 1920 makes the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition has holders to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        // Throws if the row has no holder, so the list passed in must have been laid out, as list
        // does.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.tv_name)).getText().toString();
    }

    @Test
    public void createsAProjectAndFindsItBySearch() throws Exception {
        vip();
        // The project is made on the server before the tab opens, so the first load shows exactly
        // one.
        cloud(server, userId, token, "project/add", "{\"name\":\"Tunnel\"}");
        CloudProjectFragment projects = cloudTab().projectFragment;
        waitFor(() -> projects.projects.size() == 1);

        projects.newProjectButton.performClick();
        // The name goes through the dialog tagged newProject on the projects fragment's child
        // manager.
        enter(dialog(projects, "newProject"), "Bridge A");
        waitFor(() -> projects.projects.size() == 2);

        // Search ignores case: bridge matches Bridge A but not Tunnel, giving one row; list is
        // called again so the filtered rows are bound.
        projects.searchBox.setText("bridge");
        assertEquals(1, list(projects).getAdapter().getItemCount());
        assertEquals("Bridge A", name(list(projects), 0));
        // Clearing the search brings back both projects.
        projects.searchBox.setText("");
        assertEquals(2, list(projects).getAdapter().getItemCount());
    }

    @Test
    public void anEmptyProjectNameCannotBeSent() throws Exception {
        vip();
        CloudProjectFragment projects = cloudTab().projectFragment;
        projects.newProjectButton.performClick();
        Dialog input = dialog(projects, "newProject");
        ((EditText) input.findViewById(ViewIds.folder_name_input)).setText("   ");
        // Three spaces count as an empty name, so the confirm button stays disabled.
        assertFalse(input.findViewById(ViewIds.positive_button).isEnabled());
    }

    /** The action sheet of a project row (its more button). */
    private static View sheetOf(CloudProjectFragment projects, int position) {
        // Clicking the row's more button opens that project's action sheet as a dialog.
        list(projects).findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's root view is reached from its open_project view so callers can find the
        // sheet's other buttons.
        return ShadowDialog.getLatestDialog().findViewById(ViewIds.open_project).getRootView();
    }

    @Test
    public void renamesThenDeletesMyProject() throws Exception {
        vip();
        cloud(server, userId, token, "project/add", "{\"name\":\"Old name\"}");
        CloudProjectFragment projects = cloudTab().projectFragment;
        waitFor(() -> projects.projects.size() == 1);

        sheetOf(projects, 0).findViewById(ViewIds.rename_project).performClick();
        Dialog input = dialog(projects, "renameProject");
        EditText name = input.findViewById(ViewIds.folder_name_input);
        // The rename dialog opens filled in with the current name.
        assertEquals("Old name", name.getText().toString());
        name.setText("New name");
        input.findViewById(ViewIds.positive_button).performClick();
        // The rename is confirmed once the first row shows the new name.
        waitFor(() -> "New name".equals(name(list(projects), 0)));

        View sheet = sheetOf(projects, 0);
        // For a project of mine the sheet hides exit and offers delete; the shared-project test
        // checks the opposite.
        assertEquals(View.GONE, sheet.findViewById(ViewIds.exit_project).getVisibility());
        sheet.findViewById(ViewIds.delete_project).performClick();
        dialog(projects, "delete_project").findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> projects.projects.isEmpty());
        // The server itself must list no projects for this user after the delete.
        assertEquals(0, cloud(server, userId, token, "projects", "{}").getAsJsonArray("data").size());
    }

    @Test
    public void refreshShowsASharedProjectWhichICanLeave() throws Exception {
        vip();
        // A second user, whose id and token create a project and add this user as a member.
        User b = logIn(server, "13900000002", "secret2");
        String[] other = {b.userToken.userId, b.userToken.token};
        CloudFragment cloud = cloudTab();
        CloudProjectFragment projects = cloud.projectFragment;
        // The empty view showing proves the first load finished, with nothing in it, before the
        // shared project exists.
        waitFor(() -> projects.emptyView.getVisibility() == View.VISIBLE);
        String id = cloud(server, other[0], other[1], "project/add", "{\"name\":\"Shared\"}").getAsJsonObject("data").get("id").getAsString();
        cloud(server, other[0], other[1], "member/add", "{\"project\":\"" + id + "\",\"userId\":\"" + userId + "\"}");

        // The shared project was made after the first load, so it appears only after refresh.
        cloud.getView().findViewById(ViewIds.refresh_project).performClick();
        waitFor(() -> projects.projects.size() == 1);
        assertEquals("Shared", name(list(projects), 0));

        View sheet = sheetOf(projects, 0);
        // A shared project offers exit but not delete.
        assertEquals(View.GONE, sheet.findViewById(ViewIds.delete_project).getVisibility());
        sheet.findViewById(ViewIds.exit_project).performClick();
        dialog(projects, "exit_project").findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> projects.projects.isEmpty());
        // Leaving removes only this user: the project keeps one member, as the other user's
        // members call shows.
        assertEquals(1, cloud(server, other[0], other[1], "members", "{\"project\":\"" + id + "\"}").getAsJsonArray("data").size());
    }

    // ------------------------------------------------------------------ the files of a project

    /** A project of mine with a folder of this name in its root; answers {project id, root id}. */
    private String[] projectWithFolder(String folder) throws Exception {
        // Creates a project named Site; its response data gives the project id and the id of its
        // root folder.
        JsonObject p = cloud(server, userId, token, "project/add", "{\"name\":\"Site\"}").getAsJsonObject("data");
        String[] ids = {p.get("id").getAsString(), p.get("rootDirId").getAsString()};
        // null gives a project with an empty root, which projectWithPdf uses.
        if (folder != null) {
            cloud(server, userId, token, "dir/add", "{\"project\":\"" + ids[0] + "\",\"parent\":\"" + ids[1] + "\",\"name\":\"" + folder + "\"}");
        }
        return ids;
    }

    /** Home, the Cloud tab, and the first project opened. */
    private ProjectFilesFragment openFirstProject() throws Exception {
        CloudFragment cloud = cloudTab();
        CloudProjectFragment projects = cloud.projectFragment;
        waitFor(() -> projects.projects.size() == 1);
        // Clicking the only project row opens its files in cloud.fileFragment.
        list(projects).findViewHolderForAdapterPosition(0).itemView.performClick();
        ProjectFilesFragment files = cloud.fileFragment;
        // The project must have at least one item in its root, or this wait fails.
        waitFor(() -> files.isResumed() && !files.fileItems.isEmpty());
        return files;
    }

    private static View row(ProjectFilesFragment files, int position) {
        RecyclerView list = files.fileList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String itemName(ProjectFilesFragment files, int position) {
        return ((CloudModel.DirectoryInfo) files.fileItems.get(position)).Name;
    }

    private static Dialog dialog(Fragment owner, String tag) throws InterruptedException {
        // Dialogs here are shown on the owner's child fragment manager; the test waits for the
        // tag, then takes the DialogFragment's Dialog.
        waitFor(() -> owner.getChildFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) owner.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void enter(Dialog input, String text) {
        ((EditText) input.findViewById(ViewIds.folder_name_input)).setText(text);
        // Every naming dialog in these tests uses the same input and confirm button ids.
        input.findViewById(ViewIds.positive_button).performClick();
    }

    @Test
    public void browsesIntoAFolderMakesAFolderThereAndGoesBackUp() throws Exception {
        vip();
        projectWithFolder("Drawings");
        ProjectFilesFragment files = openFirstProject();
        // The root lists the one folder made on the server.
        assertEquals("Drawings", itemName(files, 0));

        row(files, 0).performClick();
        // Inside the folder the list is empty and the path view ends with the folder's name.
        waitFor(() -> files.fileItems.isEmpty() && files.currentPathView.getText().toString().endsWith("Drawings"));
        assertEquals(View.VISIBLE, files.noDocumentView.getVisibility());

        // The navigator's more button opens a sheet whose new_item entry asks for a folder name.
        files.navigator.getView().findViewById(ViewIds.more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.new_item).performClick();
        enter(dialog(files, "newFolder"), "Sheets");
        waitFor(() -> files.fileItems.size() == 1);
        assertEquals("Sheets", itemName(files, 0));

        files.getView().findViewById(ViewIds.backBtn).performClick();
        // Back returns to the root, whose path view shows a single backslash.
        waitFor(() -> files.currentPathView.getText().toString().equals("\\"));
        assertEquals("Drawings", itemName(files, 0));
    }

    @Test
    public void aProjectOpenedAgainOverItsShownFilesListsTheFolder() throws Exception {
        vip();
        String[] ids = projectWithFolder("Drawings");
        ProjectFilesFragment files = openFirstProject();
        String drawings = ((CloudModel.DirectoryInfo) files.fileItems.get(0)).Id;
        // The upload screen's answer, as Home receives it while the Cloud tab shows this project.
        ((HomeActivity) files.requireActivity()).handleProjectIntent(new Intent().putExtra("project_id", ids[0]).putExtra("dir_id", drawings));
        // The folder is opened even though the same project is already shown.
        waitFor(() -> files.currentPathView.getText().toString().endsWith("Drawings"));
        assertEquals(View.VISIBLE, files.noDocumentView.getVisibility());
    }

    @Test
    public void renamesThenDeletesAFolder() throws Exception {
        vip();
        projectWithFolder("Old");
        ProjectFilesFragment files = openFirstProject();

        // Each row's more button opens a sheet with rename and delete for that item.
        row(files, 0).findViewById(ViewIds.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.rename).performClick();
        enter(dialog(files, "renameFile"), "New");
        waitFor(() -> "New".equals(itemName(files, 0)));

        row(files, 0).findViewById(ViewIds.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.delete).performClick();
        // Delete asks for confirmation in a dialog tagged delete_file.
        dialog(files, "delete_file").findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> files.fileItems.isEmpty());
    }

    /** A one-page PDF made with PDFBox, uploaded into the root of a new project of mine. */
    private byte[] projectWithPdf(String name) throws Exception {
        // A project with an empty root, so the uploaded PDF is its only item.
        String[] ids = projectWithFolder(null);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        // The upload is a PUT with the file as the body; the query names the project, the parent
        // folder, the file name and a page count of 1.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "cloud/upload?project=" + ids[0] + "&parent=" + ids[1] + "&name=" + name + "&pages=1").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("X-Cloud-User", userId);
        c.setRequestProperty("X-Cloud-Token", token);
        c.getOutputStream().write(pdf.toByteArray());
        // Code 0 in the JSON reply marks a successful upload.
        assertEquals(0, JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("code").getAsInt());
        // The bytes are returned so the downloaded copy can be compared with them.
        return pdf.toByteArray();
    }

    @Test
    public void downloadsAFileAndOpensItInTheViewer() throws Exception {
        vip();
        byte[] pdf = projectWithPdf("plan.pdf");
        ProjectFilesFragment files = openFirstProject();
        CloudModel.FileInfo file = (CloudModel.FileInfo) files.fileItems.get(0);
        // The file starts out not downloaded, so the click below has to fetch it before opening.
        assertFalse(file.HasDownload);

        row(files, 0).performClick();
        ShadowActivity home = shadowOf(files.requireActivity());
        // peekNextStartedActivity leaves the intent in place so getNextStartedActivity can take it
        // afterwards.
        waitFor(() -> home.peekNextStartedActivity() != null);
        Intent viewer = home.getNextStartedActivity();

        assertEquals(DrawingViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(files.project.Id, viewer.getStringExtra("Project_Id"));
        assertEquals(file.Id, viewer.getStringExtra("File_Id"));
        assertEquals("plan.pdf", viewer.getStringExtra("File_Name"));
        // The viewer gets the cloud manager's handle as a long extra.
        assertEquals(CloudManager.INSTANCE.handle, viewer.getLongExtra("Cloud_Manager", 0));
        // The file at File_Path must hold exactly the uploaded bytes.
        assertArrayEquals(pdf, Files.readAllBytes(new File(viewer.getStringExtra("File_Path")).toPath()));
        // The same FileInfo object in the list is now marked downloaded.
        assertTrue(file.HasDownload);
    }

    @Test
    public void aFailedDownloadIsReportedAndOpensNothing() throws Exception {
        vip();
        projectWithPdf("plan.pdf");
        // Requests under this path are made to answer 503 with an empty body, so the download
        // fails.
        server.route("/pdfyunpan/", ex -> LocalServer.send(ex, 503, "application/xml", new byte[0]));
        ProjectFilesFragment files = openFirstProject();

        row(files, 0).performClick();
        FragmentManager screen = files.requireActivity().getSupportFragmentManager();
        // The error prompt is on the activity's fragment manager, not the fragment's child
        // manager.
        waitFor(() -> screen.findFragmentByTag("prompt_error") != null);
        // No progress entry may be left behind after the failed download.
        assertTrue(files.adapter.progressMap.isEmpty());
        assertEquals(null, shadowOf(files.requireActivity()).getNextStartedActivity());
        assertFalse(((CloudModel.FileInfo) files.fileItems.get(0)).HasDownload);
    }

    // ------------------------------------------------------------------ upload

    /** A one-page PDF of the phone's own, local.pdf. */
    private File localPdf() throws Exception {
        // Written into the app's files folder; the upload tests use its path as a recent file or
        // open it in the viewer.
        File pdf = new File(context.getFilesDir(), "local.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        return pdf;
    }

    /** The upload screen that was started: the only project, its only folder, upload; answers the finished screen. */
    private UploadActivity uploadIntoTheFolder(Intent started) throws Exception {
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, started).setup().get();
        // The project list is the fragment in content_container.
        UploadProjectsFragment projects = (UploadProjectsFragment) upload.getSupportFragmentManager().findFragmentById(ViewIds.content_container);
        waitFor(() -> projects.projects.size() == 1);

        RecyclerView list = projects.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Each click in this helper follows a 600 ms sleep, whereas the viewer test clears
        // ToastHelper.lastClickTime before its clicks.
        Thread.sleep(600);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the project shows the folder fragment tagged upload_folder.
        waitFor(() -> upload.getSupportFragmentManager().findFragmentByTag("upload_folder") != null);
        UploadFolderFragment folders = (UploadFolderFragment) upload.getSupportFragmentManager().findFragmentByTag("upload_folder");
        // The project root has one entry, the folder.
        waitFor(() -> folders.entries.size() == 1);
        RecyclerView rows = (RecyclerView) folders.getView().findViewById(ViewIds.localFileList);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        Thread.sleep(600);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Entering the folder leaves an empty list.
        waitFor(() -> folders.entries.isEmpty());

        Thread.sleep(600);
        folders.getView().findViewById(ViewIds.btnUpload).performClick();
        // The upload screen finishing marks the end of the upload; the caller then reads its
        // result.
        waitFor(upload::isFinishing);
        return upload;
    }

    @Test
    public void theUploadScreenTurnedKeepsOneProjectList() {
        ActivityController<UploadActivity> upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup();
        // Recreating the activity must leave one UploadProjectsFragment, not add a second beside
        // the restored one.
        upload.recreate();
        assertEquals(1, upload.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof UploadProjectsFragment).count());
    }

    @Test
    public void theUploadScreenDropsAProjectDeletedMeanwhile() throws Exception {
        vip();
        String id = cloud(server, userId, token, "project/add", "{\"name\":\"Gone\"}").getAsJsonObject("data").get("id").getAsString();
        CloudProjectFragment seen = cloudTab().projectFragment;
        waitFor(() -> seen.projects.size() == 1);
        // The project is removed on the server after the Cloud tab has loaded it.
        cloud(server, userId, token, "project/remove", "{\"project\":\"" + id + "\"}");

        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup().get();
        UploadProjectsFragment projects = (UploadProjectsFragment) upload.getSupportFragmentManager().findFragmentById(ViewIds.content_container);
        // The upload screen loads its own list and shows no projects and no rows.
        waitFor(() -> projects.projects.isEmpty());
        assertEquals(0, projects.recyclerView.getChildCount());
    }

    @Test
    public void theNewProjectDialogSurvivesTurningThePhone() throws Exception {
        vip();
        // A cert with only id, token and username, saved below without a User object.
        UserCert named = new UserCert();
        named.userId = userId;
        named.token = token;
        named.username = "13900000001";
        CollabUtil.saveAudioSession(context, null, named, 0);
        Robolectric.buildActivity(HomeActivity.class).setup();
        ActivityController<UploadActivity> upload = Robolectric.buildActivity(UploadActivity.class, new Intent(context, UploadActivity.class)).setup();
        upload.get().findViewById(ViewIds.btn_new_project).performClick();
        dialog(upload.get().getSupportFragmentManager().findFragmentById(ViewIds.content_container), "newProject");
        // After recreation the dialog is found again by its tag on the new fragment and must still
        // be showing.
        upload.recreate();
        assertTrue(dialog(upload.get().getSupportFragmentManager().findFragmentById(ViewIds.content_container), "newProject").isShowing());
    }

    /** The id of the folder Drawings, after checking that local.pdf went into it. */
    private String uploadedIntoDrawings(String project) throws Exception {
        JsonObject tree = cloud(server, userId, token, "project/tree", "{\"project\":\"" + project + "\"}").getAsJsonObject("data");
        // The tree's items are read by position: index 1 is taken as the folder and index 2 as the
        // uploaded file.
        JsonObject uploaded = tree.getAsJsonArray("items").get(2).getAsJsonObject();
        assertEquals("local.pdf", uploaded.get("name").getAsString());
        String drawings = tree.getAsJsonArray("items").get(1).getAsJsonObject().get("id").getAsString();
        // The file's parentId must be the folder's id.
        assertEquals(drawings, uploaded.get("parentId").getAsString());
        return drawings;
    }

    /** Back on Home, the Cloud tab shows the folder with the file in it. */
    private void homeShowsTheFolder(HomeActivity home, String drawings) throws Exception {
        // Waits until the Cloud tab has a files fragment listing one item.
        waitFor(() -> home.cloudFragment.fileFragment != null && home.cloudFragment.fileFragment.fileItems.size() == 1);
        ProjectFilesFragment files = home.cloudFragment.fileFragment;
        assertTrue(files.isVisible());
        // currentDirId shows that the folder, not the root, is open.
        assertEquals(drawings, files.currentDirId);
        assertEquals("local.pdf", itemName(files, 0));
    }

    @Test
    public void uploadsALocalPdfIntoAFolderOfAProject() throws Exception {
        vip();
        String[] ids = projectWithFolder("Drawings");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // A recent file is added, and pause then resume runs Home's resume path before the recent
        // list is read.
        home.viewModel.addRecent(new RecentFile(localPdf().getPath()));
        controller.pause().resume();
        // The recent file's more sheet, its upload: the signed-in user passes the authority check.
        RecyclerView recent = home.homeFragment.getChildFragmentManager().findFragmentByTag("f0").requireView().findViewById(ViewIds.recentFileList);
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 1920);
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.moreButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the sheet entry whose text is Upload.
        assertTrue(ViewerTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Upload"));
        // The upload screen is started for a result, which the test waits for.
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        UploadActivity upload = uploadIntoTheFolder(started);
        Intent result = shadowOf(upload).getResultIntent();
        // The result names the project the file went into.
        assertEquals(ids[0], result.getStringExtra("project_id"));
        String drawings = uploadedIntoDrawings(ids[0]);

        // Handing this result to Home makes it open the folder in its Cloud tab.
        shadowOf(home).receiveResult(started, shadowOf(upload).getResultCode(), result);
        homeShowsTheFolder(home, drawings);
    }

    @Test
    public void uploadsFromTheViewerAndHomeOpensTheFolder() throws Exception {
        vip();
        String[] ids = projectWithFolder("Drawings");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // openLocalFile returns true and starts the viewer for a result.
        assertTrue(home.openLocalFile(new RecentFile(localPdf().getPath())));
        Intent opened = shadowOf(home).getNextStartedActivityForResult().intent;
        DrawingViewActivity viewer = Robolectric.buildActivity(DrawingViewActivity.class, opened).setup().get();
        // Runs 300 ms of the viewer's posted work before the comment is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // A photo comment is added and its photo list answers with its photos (as PhotoComment
        // launches it): the viewer offers the upload, which saves the new comment first.
        CommentModifyBridge bridge = ((PDFCommentView) viewer.binding.commentView).commentBridge;
        // A new shape comment at one point, at scale 1.0, leaves the viewer with an unsaved
        // comment.
        bridge.addTempCommentToComments(bridge.newTempComment(new ShapeComment(0, new ProxyComment(), 0), new Point2D[]{new Point2D(100, 100)}, 1.0));
        viewer.startLauncher.launch(new Intent(viewer, PhotoListActivity.class));
        shadowOf(viewer).receiveResult(shadowOf(viewer).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("result", 1));
        shadowOf(Looper.getMainLooper()).idle();
        ToastHelper.lastClickTime = 0;
        ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("prompt_upload")).requireDialog()
                .findViewById(ViewIds.positive_button).performClick();
        // Confirming the prompt saves the comment and starts the upload screen for a result, so
        // the bridge is no longer dirty.
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        Intent offered = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals(UploadActivity.class.getName(), offered.getComponent().getClassName());
        assertFalse(bridge.isDirty());

        // The more menu's upload.
        ToastHelper.lastClickTime = 0;
        // The options menu is driven directly with the toolbar's more item.
        viewer.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, viewer.binding.toolbar.getMenu().findItem(ViewIds.menu_item_moreOption));
        shadowOf(Looper.getMainLooper()).idle();
        // Clicks the entry whose text is the upload string.
        assertTrue(ViewerTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), viewer.getString(Strings.upload)));
        Intent started = shadowOf(viewer).getNextStartedActivityForResult().intent;
        // Both ways into the upload screen offer the same file paths.
        assertEquals(offered.getStringArrayListExtra("file_paths"), started.getStringArrayListExtra("file_paths"));
        UploadActivity upload = uploadIntoTheFolder(started);
        String drawings = uploadedIntoDrawings(ids[0]);

        // The viewer hands the upload's answer on to Home and closes.
        shadowOf(viewer).receiveResult(started, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        // The viewer finishes once it gets the upload result and passes the project id on as its
        // own result.
        assertTrue(viewer.isFinishing());
        assertEquals(ids[0], shadowOf(viewer).getResultIntent().getStringExtra("project_id"));
        // The viewer's result, handed to Home, leads Home to the folder.
        shadowOf(home).receiveResult(opened, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        homeShowsTheFolder(home, drawings);
    }
}
