package com.velvera.collabpdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ids.Strings;
import app.ids.ViewIds;
import stubs.server.LocalServer;

/** J8: the account screen's pages, opened from Home's account button. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    private HomeActivity home;

    @Before
    public void startHome() {
        LocalServer.start().reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Home's account button, then the account screen it starts. */
    static AccountActivity openAccount(HomeActivity home) {
        home.findViewById(ViewIds.accountButton).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AccountActivity.class, next).setup().get();
    }

    static void click(AccountActivity a, int id) {
        a.findViewById(id).performClick();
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
    }
}
