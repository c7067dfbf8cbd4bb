/*
 * Gson response wrapper holding the object under the rewardPlatform key.
 */
package com.velvera.collabpdf.data;

import com.google.gson.annotations.SerializedName;

public class RewardConfigResp {
    @SerializedName("rewardPlatform")
    public RewardPlatform rewardPlatform;
}
