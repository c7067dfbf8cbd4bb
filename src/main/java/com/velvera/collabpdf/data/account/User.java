/*
 * Gson entity for an account reply: a nested token, the server's current time, an end time and the
 * enterprise list, with alternate keys accepted for the enterprise fields.
 */
package com.velvera.collabpdf.data.account;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * 用户信息，服务器API返回数据的实体类，用来解析服务器数据
 */
public class User {

    @SerializedName("userToken")
    public UserToken userToken;

    @SerializedName("stime")
    public String stime;

    /**
     * The JSON key authorityEndTime is read into the field named endTime.
     */
    @SerializedName("authorityEndTime")
    public String endTime;

    @SerializedName(value = "hasEnt", alternate = "hasTeam")
    public boolean hasEnt;

    @SerializedName(value = "ents", alternate = "teams")
    public Ent[] ents;


    @NonNull
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
