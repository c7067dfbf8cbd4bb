package account;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;

import toast.ToastHelper;

import java.security.MessageDigest;

/**
 * Receives the server time for the email screens, signs the request with it and submits it:
 * mode 1 registers (from RegisterEmailFragment), 2 resets the password (from
 * ResetEmailPasswordFragment).
 * The account travels in the mobile field of the phone endpoints.
 */
public final class RegisterEmailTask implements ActionCallback {
    public final int mode;
    public final Fragment fragment;
    public final String code;
    public final String email;
    public final String password;
    public final String host;
    // 提交后的回调
    public final ActionCallback callback;

    public RegisterEmailTask(Fragment fragment, String code, String email, String password,
                             String host, ActionCallback callback, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.code = code;
        this.email = email;
        this.password = password;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Context context, Object result) {
        String devId = CollabUtil.getDeviceId(fragment.requireActivity().getApplicationContext());
        // 按 时间 + 验证码 + 设备 ID + 73 + 账号 + 密码 拼接签名原文
        String raw = result.toString() + code + devId + "73" + email + password;
        String digest;
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(raw.getBytes());
            digest = CollabUtil.encryptWithPublicKey(md5);
        } catch (Exception e) {
            ToastHelper.showToast(context, "无法对请求数据进行签名，" +
                    "请重启软件尝试或联系管理员", false);
            return;
        }
        if (mode == 1) {
            CollabUtil.registerAccount(context, host, email, password, code, devId,
                    result.toString(), digest, callback);
        } else {
            CollabUtil.resetPassword(context, host, email, password, code, devId,
                    result.toString(), digest, callback);
        }
    }
}
