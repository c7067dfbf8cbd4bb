package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.data.CloudManager;
import com.velvera.collabpdf.data.account.User;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.network.RetrofitFactory;
import com.velvera.collabpdf.network.api.AccountApi;
import com.velvera.collabpdf.network.models.ResponseObject;
import com.velvera.collabpdf.util.CollabUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import app.cloud.ui.CloudFragment;
import app.cloud.ui.CloudProjectFragment;
import app.ids.ViewIds;
import stubs.server.LocalServer;

/** J17, J18: the Cloud tab of Home against the local server. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private LocalServer server;
    private String userId;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        server.reset();
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putBoolean("agree_privacy", true).commit();
        // A fresh process: no Home to tell of the login, no cloud handle yet.
        CollabUtil.homeRef = null;
        CloudManager.INSTANCE.handle = 0;
        User me = logIn("13900000001", "secret1");
        CollabUtil.saveAudioSession(context, me, cert(me), 0);
        userId = me.userToken.userId;
        token = me.userToken.token;
    }

    /** Signs in at the server's login endpoint. */
    private User logIn(String mobile, String password) throws Exception {
        server.addUser(mobile, password);
        ResponseObject answer = RetrofitFactory.getClientNoHeader(server.baseUrl()).create(AccountApi.class)
                .loginByPassword(mobile, password, "device", 73, String.valueOf(System.currentTimeMillis()), "sign", 0, "1.0", 0)
                .execute().body();
        Gson gson = new Gson();
        return gson.fromJson(gson.toJsonTree(answer.data), User.class);
    }

    /** The cert the app's login keeps. */
    private static UserCert cert(User user) {
        UserCert cert = new UserCert();
        cert.fromToken(user.userToken);
        cert.authEndTime = user.endTime;
        return cert;
    }

    /** The authority check answers VIP (only a test may). */
    private void vip() {
        server.route("/authority/get_auth_info", ex -> LocalServer.reply(ex, 0, null, "ok"));
    }

    /** Another client's call of the cloud server, as user id/token. */
    private JsonObject cloud(String id, String tok, String op, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "cloud/" + op).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-Cloud-User", id);
        c.setRequestProperty("X-Cloud-Token", tok);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /** Home, then the Cloud tab. */
    private CloudFragment cloudTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(ViewIds.item_cloud).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.cloudFragment;
    }

    private static RecyclerView list(CloudProjectFragment projects) {
        RecyclerView list = projects.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.tv_name)).getText().toString();
    }

    @Test
    public void createsAProjectAndListsIt() throws Exception {
        vip();
        CloudFragment cloud = cloudTab();
        CloudProjectFragment projects = cloud.projectFragment;
        waitFor(() -> projects.emptyView.getVisibility() == View.VISIBLE);

        projects.newProjectButton.performClick();
        waitFor(() -> projects.getChildFragmentManager().findFragmentByTag("newProject") != null);
        Dialog input = ((DialogFragment) projects.getChildFragmentManager().findFragmentByTag("newProject")).getDialog();
        ((EditText) input.findViewById(ViewIds.folder_name_input)).setText("Bridge A");
        input.findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> projects.projects.size() == 1);

        assertEquals(View.VISIBLE, projects.contentView.getVisibility());
        assertEquals("Bridge A", name(list(projects), 0));
    }

    /** The action sheet of a project row (its more button). */
    private static View sheetOf(CloudProjectFragment projects, int position) {
        list(projects).findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(ViewIds.open_project).getRootView();
    }

    private static Dialog dialog(CloudProjectFragment projects, String tag) throws InterruptedException {
        waitFor(() -> projects.getChildFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) projects.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void renamesThenDeletesMyProject() throws Exception {
        vip();
        cloud(userId, token, "project/add", "{\"name\":\"Old name\"}");
        CloudProjectFragment projects = cloudTab().projectFragment;
        waitFor(() -> projects.projects.size() == 1);

        sheetOf(projects, 0).findViewById(ViewIds.rename_project).performClick();
        Dialog input = dialog(projects, "renameProject");
        EditText name = input.findViewById(ViewIds.folder_name_input);
        assertEquals("Old name", name.getText().toString());
        name.setText("New name");
        input.findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> "New name".equals(name(list(projects), 0)));

        View sheet = sheetOf(projects, 0);
        assertEquals(View.GONE, sheet.findViewById(ViewIds.exit_project).getVisibility());
        sheet.findViewById(ViewIds.delete_project).performClick();
        dialog(projects, "delete_project").findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> projects.projects.isEmpty());
        assertEquals(0, cloud(userId, token, "projects", "{}").getAsJsonArray("data").size());
    }

    @Test
    public void refreshShowsASharedProjectWhichICanLeave() throws Exception {
        vip();
        User b = logIn("13900000002", "secret2");
        String[] other = {b.userToken.userId, b.userToken.token};
        CloudFragment cloud = cloudTab();
        CloudProjectFragment projects = cloud.projectFragment;
        waitFor(() -> projects.emptyView.getVisibility() == View.VISIBLE);
        String id = cloud(other[0], other[1], "project/add", "{\"name\":\"Shared\"}").getAsJsonObject("data").get("id").getAsString();
        cloud(other[0], other[1], "member/add", "{\"project\":\"" + id + "\",\"userId\":\"" + userId + "\"}");

        cloud.getView().findViewById(ViewIds.refresh_project).performClick();
        waitFor(() -> projects.projects.size() == 1);
        assertEquals("Shared", name(list(projects), 0));

        View sheet = sheetOf(projects, 0);
        assertEquals(View.GONE, sheet.findViewById(ViewIds.delete_project).getVisibility());
        sheet.findViewById(ViewIds.exit_project).performClick();
        dialog(projects, "exit_project").findViewById(ViewIds.positive_button).performClick();
        waitFor(() -> projects.projects.isEmpty());
        assertEquals(1, cloud(other[0], other[1], "members", "{\"project\":\"" + id + "\"}").getAsJsonArray("data").size());
    }
}
