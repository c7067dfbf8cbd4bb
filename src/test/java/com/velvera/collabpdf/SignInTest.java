package com.velvera.collabpdf;

import static com.velvera.collabpdf.AccountPagesTest.at;
import static com.velvera.collabpdf.AccountPagesTest.click;
import static com.velvera.collabpdf.AccountPagesTest.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.util.CollabUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.ids.ViewIds;
import stubs.server.InstallKeyCipher;
import stubs.server.LocalServer;

/** J9: sign-in against the local server, through the account screen's own clicks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String PHONE = "13800138000";
    private LocalServer server;
    private HomeActivity home;

    @Before
    public void start() {
        server = LocalServer.start();
        server.reset();
        // The app seals credentials with the comment engine stand-in's own install key; the server reads them with it.
        server.setCipher(new InstallKeyCipher());
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    static void type(AccountActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The login screen's tab page (0 SMS, 1 password): the pager's fragments live in the activity. */
    static View page(AccountActivity a, int tab) {
        ((TabLayout) a.findViewById(ViewIds.login_tablayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
    }

    static void fill(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    static void press(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AccountActivity toLogin(int tab) {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.logoutStateLayout);
        assertEquals(ViewIds.loginFragment, at(account));
        ((TabLayout) account.findViewById(ViewIds.login_tablayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return account;
    }

    @Test
    public void registerThenLogInWithThePassword() {
        AccountActivity account = toLogin(1);
        click(account, ViewIds.registerBtn);
        assertEquals(ViewIds.registerFragment, at(account));
        type(account, ViewIds.phonenumber_input, PHONE);
        click(account, ViewIds.agreeRadioBtn);
        click(account, ViewIds.getVerifyCodeBtn);
        waitFor(() -> server.lastCode(PHONE) != null);
        type(account, ViewIds.verifyCode_input, server.lastCode(PHONE));
        type(account, ViewIds.password_input, "Secret123");
        type(account, ViewIds.confirm_password_input, "Secret123");
        click(account, ViewIds.registerBtn);
        waitFor(() -> server.hasUser(PHONE));
        assertEquals(ViewIds.loginFragment, at(account));

        View login = page(account, 1);
        fill(login, ViewIds.account_input, PHONE);
        fill(login, ViewIds.password_input, "Secret123");
        press(login, ViewIds.agreeRadioBtn);
        press(login, ViewIds.loginBtn);
        waitFor(() -> at(account) == ViewIds.accountFragment);
        assertEquals(server.userIdOf(PHONE), CollabUtil.loadUserCert(account).userId);
        assertEquals("138****8000", ((TextView) account.findViewById(ViewIds.accountText)).getText().toString());
    }
}
