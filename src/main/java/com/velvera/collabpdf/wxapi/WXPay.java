/*
 * Plain data holder whose public string fields Gson fills from, or writes to, JSON using the keys
 * named in each annotation.
 */
package com.velvera.collabpdf.wxapi;

import com.google.gson.annotations.SerializedName;

public class WXPay {

    @SerializedName("nonceStr")
    public String nonceStr;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("packageVal")
    public String packageVal;

    @SerializedName("prepayId")
    public String prepayId;
    @SerializedName("partnerId")
    public String partnerId;
    /**
     * The JSON key is lowercase appid, while the Java field is appId.
     */
    @SerializedName("appid")
    public String appId;
    @SerializedName("sign")
    public String sign;

}
