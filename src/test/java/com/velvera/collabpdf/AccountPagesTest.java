/*
 * Robolectric tests that drive the account screen starting from Home. Each test gets a Home built
 * by startHome with privacy consent already stored, opens the account screen through openAccount,
 * moves between its pages with click and reads the current navigation destination id with at. The
 * tests cover the about, QA, personalised-ads and privacy pages, the account button being refused
 * during a download, consent withdrawal ending the app, the log export and share, and reaching the
 * policy from the first-run consent dialog.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.util.CollabUtil;

import java.io.File;
import java.security.Permission;

import ui.dialog.MessageDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.ids.Strings;
import app.ids.ViewIds;
import settings.AppSettings;
import stubs.server.LocalServer;

/** The account screen's pages, opened from Home's account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    private HomeActivity home;

    @Before
    public void startHome() {
        // The local server is started and reset before each test so earlier tests leave nothing
        // behind.
        LocalServer.start().reset();
        // Consent is stored before setup so Home does not open the first-run consent dialog; the
        // last test stores false to get that dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home's account button, then the account screen it starts. */
    static AccountActivity openAccount(HomeActivity home) {
        home.findViewById(ViewIds.accountButton).performClick();
        // getNextStartedActivity takes the recorded intent, which is then used to build the real
        // AccountActivity, since Robolectric only records started activities and does not launch
        // them.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AccountActivity.class, next).setup().get();
    }

    static void click(AccountActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper lets navigation and posted work finish before the caller reads
        // the destination or the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int at(AccountActivity a) {
        return a.navController.getCurrentDestination().getId();
    }

    @Test
    public void aboutShowsTheVersionAndItsPages() {
        AccountActivity account = openAccount(home);
        assertEquals(ViewIds.accountFragment, at(account));
        click(account, ViewIds.about);
        assertEquals(ViewIds.aboutFragment, at(account));
        click(account, ViewIds.aboutUserAgreement);
        assertEquals(ViewIds.useragreementFragment, at(account));
        WebView web = account.findViewById(ViewIds.userAgreementWebView);
        assertEquals(account.getString(Strings.user_agreement_link), shadowOf(web).getLastLoadedUrl());

        // Back pops from the user agreement page to about.
        account.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewIds.aboutFragment, at(account));
        TextView version = account.findViewById(ViewIds.aboutVersionNumberView);
        // The version label is the version_number string followed directly by the app's version
        // name, with no separator.
        assertEquals(account.getString(Strings.version_number) + CollabUtil.getAppVersionName(account), version.getText().toString());
        click(account, ViewIds.updateBtn);
        // In this environment the update button is expected to show only the file_not_prepared
        // toast.
        assertEquals(account.getString(Strings.file_not_prepared), ShadowToast.getTextOfLatestToast());
        click(account, ViewIds.personalInfoList);
        assertEquals(ViewIds.webviewFragment, at(account));
        web = account.findViewById(ViewIds.userAgreementWebView);
        // The personal info list page reuses the userAgreementWebView id and loads a fixed path
        // under the host string.
        assertEquals(account.getString(Strings.host) + "policy/pdf-personal-info-list.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theAccountButtonIsRefusedWhileADownloadRuns() {
        // Home answers "IsDownloading" from the cloud file list, whose screen this branch lacks:
        // the account button's own check is asked through the same listener.
        home.homeFragment.listener = key -> "IsDownloading".equals(key);
        home.findViewById(ViewIds.accountButton).performClick();
        // A null next activity means the click started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theQaPageShowsTheQaLink() {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.qaCommunity);
        assertEquals(ViewIds.QAFragment, at(account));
        WebView web = account.findViewById(ViewIds.qaWebView);
        assertEquals(account.getString(Strings.qa_link), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void individuationTurnsPersonalisedAdsOff() {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.about);
        click(account, ViewIds.individuation);
        assertEquals(ViewIds.IndividuationFragment, at(account));
        Switch ads = account.findViewById(ViewIds.switchVisible);
        // Personalised ads start on; one click on the switch must write the setting off.
        assertTrue(ads.isChecked());
        ads.performClick();
        assertFalse(AppSettings.isPersonAd());
    }

    @Test
    public void withdrawingConsentEndsTheAppAndTheNextStartAsksAgain() {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.about);
        click(account, ViewIds.aboutPrivacyPolicy);
        assertEquals(ViewIds.privacyFragment, at(account));
        click(account, ViewIds.revokeBtn);
        // The confirmation is looked up by its tag on the activity's own fragment manager.
        DialogFragment ask = (DialogFragment) account.getSupportFragmentManager().findFragmentByTag("withdraw_privacy");
        // The app ends itself: killProcess, then exitProcess, which here would end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the only thing this manager blocks is
            // exiting.
            @Override public void checkPermission(Permission perm) {
            }

            @Override public void checkExit(int status) {
                // Turning the exit into an exception lets the test carry on in its catch block.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The negative button is the one that withdraws consent in this dialog.
            ask.requireView().findViewById(ViewIds.negative_button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Reached only if no exit was attempted.
            fail("the app did not end");
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally so later tests run without this manager whatever the click threw.
            System.setSecurityManager(null);
        }
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(account.isFinishing());
        // Read with default true, so the check passes only if withdrawal wrote false.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .getBoolean("agree_privacy", true));

        // Clearing the recorded dialogs makes the latest dialog the one the fresh Home shows.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLongPressOnTheVersionExportsTheLogAndOffersToShareIt() {
        AccountActivity account = openAccount(home);
        click(account, ViewIds.about);
        account.findViewById(ViewIds.aboutVersion).performLongClick();
        // Waits, through SignInTest.waitFor, until the feedback tag holds a MessageDialogFragment,
        // before reading the log folder.
        SignInTest.waitFor(() -> account.getSupportFragmentManager().findFragmentByTag("feedback") instanceof MessageDialogFragment);
        File[] logs = new File(CollabPDFApplication.getRootDir(), "external/logs").listFiles();
        // Exactly one exported log is expected under external/logs of the app's root folder.
        assertEquals(1, logs.length);
        MessageDialogFragment done = (MessageDialogFragment) account.getSupportFragmentManager().findFragmentByTag("feedback");
        done.requireView().findViewById(ViewIds.positive_button).performClick();
        Intent share = shadowOf(account).getNextStartedActivity();
        // Sharing the log goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }

    @Test
    public void theConsentDialogsPrivacyLinkOpensThePolicyWithoutTheWithdrawButton() {
        // With consent cleared, this Home shows the consent dialog during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", false).commit();
        HomeActivity firstRun = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView links = ShadowDialog.getLatestDialog().findViewById(ViewIds.lookUserPrivacy);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The second clickable span in the dialog's links text is the one that opens the privacy
        // policy.
        spans[1].onClick(links);
        Intent next = shadowOf(firstRun).getNextStartedActivity();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, next).setup().get();
        assertEquals(ViewIds.privacyFragment, at(account));
        // Opened from the consent dialog, the policy page hides its withdraw button.
        assertEquals(View.GONE, account.findViewById(ViewIds.revokeBtn).getVisibility());
    }
}
