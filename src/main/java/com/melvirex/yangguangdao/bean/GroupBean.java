package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 策略组, one row of combination/history and the group of a leader-board row.
 */
public class GroupBean {

    @SerializedName("comb_name")
    private String groupName;//策略名称
    @SerializedName("created_at")
    private String createDate;//创建时间 yyyy-MM-dd HH:mm:ss
    @SerializedName("closed_at")
    private String closeDate;//清仓时间 yyyy-MM-dd HH:mm:ss
    @SerializedName("current_rate")
    private double rateGain;//收益率(%)
    @SerializedName("average_holding_period")
    private double avgHoldDay;//平均持仓日

    private transient String dateSpan;//显示的起止日期

    public String getGroupName() {
        return groupName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public double getRateGain() {
        return rateGain;
    }

    public double getAvgHoldDay() {
        return avgHoldDay;
    }

    public String getDateSpan() {
        return dateSpan;
    }

    public void setDateSpan(String dateSpan) {
        this.dateSpan = dateSpan;
    }
}
