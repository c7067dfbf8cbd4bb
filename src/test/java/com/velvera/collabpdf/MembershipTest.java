/*
 * Drives the membership flows under Robolectric against a LocalServer. Each test logs in through
 * the account screen, then reaches either the purchase page or a paid viewer tool, and checks the
 * screens, toasts and orders the server recorded. Payment outcomes are fed in by building
 * WXPayEntryActivity directly and handing it a PayResp. The account only becomes VIP where a test
 * swaps the server's /authority/ route. The @Before step clears androidx's and SharedHolder's
 * statics, resets the server and stores privacy consent before building the HomeActivity that
 * every helper starts from.
 */
package com.velvera.collabpdf;

import static com.velvera.collabpdf.AccountPagesTest.at;
import static com.velvera.collabpdf.AccountPagesTest.click;
import static com.velvera.collabpdf.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvera.collabpdf.activity.AccountActivity;
import com.velvera.collabpdf.activity.DrawingViewActivity;
import com.velvera.collabpdf.activity.HomeActivity;
import com.velvera.collabpdf.ui.LinkRadioButton;
import com.velvera.collabpdf.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.SharedHolder;
import app.ids.ViewIds;
import reward.RewardAdManager;
import ui.dialog.LinkSpan;
import ui.dialog.MessageDialogFragment;
import stubs.server.LocalServer;

/** The purchase page, paying (never paid but by a test), the VIP dialog and the reward video. */
@RunWith(RobolectricTestRunner.class)
public class MembershipTest {
    /**
     * The phone number logIn registers on the server and signs in with.
     */
    private static final String PHONE = "13800138000";
    /**
     * A fresh server handle per test, set in start before Home is built, so Home's first requests
     * reach it.
     */
    private LocalServer server;
    /**
     * The Home screen every test starts from; logIn passes it to SignInTest.logIn.
     */
    private HomeActivity home;

