/*
 * Gson-mapped pair of time strings, a start and an end; AccountFragment builds one from the
 * current clock and a stored end time.
 */
package com.velvera.collabpdf.data.account;

import com.google.gson.annotations.SerializedName;

/**
 * 用户账号有效时间信息
 */
public class AuthTime {

    @SerializedName("stime")  //当前时间，毫秒值
    public String stime = "";

    @SerializedName("endTime")  //毫秒值
    public String endTime = "";

    public AuthTime() {
    }

    public AuthTime(String stime, String endTime) {
        this.stime = stime;
        this.endTime = endTime;
    }
}
