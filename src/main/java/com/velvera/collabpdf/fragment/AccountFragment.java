/*
 * Account tab: inflates its layout, caches its views, then renders logged-in or logged-out state
 * in refreshAccountState from locally stored credentials. When logged in it shows the masked
 * account name, a validity line and a VIP flag derived from the stored end time, starts a server
 * auth query, and toggles enterprise controls from the selected user index. Avatar and membership
 * listeners are rebuilt on each refresh so they carry the current login flag.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.AccountAdapter;
import ui.dialog.ProgressDialogFragment;
import app.listeners.ClickHandler;
import app.ids.Layout2;
import app.ids.Strings;
import app.ids.ViewIds;

import com.velvera.collabpdf.data.account.AuthTime;
import com.velvera.collabpdf.data.account.LocalUser;
import com.velvera.collabpdf.data.account.UserCert;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;

import java.util.List;

/**
 * 显示用戶 TAB
 */
public class AccountFragment extends Fragment {

    /**
     * Created once per view; CustomerServiceCallback dismisses it when its request ends.
     */
    public ProgressDialogFragment progressDialog;
    public LinearLayout loginState, logoutStateLayout;
    public TextView accountText, validityPeriodText, membership_state;
    public ImageView VIPFlag, entAccountIcon, user_avatar;
    public LinearLayout switchAccountBtn;
    public Button purchaseMembershipBtn;

    public View membership_ad;

    /**
     * Loaded on each logged-in refresh; null until the first one.
     */
    public UserCert ac;
    /**
     * A non-null list shows the switch-account button, even when it is empty.
     */
    public List<LocalUser> entList;
    /**
     * Selected user index from the last refresh: above 0 means an enterprise account, 0 the
     * personal one.
     */
    public int currentEntId = 0;
    public AccountAdapter serviceCallback = null;

    public MembershipCountdownTask myTask = null;

    public boolean mIsLoginState = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(Layout2.fragment_account, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressDialog = new ProgressDialogFragment();

        loginState = (LinearLayout)view.findViewById(ViewIds.loginState);
        logoutStateLayout = (LinearLayout)view.findViewById(ViewIds.logoutStateLayout);
        accountText = (TextView)view.findViewById(ViewIds.accountText);
        validityPeriodText = (TextView)view.findViewById(ViewIds.validityPeriodText);  //显示账号情况，是免费用户，还是vip账号以及到期时间
        VIPFlag = (ImageView)view.findViewById(ViewIds.VIPFlag);  //显示vip标记

        entAccountIcon = (ImageView)view.findViewById(ViewIds.entAccountIcon);  //显示是否是企业账号标记
        switchAccountBtn = (LinearLayout)view.findViewById(ViewIds.switchAccountBtn);  //切换用户按钮

        user_avatar = (ImageView)view.findViewById(ViewIds.user_avatar);  //用户登录注册
        purchaseMembershipBtn = (Button)view.findViewById(ViewIds.purchaseMembershipBtn);  //开通、购买会员，
        membership_ad = view.findViewById(ViewIds.membership_ad);
        membership_state = (TextView)view.findViewById(ViewIds.membershipState);

        logoutStateLayout.setOnClickListener(new NavClickListener(5));
        switchAccountBtn.setOnClickListener(new ClickHandler(4, this));

        // Runs after all view fields above are assigned, since it writes to them.
        refreshAccountState(); // 更新用户当前登录状态

        // 用户页面按钮
        view.findViewById(ViewIds.qaCommunity).setOnClickListener(new NavClickListener(6));
        view.findViewById(ViewIds.customService).setOnClickListener(new AccountClickListener(this, 0));
        view.findViewById(ViewIds.setting).setOnClickListener(new NavClickListener(7));
        view.findViewById(ViewIds.about).setOnClickListener(new NavClickListener(8));

        TextView accountVersionNo = (TextView)view.findViewById(ViewIds.accountVersionNumberView);
        // getString needs an attached context; when detached the version text keeps its layout
        // default.
        if(getContext() != null){
            String accountVersion = getString(Strings.version_number) + CollabUtil.getAppVersionName(getContext());
            accountVersionNo.setText(accountVersion);
        }

        // 下载PC端
        view.findViewById(ViewIds.pcImage).setOnClickListener(new AccountClickListener(this, 1));
    }

