/*
 * Robolectric tests of app start: the splash screen starts Home only after its delay, Home's first
 * start shows a privacy consent dialog whose answer is stored in the app_setting preferences, and
 * two back presses finish Home. startServer runs before each test, agreed reads the stored answer,
 * and sample blocks until the background copy of the sample PDF has been recorded.
 */
package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.ids.ViewIds;
import stubs.server.LocalServer;

/** The launcher start, the first-run consent dialog and the exit by back twice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The app's servers, as the program has them; Retrofit picks its platform (Android's) once per sandbox, here. */
    @Before
    public void startServer() {
        LocalServer.start().reset();
    }

    /**
     * Returns false when the key was never written, so a fresh sandbox counts as not agreed.
     */
    private static boolean agreed() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("app_setting", Context.MODE_PRIVATE).getBoolean("agree_privacy", false);
    }

    /** The sample document that the first start copies into the local root (off the main thread), once copied. */
    static File sample() {
        // Polls through SignInTest.waitFor until the AssetVersionPrefs entry for the sample reads
        // 1. Returning earlier could hand back a file that has not been copied yet.
        SignInTest.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("AssetVersionPrefs", 0).getInt("示例文件.pdf", 0) == 1);
        return new File(CollabPDFApplication.getRootDir(), "示例文件.pdf");
    }

    @Test
    public void splashOpensHomeAfterItsDelay() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(ViewIds.splashImg));
        // Nothing has started before the delay. Idling 1500 ms of fake main-looper time then lets
        // the delayed start run.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreeingToTheConsentGoesOnAndIsRemembered() {
        sample();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // The dialog shows on this first start because agree_privacy is still unset in the fresh
        // sandbox.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(ViewIds.infoAgree).performClick();
        // Runs whatever the click posted before the dialog and the flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(consent.isShowing());
        assertTrue(agreed());
        assertFalse(home.get().isFinishing());
        // The Local files tab lists the first start's sample document.
        home.get().homeFragment.fileViewPager.setCurrentItem(1, false);
        // Idling lets the newly selected tab create and lay out its fragment before its list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("示例文件.pdf", HomeFilesTest.names(HomeFilesTest.laidOut(home.get().homeFragment
                .getChildFragmentManager().findFragmentByTag("f1").requireView().findViewById(ViewIds.localFileList))));

        // The next start asks no more.
        ShadowDialog.reset();
        // This is the same sandbox, so agree_privacy is now true. The reset above cleared the
        // earlier dialog, so a null here shows that no new one was opened.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void disagreeingClosesTheApp() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Declining finishes Home without any idling and leaves agree_privacy unset.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.infoDisagree).performClick();
        assertTrue(home.isFinishing());
        assertFalse(agreed());
    }

    @Test
    public void backTwiceExits() {
        // Consent is stored first so no dialog shows. commit writes synchronously, so the value is
        // in place before Home reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The first back leaves Home open; the second, sent straight after it, finishes Home.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(home.isFinishing());
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.isFinishing());
    }
}
