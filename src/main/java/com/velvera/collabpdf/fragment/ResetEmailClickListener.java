/*
 * Handles the two buttons of the email reset-password screen, chosen by mode. Mode 0 requests a
 * verification code: it returns if codeRequestEnabled is already false, otherwise it disables the
 * send button, shows the sending text, clears the flag and hands the phone number to a TaskHolder
 * that CollabUtil.querySysTime2 runs against the configured host. Any other mode checks the new
 * password locally, shows the fragment's codeSender dialog and submits code, phone and password
 * through a RegisterEmailTask, with a FragmentCallback for the success path.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.ids.Strings;

import app.task2.TaskHolder;

import com.velvera.collabpdf.comment.MiscUtils;
import com.velvera.collabpdf.util.CollabUtil;
import com.velvera.collabpdf.util.ValidationUtils;

import toast.ToastHelper;

import ads.AdRevenueListener;

import account.RegisterEmailTask;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

// 重置邮箱密码 Fragment 的点击监听器
public final class ResetEmailClickListener implements View.OnClickListener {// 定义点击监听器类，实现 View.OnClickListener 接口
    // 表示不同操作模式：0-获取验证码，其他-提交重置请求
    public final int mode;// 定义模式字段，用于标识不同的操作类型
    // 引用宿主 Fragment，便于访问输入框、按钮以及其他资源
    public final ResetEmailPasswordFragment fragment;// 定义 Fragment 引用字段

    public ResetEmailClickListener(ResetEmailPasswordFragment fragment, int mode) {// 构造函数，接收 Fragment 实例和模式参数
        this.mode = mode;// 初始化模式字段
        this.fragment = fragment;// 初始化 Fragment 引用
    }

    @Override
    public final void onClick(View view) {// 实现点击事件回调方法
        switch (mode) {// 根据模式执行不同的操作
            case 0:
                // 从当前 Fragment 中获取是否允许请求验证码的标志
                final AtomicBoolean canRequestCode = fragment.codeRequestEnabled;
                // A false flag means code requests are currently blocked, so repeat taps return
                // without changing the button or starting another request.
                if (!canRequestCode.get()) return;
                
                // 获取用户输入的手机号
                String phone = MiscUtils.textOf(fragment.phoneInput);
                Pattern pattern = ValidationUtils.PHONE_PATTERN;

                Button sendButton = fragment.getVerifyCodeButton;
                sendButton.setEnabled(false);
                sendButton.setText(Strings.sending);

                // 禁止再次点击获取验证码，直到本次流程完成
                canRequestCode.set(false);

                final Context ctx = fragment.requireContext();
                // 获取服务器地址
                final String domain = ctx.getString(Strings.host) ;
                final AdRevenueListener Path = new AdRevenueListener(10);
                CollabUtil.querySysTime2(ctx, domain,
                        new TaskHolder(fragment, phone, domain, Path,
                                7));
                break;
            default:
                final ResetEmailPasswordFragment f1 = fragment;

                final String p1 = MiscUtils.textOf(f1.phoneInput);
                // 获取输入的密码，判断是否符合要求
                final String passwordField = MiscUtils.textOf(f1.passwordInput);
                final String code = MiscUtils.textOf(f1.verifyCodeInput);
                final String passwordAgain =MiscUtils.textOf(f1.confirmPasswordInput);

                // 检查密码强度并针对不同问题做提示
                int pwdStatus = ValidationUtils.checkPasswordStrength(passwordField);
                if (pwdStatus == 1 || pwdStatus == 2) {
                    // 密码不符合要求
                    ToastHelper.showToast(f1.requireContext(),
                            f1.getString(Strings.password_not_meet_requirements),
                            false);
                } else if (pwdStatus == 3) {
                    // 密码包含非法字符
                    ToastHelper.showToast(f1.requireContext(),
                            f1.getString(Strings.password_contains_illegal_characters),
                            false);
                } else if (!passwordField.equals(passwordAgain)) {
                    // 两次密码不一致时提醒用户
                    ToastHelper.showToast(f1.requireContext(),
                            f1.getString(Strings.twice_passwords_not_match),
                            false);
                } else {
                    // 通过所有本地校验后再弹出对话框，提示正在提交
                    Context ctx1 = f1.requireContext();

                    // Showing a DialogFragment that is already added throws IllegalStateException,
                    // so a second submit while the dialog is up must skip show.
                    if (!f1.codeSender.isAdded()) {// 如果对话框尚未添加
                        f1.codeSender.show// 显示对话框
                                (f1.getChildFragmentManager(),// 获取子Fragment管理器
                                        "ResetEmailPasswordFragment");// 指定Fragment标签
                    }

                    final String domain1 = ctx1.getString(Strings.host);
                    // 提交成功后的回调
                    FragmentCallback successCallback = new FragmentCallback
                            (3, f1);
                    // querySysTime2 receives the same host string that is also handed to the task,
                    // the same pattern as the code request in mode 0.
                    CollabUtil.querySysTime2(ctx1, domain1,
                            new RegisterEmailTask(f1, code, p1, passwordField,
                                    domain1, successCallback, 2));
                }
        }
    }
}
