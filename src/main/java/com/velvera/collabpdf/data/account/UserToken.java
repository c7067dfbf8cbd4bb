package com.velvera.collabpdf.data.account;

import com.google.gson.annotations.SerializedName;

/**
 * 用户登录令牌，服务器登录接口返回的userToken字段
 */
public class UserToken {

    //个人或者企业id
    @SerializedName("userId")
    public String userId;

    //用户名（加密传输时由CollabUtil.decryptBodyData解密）
    @SerializedName("username")
    public String username;

    //用户授权登录到服务器的token
    @SerializedName("token")
    public String token;
}
