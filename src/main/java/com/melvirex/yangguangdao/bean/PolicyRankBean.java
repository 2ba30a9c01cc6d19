/*
 * Holds one read-only leaderboard row parsed by Gson: the owner, two gain rates and the nested
 * group object. Nothing in it can be set after parsing.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 牛人排行, one row of leader-board: the owner and his group.
 */
public class PolicyRankBean {

    @SerializedName("user_id")
    private long userId;//用户ID
    @SerializedName("avatar")
    private String portrait;//头像
    /**
     * Both rates are doubles in percent, so 12.5 means 12.5%.
     */
    @SerializedName("current_rate")
    private double rateGain;//收益率(%)
    @SerializedName("total_profit_and_loss")
    private double rateGainAll;//累计收益率(%)
    /**
     * The group is parsed from the nested "combination" object. Gson leaves it null when that key
     * is absent.
     */
    @SerializedName("combination")
    private GroupBean groupBean;//策略组

    public long getUserId() {
        return userId;
    }

    public String getPortrait() {
        return portrait;
    }

    public double getRateGain() {
        return rateGain;
    }

    public double getRateGainAll() {
        return rateGainAll;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }
}
