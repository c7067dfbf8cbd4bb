/*
 * Shows a success toast and then triggers the host activity's back-press dispatch once an auth
 * action reports success, with mode choosing between the registration text and the password-reset
 * text. The caller must pair the mode with the matching fragment type, because each branch casts
 * the stored fragment before it reaches the activity.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.util.ActionCallback;

import app.ids.Strings;

import toast.ToastHelper;

/**
 * 认证成功处理类，用于处理注册和重置密码成功后的回调逻辑
 */
public final class AuthSuccessHandler implements ActionCallback {
    public final int mode; // 标识处理类型：0-注册成功，其他-重置密码成功
    public final Fragment fragment; // 关联的Fragment

    /**
     * 构造方法
     * @param fragment 当前Fragment
     * @param mode 处理类型参数
     */
    public AuthSuccessHandler(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Context context, Object obj) {
        // 根据mode字段区分注册和重置密码成功的不同处理逻辑
        switch (mode) {
            // Mode 0 requires a RegisterFragment and every other value a ResetPasswordFragment. A
            // mismatch throws ClassCastException after the toast has already been shown.
            case 0:
                // 注册成功处理：显示提示并关闭当前界面
                ToastHelper.showToast(context, Strings.register_successful);
                ((RegisterFragment) fragment).requireActivity()
                        .getOnBackPressedDispatcher().onBackPressed();
                break;
            default:
                // 重置密码成功处理：显示提示并关闭当前界面
                ToastHelper.showToast(context, Strings.reset_successful);
                ((ResetPasswordFragment) fragment).requireActivity()
                        .getOnBackPressedDispatcher().onBackPressed();
                break;
        }
    }
}
