/*
 * Sign-in tests that run against the local server and go through the account screens by clicking
 * their views. Before each test, the privacy agreement is preset in shared preferences and Home is
 * built, so each flow starts from Home's account button via AccountPagesTest's openAccount, click
 * and at. Replies arrive asynchronously, so waitFor polls a condition while draining the main
 * looper. Each outcome is checked on both sides: the server's own records (codes, passwords, user
 * ids, tokens, request log) and the certificate that CollabUtil saved in the app. The static
 * helpers here are package-visible so other tests can reuse the login steps.
 */
package com.velvera.collabpdf;

import static com.velvera.collabpdf.AccountPagesTest.at;
import static com.velvera.collabpdf.AccountPagesTest.click;
import static com.velvera.collabpdf.AccountPagesTest.openAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.ids.Strings;
import app.ids.ViewIds;
import stubs.server.LocalServer;

/** Sign-in against the local server, through the account screen's own clicks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The account screen is expected to show this number masked as 138****8000, keeping the first
     * three digits and the last four.
     */
    private static final String PHONE = "13800138000";
    private LocalServer server;
    private HomeActivity home;

    @Before
    public void start() {
        // Reset on every run so users, codes and tokens added by one test don't carry into the
        // next.
        server = LocalServer.start();
        server.reset();
        // commit writes synchronously, so the flag is stored before Home is built on the next
        // line.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Polls for up to 10000 ms of wall time: each round drains due main-looper tasks and then
     * sleeps 20 ms so other threads can make progress; the condition is checked first, so one that
     * already holds returns at once, and an expired deadline fails with "timed out".
     */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    /**
     * Searches the whole activity; the tabbed login page uses fill on a page view because ids such
     * as account_input occur on more than one tab.
     */
    static void type(AccountActivity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The login screen's tab page (0 SMS, 1 password, 2 email): the pager's fragments live in the activity. */
    static View page(AccountActivity a, int tab) {
        ((TabLayout) a.findViewById(ViewIds.login_tablayout)).getTabAt(tab).select();
        // Idling lets the tab selection create the page's fragment before it is looked up; a
        // missing fragment makes the lookup null, and requireView throws if the fragment has no
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
    }

    static void fill(View page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so work posted by the click handler runs before the caller checks
     * anything.
     */
    static void press(View page, int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts signed out: tapping the logged-out area of the account page must open the login
     * fragment.
     */
    private AccountActivity toLogin() {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.logoutStateLayout);
        assertEquals(ViewIds.loginFragment, at(account));
        return account;
    }

    @Test
    public void registerThenLogInWithThePassword() {
        AccountActivity account = toLogin();
        press(page(account, 1), ViewIds.registerBtn);
        assertEquals(ViewIds.registerFragment, at(account));
        type(account, ViewIds.phonenumber_input, PHONE);
        click(account, ViewIds.agreeRadioBtn);
        click(account, ViewIds.getVerifyCodeBtn);
        // The verification code is read from the server's record, not from any message the app
        // receives.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(account, ViewIds.verifyCode_input, server.lastCode(PHONE));
        type(account, ViewIds.password_input, "Secret123");
        type(account, ViewIds.confirm_password_input, "Secret123");
        click(account, ViewIds.registerBtn);
        // A successful registration returns to the login fragment, and the server stores the
        // password exactly as typed.
        waitFor(() -> at(account) == ViewIds.loginFragment);
        assertEquals("Secret123", server.passwordOf(PHONE));

        View login = page(account, 1);
        fill(login, ViewIds.account_input, PHONE);
        fill(login, ViewIds.password_input, "Secret123");
        press(login, ViewIds.agreeRadioBtn);
        press(login, ViewIds.loginBtn);
        waitFor(() -> at(account) == ViewIds.accountFragment);
        // The saved certificate carries the user id the server assigned to this phone.
        assertEquals(server.userIdOf(PHONE), CollabUtil.loadUserCert(account).userId);
        assertEquals("138****8000", ((TextView) account.findViewById(ViewIds.accountText)).getText().toString());
    }

    /**
     * The chooser is the DialogFragment tagged account_list; idling first lets a pending show add
     * it.
     */
    private View dialog(AccountActivity account) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) account.getSupportFragmentManager().findFragmentByTag("account_list")).requireView();
    }

    /** Logs in with the password from the account screen and returns to it. */
    private AccountActivity logIn(String password) {
        return logIn(home, PHONE, password);
    }

    /** From Home's account button, the password page of the login pager: sends the phone and password. */
    static AccountActivity logIn(HomeActivity home, String phone, String password) {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.logoutStateLayout);
        assertEquals(ViewIds.loginFragment, at(account));
        View login = page(account, 1);
        fill(login, ViewIds.account_input, phone);
        fill(login, ViewIds.password_input, password);
        press(login, ViewIds.agreeRadioBtn);
        press(login, ViewIds.loginBtn);
        return account;
    }

    @Test
    public void smsLoginWithTheIssuedCode() {
        server.addUser(PHONE, "Secret123");
        AccountActivity account = toLogin();
        View sms = page(account, 0);
        fill(sms, ViewIds.phonenumber_input, PHONE);
        press(sms, ViewIds.linkRadioBtn);
        press(sms, ViewIds.getVerifyCodeBtn);
        waitFor(() -> server.lastCode(PHONE) != null);
        fill(sms, ViewIds.verifyCode_input, server.lastCode(PHONE));
        press(sms, ViewIds.loginBtn);
        waitFor(() -> at(account) == ViewIds.accountFragment);
        // The token stored in the app must be one the server accepts for this user.
        assertTrue(server.isValidToken(server.userIdOf(PHONE), CollabUtil.loadUserCert(account).token));
    }

    @Test
    public void anExpiredCodeIsRefused() {
        server.addUser(PHONE, "Secret123");
        AccountActivity account = toLogin();
        View sms = page(account, 0);
        fill(sms, ViewIds.phonenumber_input, PHONE);
        press(sms, ViewIds.linkRadioBtn);
        press(sms, ViewIds.getVerifyCodeBtn);
        waitFor(() -> server.lastCode(PHONE) != null);
        // The code is expired on the server after it was issued yet still typed in, so login must
        // fail with the expiry toast, stay on the login fragment and save no certificate.
        server.expireCode(PHONE);
        fill(sms, ViewIds.verifyCode_input, server.lastCode(PHONE));
        press(sms, ViewIds.loginBtn);
        waitFor(() -> "The verification code has expired, get a new one".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ViewIds.loginFragment, at(account));
        assertNull(CollabUtil.loadUserCert(account));
    }

    @Test
    public void anEmptyPhoneFieldAsksForTheNumber() {
        AccountActivity account = toLogin();
        View sms = page(account, 0);
        press(sms, ViewIds.linkRadioBtn);
        press(sms, ViewIds.getVerifyCodeBtn);
        assertEquals(account.getString(Strings.input_phone_number), ShadowToast.getTextOfLatestToast());
        // An empty number is rejected on the device: a toast asks for it and no code request
        // reaches the server's log.
        assertFalse(server.requests().contains("POST /account/get_sms_code"));
    }

    @Test
    public void aWrongPasswordIsRefused() {
        server.addUser(PHONE, "Secret123");
        AccountActivity account = logIn("Wrong1234");
        waitFor(() -> "The password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(ViewIds.loginFragment, at(account));
        assertNull(CollabUtil.loadUserCert(account));
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() {
        server.addUser(PHONE, "Secret123");
        AccountActivity account = toLogin();
        press(page(account, 1), ViewIds.forgetPasswordBtn);
        assertEquals(ViewIds.resetPwdFragment, at(account));
        type(account, ViewIds.phonenumber_input, PHONE);
        click(account, ViewIds.getVerifyCodeBtn);
        waitFor(() -> server.lastCode(PHONE) != null);
        type(account, ViewIds.verifyCode_input, server.lastCode(PHONE));
        type(account, ViewIds.password_input, "Newpass456");
        type(account, ViewIds.confirm_password_input, "Newpass456");
        click(account, ViewIds.resetPwdBtn);
        waitFor(() -> "Newpass456".equals(server.passwordOf(PHONE)));
        // Finishing this activity makes the next logIn open a fresh account screen from Home.
        account.finish();
        AccountActivity again = logIn("Newpass456");
        waitFor(() -> at(again) == ViewIds.accountFragment);
    }

    private static final String EMAIL = "ann@example.com";

    /** From the email page's register or forget-password button: asks the server for a code, fills it in, submits and is back. */
    private AccountActivity emailCodeForm(int button, int destination, int submit) {
        // Shared by email registration and email password reset; the email goes in
        // phonenumber_input. For example, registration passes registerBtn as both button and
        // submit, so the agree box is clicked, while reset submits with resetPwdBtn and skips it.
        // Both buttons must be enabled before they are clicked.
        AccountActivity account = toLogin();
        press(page(account, 2), button);
        assertEquals(destination, at(account));
        type(account, ViewIds.phonenumber_input, EMAIL);
        if (submit == ViewIds.registerBtn) click(account, ViewIds.agreeRadioBtn);
        assertTrue(account.findViewById(ViewIds.getVerifyCodeBtn).isEnabled());
        click(account, ViewIds.getVerifyCodeBtn);
        waitFor(() -> server.lastCode(EMAIL) != null);
        type(account, ViewIds.verifyCode_input, server.lastCode(EMAIL));
        type(account, ViewIds.password_input, "Mailpass789");
        type(account, ViewIds.confirm_password_input, "Mailpass789");
        assertTrue(account.findViewById(submit).isEnabled());
        click(account, submit);
        waitFor(() -> at(account) == ViewIds.loginFragment);
        assertEquals("Mailpass789", server.passwordOf(EMAIL));
        return account;
    }

    /**
     * Logs in on tab 2 with the password set by emailCodeForm; unlike a phone number, the email
     * appears unmasked in accountText.
     */
    private void emailLogIn(AccountActivity account) {
        View login = page(account, 2);
        fill(login, ViewIds.account_input, EMAIL);
        fill(login, ViewIds.password_input, "Mailpass789");
        press(login, ViewIds.agreeRadioBtn);
        press(login, ViewIds.loginBtn);
        waitFor(() -> at(account) == ViewIds.accountFragment);
        assertEquals(server.userIdOf(EMAIL), CollabUtil.loadUserCert(account).userId);
        assertEquals(EMAIL, ((TextView) account.findViewById(ViewIds.accountText)).getText().toString());
    }

    @Test
    public void emailRegisterThenEmailLogin() {
        emailLogIn(emailCodeForm(ViewIds.registerBtn, ViewIds.registerEmailFragment, ViewIds.registerBtn));
    }

    @Test
    public void emailResetThenLogInWithTheNewPassword() {
        server.addUser(EMAIL, "Oldpass123");
        emailLogIn(emailCodeForm(ViewIds.forgetPasswordBtn, ViewIds.resetEmailPwdFragment, ViewIds.resetPwdBtn));
    }

    @Test
    public void switchToAnEnterpriseAccountTheServerLists() {
        server.addUser(PHONE, "Secret123");
        // The returned id is the enterprise staff account whose token is checked after switching.
        String staffId = server.addEnterprise(PHONE, "e1", "Velvera Works");
        AccountActivity account = logIn("Secret123");
        // The user has an enterprise place: the chooser asks; the personal account is preselected.
        waitFor(() -> account.getSupportFragmentManager().findFragmentByTag("account_list") != null);
        // Confirming without a choice keeps the preselected personal account, index 0.
        press(dialog(account), ViewIds.positive_button);
        waitFor(() -> at(account) == ViewIds.accountFragment);
        assertEquals(0, CollabUtil.getSelectedUserIndex(account));

        click(account, ViewIds.switchAccountBtn);
        RecyclerView list = dialog(account).findViewById(ViewIds.account_list);
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // first; 1000 by 1000 leaves room for both rows, and child 1 is the second row, the
        // enterprise account.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        press(dialog(account), ViewIds.positive_button);
        waitFor(() -> CollabUtil.getSelectedUserIndex(account) == 1);
        // After switching, the saved token must be valid for the staff id, not the personal user.
        assertTrue(server.isValidToken(staffId, CollabUtil.loadUserCert(account).token));
        assertEquals(View.VISIBLE, account.findViewById(ViewIds.entAccountIcon).getVisibility());
    }

    @Test
    public void theAccountChooserSurvivesTurningThePhone() {
        server.addUser(PHONE, "Secret123");
        server.addEnterprise(PHONE, "e1", "Velvera Works");
        AccountActivity account = logIn("Secret123");
        waitFor(() -> account.getSupportFragmentManager().findFragmentByTag("account_list") != null);
        // Recreated while the chooser is shown; there are no assertions, so the test passes as
        // long as recreating and idling throw nothing.
        account.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logOutFromTheSettings() {
        server.addUser(PHONE, "Secret123");
        AccountActivity account = logIn("Secret123");
        waitFor(() -> at(account) == ViewIds.accountFragment);
        click(account, ViewIds.setting);
        click(account, ViewIds.logoutBtn);
        // Logging out stays on the account fragment, clears the certificate and shows the
        // logged-out area again.
        assertEquals(ViewIds.accountFragment, at(account));
        assertNull(CollabUtil.loadUserCert(account));
        assertEquals(View.VISIBLE, account.findViewById(ViewIds.logoutStateLayout).getVisibility());
    }

    @Test
    public void closeTheAccount() {
        server.addUser(PHONE, "Secret123");
        AccountActivity account = logIn("Secret123");
        waitFor(() -> at(account) == ViewIds.accountFragment);
        click(account, ViewIds.setting);
        click(account, ViewIds.closeAccountBtn);
        assertEquals(ViewIds.CloseAccountFragment, at(account));
        click(account, ViewIds.agreeRadioBtn);
        // Right after agreeing, the apply button is still disabled; advancing the main-looper
        // clock by 16 s lets the tasks due in that time run before it is clicked.
        assertFalse(account.findViewById(ViewIds.applyCloseAccountBtn).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        click(account, ViewIds.applyCloseAccountBtn);
        waitFor(() -> at(account) == ViewIds.accountFragment);
        // Closing the account removes the user on the server, clears the saved certificate and
        // confirms with a toast.
        assertFalse(server.hasUser(PHONE));
        assertNull(CollabUtil.loadUserCert(account));
        assertEquals("Your account has been closed", ShadowToast.getTextOfLatestToast());
    }
}
