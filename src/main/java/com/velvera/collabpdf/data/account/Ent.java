/*
 * Gson entity for one enterprise entry of a server reply; each field also accepts a second JSON
 * key, so replies using the team/member naming fill the same fields.
 */
package com.velvera.collabpdf.data.account;

import com.google.gson.annotations.SerializedName;

/**
 * 企业信息
 */
public class Ent {

    @SerializedName(value = "entId", alternate = "teamId")
    public String entId;

    @SerializedName(value = "entName", alternate = "teamName")
    public String entName;

    @SerializedName(value = "staffId", alternate = "memberId")
    public String staffId;

    @SerializedName(value = "staffName", alternate = "memberName")
    public String staffName;

    /**
     * Filled from either staffMobile or memberEmail, so this field may hold an email address
     * rather than a phone number.
     */
    @SerializedName(value = "staffMobile", alternate = "memberEmail")
    public String staffMobile;

    @SerializedName("authorityEndTime")
    public String authorityEndTime;
}
