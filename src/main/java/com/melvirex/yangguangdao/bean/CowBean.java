package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 牛人 (a group owner), one of "recommended" or "cowman" of wap-index.
 */
public class CowBean {

    @SerializedName("user_id")
    private int userId;//用户ID
    @SerializedName("nickname")
    private String nickname;//昵称
    @SerializedName("avatar")
    private String portrait;//头像
    @SerializedName("comb_name")
    private String groupName;//策略名称
    @SerializedName("total_profit_and_loss")
    private double rateAll;//累计收益率(%)

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getGroupName() {
        return groupName;
    }

    public double getRateAll() {
        return rateAll;
    }
}
