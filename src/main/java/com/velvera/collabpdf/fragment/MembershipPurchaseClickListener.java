/*
 * Opens the membership purchase screen through the Navigation component when clicked. With
 * checkMembership set, the click is ignored unless the fragment's purchase button is VISIBLE;
 * without it, navigation always happens.
 */
package com.velvera.collabpdf.fragment;

import android.view.View;

import androidx.navigation.Navigation;

import app.ids.ViewIds;

public final class MembershipPurchaseClickListener implements View.OnClickListener {
    // 账号管理Fragment引用，用于访问UI组件状态
    public final AccountFragment fragment;
    // 标识是否需要验证会员状态
    public final boolean checkMembership;

    public MembershipPurchaseClickListener(AccountFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.checkMembership = flag;
    }

    @Override
    public final void onClick(View view) {
        if (checkMembership) {
            // 检查购买按钮的可见状态，0表示VISIBLE
            if (fragment.purchaseMembershipBtn.getVisibility() != 0) return;
        }
        // 使用NavController导航到会员购买页面
        Navigation.findNavController(view).navigate(ViewIds.purchaseMembershipFragment);
    }
}
