/*
 * Local login credential: the user or enterprise identity, its token and an end time, all non-null
 * strings by default; fromToken fills it from a UserToken.
 */
package com.velvera.collabpdf.data.account;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/**
 * 用户登录凭证
 */
public class UserCert {

    //个人或者企业id
    public String userId = "";
    //个人名称或者企业名称
    public String username = "";
    //用户授权登录到服务器的token
    public String token = "";
    //账号到期时间，毫秒值时间
    public String authEndTime = ""; // VIP账户的

    public UserCert() {
    }

    public UserCert(UserCert u) {
        this.userId = u.userId;
        this.username = u.username;
        this.token = u.token;
        this.authEndTime = u.authEndTime;
    }

    /**
     * Overwrites the three identity fields from t and resets authEndTime to empty, so callers that
     * test authEndTime.isEmpty(), as AccountFragment does, treat it as having no end time.
     */
    public void fromToken(UserToken t) {
        this.userId = t.userId;
        this.username = t.username;
        this.token = t.token;
        this.authEndTime = "";
    }

    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