    // 更新用户当前登录状态
    public final void refreshAccountState() {

        Context ctx = getContext();
        // Detached: returns without touching views or listeners.
        if( ctx == null ) {
            return;
        }

        // A stored index of 0 or more means logged in; a negative one means no selected user.
        boolean isLogin = CollabUtil.getSelectedUserIndex(ctx) >= 0;

        if( isLogin ) {

            // 显示有效时间行
            validityPeriodText.setVisibility(View.VISIBLE);
            loginState.setVisibility(View.VISIBLE);
            logoutStateLayout.setVisibility(View.GONE);

            ac = CollabUtil.loadUserCert(ctx);
            entList = CollabUtil.loadLocalUsers(ctx);

            // Only the display is masked; ac.username keeps the full value.
            String accountDisplay = ValidationUtils.maskPhone(ac.username);
            accountText.setText(accountDisplay); // 显示登录用户

            // An empty end time, as after UserCert.fromToken, skips the validity text, VIP flag
            // and membership labels, which keep whatever they showed before.
            if( ! ac.authEndTime.isEmpty() ) {

                // Start time is now, so formatValidity relates the stored end to the current
                // clock.
                AuthTime at = new AuthTime(String.valueOf(System.currentTimeMillis()), ac.authEndTime);
                String showTime = ValidationUtils.formatValidity(ctx, at);
                validityPeriodText.setText(showTime);

                // 当前用户帐号是付费用户，显示VIP标记
                if( Long.parseLong(ac.authEndTime) > System.currentTimeMillis() ) {
                    // Shown only when the end time, parsed as milliseconds, is in the future, e.g.
                    // an end 1000 ms past now. Non-numeric text makes parseLong throw; this branch
                    // never hides the flag.
                    VIPFlag.setVisibility(View.VISIBLE);
                }

                // Set whenever an end time exists, even an expired one.
                membership_state.setText(Strings.been_membership);
                purchaseMembershipBtn.setText(Strings.renew_membership);
            }

            // 获取服务器授权状态
            String authUrl = ctx.getString(Strings.host);
            String uid = ac.userId;
            // Gets the currentEntId from the previous refresh (0 on the first), since it is
            // reassigned only below; the reply goes to FragmentCallback with code 0.
            CollabUtil.fetchAuthInfo(ctx, authUrl, uid, currentEntId, new FragmentCallback(0, this));

            // 显示切换企业账号按钮。
            if( entList != null ){
                // Visibility depends only on whether the list loaded, not on its size.
                switchAccountBtn.setVisibility(View.VISIBLE);
            } else {
                switchAccountBtn.setVisibility(View.GONE);
            }
            //切换到企业账号后，显示企业账号图标
            currentEntId = CollabUtil.getSelectedUserIndex(ctx);

            // Example: index 0 shows the purchase button and hides the enterprise icon; index 2
            // shows the icon and hides purchasing.
            if( currentEntId > 0 ) {
                entAccountIcon.setVisibility(View.VISIBLE);
                purchaseMembershipBtn.setVisibility(View.GONE);
            } else {
                entAccountIcon.setVisibility(View.GONE);
                purchaseMembershipBtn.setVisibility(View.VISIBLE);
            }

        } else {
            // 隐藏标签. 显示登录界面
            loginState.setVisibility(View.GONE);
            // Logged out: the login prompt replaces account details and the validity line.
            logoutStateLayout.setVisibility(View.VISIBLE);
            validityPeriodText.setVisibility(View.GONE);
        }

        // 用户头像点击
        user_avatar.setOnClickListener(new LoginRedirectListener(isLogin));

        // 购买会员
        purchaseMembershipBtn.setOnClickListener(new NavigationClickListener(0));
        // Listeners hold the isLogin value of this refresh, which is why they are rebuilt here
        // each time.
        membership_ad.setOnClickListener(new MembershipPurchaseClickListener(this, isLogin));
    }

}
