/*
 * Plain holder for one local account entry: id, name and end-time text, all non-null by default,
 * with a copy constructor and JSON as its string form.
 */
package com.velvera.collabpdf.data.account;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

/**
 * 该类表示当前用户信息，每个用户即一个账号，一个账号下面可以有多个企业，可以用于显示在用户界面以供切换
 */
public class LocalUser {

    //用户id
    public String id = "";
    //用户名称
    public String name = "";
    //账号到期时间，毫秒值时间
    public String authEndTime = "";  // VIP账户的

    public LocalUser() {
    }

    public LocalUser(String _id, String _name, String _authEndTime) {
        this.id = _id;
        this.name = _name;
        this.authEndTime = _authEndTime;
    }

    /**
     * Copies field by field; u must not be null.
     */
    public LocalUser(LocalUser u) {
        this.id = u.id;
        this.name = u.name;
        this.authEndTime = u.authEndTime;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a new Gson on every call and returns the JSON of all three fields.
        return new Gson().toJson(this);
    }
}
