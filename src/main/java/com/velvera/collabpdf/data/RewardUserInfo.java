/*
 * Gson data holder for a user's reward status. Each JSON key is the same as its field name. A key
 * missing from the JSON leaves the int fields at 0 and the String fields null.
 */
package com.velvera.collabpdf.data;

import com.google.gson.annotations.SerializedName;

public class RewardUserInfo {
    /**
     * Stored as a raw int; the code here does not read it.
     */
    @SerializedName("rewardType")
    public int rewardType;
    /**
     * vip剩余时间
     */
    @SerializedName("vipRemainingTime")
    public String vipRemainingTime;
    /**
     * 剩余奖励次数
     */
    @SerializedName("remainingRewardCount")
    public int remainingRewardCount;
    /**
     * 已领取的奖励
     */
    @SerializedName("currentMonthRewardInfo")
    public String currentMonthRewardInfo;
    /**
     * 每天最大可领取的奖励数量
     */
    @SerializedName("rewardCountLimitPerDay")
    public int rewardCountLimitPerDay;
    /**
     * 每次领取的奖励时长
     */
    @SerializedName("rewardDurationPerTime")
    public int rewardDurationPerTime;
}
