/*
 * Gson data holder with four String fields, each mapped to the JSON key named in its
 * SerializedName annotation.
 */
package com.velvera.collabpdf.data;

import com.google.gson.annotations.SerializedName;

public class RewardPlatform {
    /**
     * reward platform id
     */
    @SerializedName("appId")
    public String appId;
    /**
     * reward platform key
     */
    @SerializedName("appKey")
    public String appKey;
    @SerializedName("spaceId")
    public String spaceId;
    @SerializedName("number")
    public String number;
}
