/*
 * Signs and sends a register or reset-password request once an earlier step succeeds with result.
 * In both modes it builds a plain string from result, token, the device id, a fixed value, appKey
 * and clientId. It then hashes that string with MD5, encrypts the hash through
 * CollabUtil.encryptWithPublicKey and passes the signature on. Mode 0 calls registerAccount and
 * every other mode calls resetPassword, both with the stored ac as their callback. If hashing or
 * encryption throws, a toast is shown and no request is made.
 */
package com.velvera.collabpdf.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.velvera.collabpdf.util.ActionCallback;
import com.velvera.collabpdf.util.CollabUtil;

import toast.ToastHelper;

import java.security.MessageDigest;

public final class SignedRequestCallback implements ActionCallback {
    /**
     * 0 selects registration and any other value selects password reset; the signing steps are the
     * same for both.
     */
    public final int mode;
    // 调用方 Fragment
    public final Fragment fr;
    // 提交成功后的回调
    public final ActionCallback ac;
    public final String token;
    public final String appKey;
    public final String clientId;
    public final String email;
    /**
     * 构造一个签名请求回调，用于在提交注册或重置密码时对请求进行签名。
     * @param fr 调用方 Fragment，用于拿到设备 ID
     * @param token token
     * @param appKey appKey
     * @param clientId 客户端 ID
     * @param email 邮箱
     * @param ac 提交时使用的回调
     */
    public SignedRequestCallback(Fragment fr, String token, String appKey, String clientId,
                          String email, ActionCallback ac, int mode) {
        this.mode = mode;
        this.fr = fr;
        this.token = token;
        this.appKey = appKey;
        this.clientId = clientId;
        this.email = email;
        this.ac = ac;
    }

    @Override
    public final void onSuccess(Context context, Object result) {
        switch (mode) {
            case 0:
                final Context ctx0 = context;
                // 获取设备 ID
                final Fragment f = fr;
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when this callback runs.
                String devId = CollabUtil.getDeviceId(
                        f.requireActivity().getApplicationContext());
                // 签名原文中的固定值
                final String RATE = "73";
                // 按 result + token + 设备 ID + 固定值 + appKey + clientId 拼接签名原文
                String raw = result.toString() + token + devId + RATE + appKey + clientId;
                String digest;
                try {
                    // 使用 MD5 哈希原文
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(raw.getBytes());
                    digest = CollabUtil.encryptWithPublicKey(md5);
                } catch (Exception e) {
                    // 签名失败时提示用户
                    ToastHelper.showToast(ctx0, "无法对请求数据进行签名，" +
                            "请重启软件尝试或联系管理员", false);
                    return;
                }
                // 调用注册接口
                CollabUtil.registerAccount(ctx0, email, appKey, clientId,
                        token, devId, result.toString(), digest, ac);
                break;
            default:
                final Context ctx1 = context;
                // 获取设备 ID
                final Fragment f1 = fr;
                String devId1 = CollabUtil.getDeviceId(
                        f1.requireActivity().getApplicationContext());
                // 签名原文中的固定值
                final String RATE1 = "73";
                // 按 result + token + 设备 ID + 固定值 + appKey + clientId 拼接签名原文
                String raw1 = result.toString() + token + devId1 + RATE1 + appKey + clientId;
                String digest1;
                try {
                    // 使用 MD5 哈希原文
                    byte[] md5 = MessageDigest.getInstance("MD5").digest(raw1.getBytes());
                    digest1 = CollabUtil.encryptWithPublicKey(md5);
                } catch (Exception e) {
                    // 签名失败时提示用户
                    ToastHelper.showToast(ctx1, "无法对请求数据进行签名，" +
                            "请重启软件尝试或联系管理员", false);
                    return;
                }
                // 调用重置密码接口
                CollabUtil.resetPassword(ctx1, email, appKey, clientId,
                        token, devId1, result.toString(), digest1, ac);
                break;
        }
    }
}