    @Before
    public void start() throws ReflectiveOperationException {
        // androidx keeps the first test's Application in a static factory; the view models of later tests would read its files
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // Passing null as the target works because sInstance is static; the next view model
        // request builds a new factory on this test's Application.
        factory.set(null, null);
        // and the pay results' live data, which the earlier tests' view models still observe
        SharedHolder.instance = null;
        server = LocalServer.start();
        server.reset();
        // Consent is stored with commit, which writes synchronously, before Home is built, so Home
        // starts without the privacy dialog.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_setting", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy", true).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Logs in with the password from the account screen. */
    private AccountActivity logIn() {
        // The user must exist on the server before the sign-in form submits, or the password login
        // has no account to match.
        server.addUser(PHONE, "Secret123");
        AccountActivity account = SignInTest.logIn(home, PHONE, "Secret123");
        // Logging in returns before navigation settles, so callers wait until the account fragment
        // is the current destination.
        waitFor(() -> at(account) == ViewIds.accountFragment);
        return account;
    }

    /** Logs in, then opens the purchase page from the account screen. */
    private AccountActivity toPurchase() {
        AccountActivity account = logIn();
        click(account, ViewIds.purchaseMembershipBtn);
        assertEquals(ViewIds.purchaseMembershipFragment, at(account));
        // Three packages must be bound before returning; the purchase page test reads position 0
        // and relies on the last one being preselected.
        waitFor(() -> { RecyclerView list = account.findViewById(ViewIds.productList); return list != null && list.getAdapter().getItemCount() == 3; });
        return account;
    }

    private static String text(AccountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The order matters: the pay method and the agreement are set before the purchase button,
     * since tapping purchase without the agreement only shows a toast and places no order.
     */
    private static void buy(AccountActivity a, int payMethod) {
        click(a, payMethod);
        click(a, ViewIds.membershipAgreement);
        click(a, ViewIds.purchaseBtn);
    }

    @Test
    public void purchasePageListsTheServersPackages() {
        AccountActivity account = toPurchase();
        RecyclerView list = account.findViewById(ViewIds.productList);
        // Idling the main looper lets the adapter lay out its rows, so findViewByPosition(0)
        // returns a view rather than null.
        shadowOf(Looper.getMainLooper()).idle();
        View month = list.getLayoutManager().findViewByPosition(0);
        assertEquals("1 month", ((TextView) month.findViewById(ViewIds.VIPDuration)).getText().toString());
        assertEquals("Total: ¥18.00", ((TextView) month.findViewById(ViewIds.totalPrice)).getText().toString());
        // the last package is chosen first; a tap chooses another
        assertEquals("168.00", text(account, ViewIds.amountText));
        month.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18.00", text(account, ViewIds.amountText));
        // the privilege tab, then the agreement the purchase asks to accept
        click(account, ViewIds.tab_right);
        assertEquals(1, ((ViewPager2) account.findViewById(ViewIds.purchase_viewpager)).getCurrentItem());
        LinkRadioButton agree = account.findViewById(ViewIds.membershipAgreement);
        // The span is built around the radio button's label and clicked directly, because
        // Robolectric cannot tap a span inside text; it must navigate to the agreement fragment.
        new LinkSpan(agree, "Membership agreement").onClick(agree);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewIds.membershipAgreementFragment, at(account));
    }

    @Test
    public void aRefusedPaidFeatureOffersTheVipDialogWhoseRewardVideoGrantsNothing() throws Exception {
        logIn();
        // a paid tool picked in the viewer; the server answers "not VIP"
        DrawingViewActivity viewer = CommentTest.open(CommentTest.blankPdf("plan.pdf"));
        // The server's default answer to the membership check is "not VIP", so choosing this tool
        // opens MemberDialog instead of the tool.
        PaidToolsTest.pick(viewer, ViewIds.toolEditShapes, 1);
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("MemberDialog") != null);
        View dialog = ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("MemberDialog")).requireView();
        View watch = dialog.findViewById(ViewIds.btn_watch_ad);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("error") != null);
        // The reward video fails with the no-ad error dialog, and the next assertion confirms that
        // no reward was granted.
        assertEquals("暂时无广告，请稍后重试(4001)",
                ((MessageDialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("error")).messageText);
        assertFalse(RewardAdManager.instance.rewardGranted);
        // the dialog's other way: the purchase page
        PaidToolsTest.pick(viewer, ViewIds.toolEditShapes, 1);
        waitFor(() -> viewer.getSupportFragmentManager().findFragmentByTag("MemberDialog") != null);
        ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("MemberDialog")).requireView()
                .findViewById(ViewIds.tv_subscribe).performClick();
        // The intent the subscribe button started is replayed into a real AccountActivity, which
        // must open straight on the purchase fragment.
        AccountActivity purchase = Robolectric.buildActivity(AccountActivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        assertEquals(ViewIds.purchaseMembershipFragment, at(purchase));
    }

    @Test
    public void weChatPayEndsUnpaidAndOnlyATestPaysIt() {
        AccountActivity account = toPurchase();
        // no order before the membership agreement is accepted
        click(account, ViewIds.purchaseBtn);
        assertEquals("请先同意会员协议", ShadowToast.getTextOfLatestToast());
        buy(account, ViewIds.payByWechat);
        waitFor(() -> server.orders().size() == 1);
        assertEquals(6, server.orders().get(0).get("providerType"));
        // WeChat answers the pay request through its entry activity: here, a failure
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp failed = new PayResp();
        failed.errCode = -1;
        entry.onResp(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        assertEquals(ViewIds.purchaseMembershipFragment, at(account));
    }

    @Test
    public void aTestOnlyPaidWeChatAnswerMakesTheAccountVip() {
        AccountActivity account = toPurchase();
        buy(account, ViewIds.payByWechat);
        waitFor(() -> server.orders().size() == 1);
        // test-only: the server now answers VIP and WeChat reports the payment done
        String end = String.valueOf(System.currentTimeMillis() + 30L * 86400000L);
        // The route is swapped after the order exists but before the success result, so the
        // membership check that success triggers sees a future endTime.
        server.route("/authority/", ex -> {
            LocalServer.form(ex);
            LocalServer.reply(ex, 0, java.util.Map.of("stime", "0", "endTime", end), "ok");
        });
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase successful", ShadowToast.getTextOfLatestToast());
        // Success returns to the account fragment, and the VIP flag appears only once the
        // refreshed membership has been read.
        waitFor(() -> at(account) == ViewIds.accountFragment
                && account.findViewById(ViewIds.VIPFlag).getVisibility() == View.VISIBLE);
        assertEquals("Renew membership", text(account, ViewIds.purchaseMembershipBtn));
    }

    @Test
    public void alipayEndsUnpaid() {
        AccountActivity account = toPurchase();
        buy(account, ViewIds.payByAlipay);
        waitFor(() -> server.orders().size() == 1);
        assertEquals(5, server.orders().get(0).get("providerType"));
        // No entry activity is built here; the failure toast for Alipay arrives on its own, so the
        // test polls for it.
        waitFor(() -> "Purchase failed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
