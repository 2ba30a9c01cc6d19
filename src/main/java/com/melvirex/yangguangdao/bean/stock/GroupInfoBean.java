/*
 * Holds one strategy group as Gson decodes it from a server JSON object, where each
 * @SerializedName maps a snake_case key onto a field. Fields without the annotation (status,
 * nickname, avatar) bind to JSON keys with their own names. Nothing is computed here: the getters
 * and setters only read and write the fields. Keys absent from the JSON leave their fields at Java
 * defaults (0, false or null).
 */
package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;

public class GroupInfoBean {

    @SerializedName("id")
    private int groupId;//策略组Id
    @SerializedName("user_id")
    private int userId;//创建人ID
    @SerializedName("comb_name")
    private String groupName;//（策略名称）
    /**
     * With no annotation, Gson reads the JSON key "status" directly, so renaming this field
     * changes the key it binds to.
     */
    private int status;//是否为私密组
    @SerializedName("type")
    private String groupType;//（策略类型）
    @SerializedName("view")
    private String groupIdea;//(策略观点)
    /**
     * Both allTotalProfit and rateAll carry the cumulative-return note but come from different
     * keys: this one reads all_total_profit_and_loss as a number, while rateAll keeps
     * total_profit_and_loss as a string.
     */
    @SerializedName("all_total_profit_and_loss")
    private double allTotalProfit; // 累计收益
    @SerializedName("total_recharge")
    private double totalRecharge; // 累计充值
    /**
     * The rate fields from here down are strings, so the server value reaches the getter exactly
     * as sent, and callers must parse it before doing arithmetic.
     */
    @SerializedName("position")
    private String rateHold; //当前仓位
    @SerializedName("current_rate")
    private String rateNow; //当前收益
    @SerializedName("victory_rate")
    private String rateWin; //胜率
    @SerializedName("yesterday_rate")
    private String rateYesterday; //昨日收益率
    /**
     * Averages are doubles, so a fractional value such as 2.5 days keeps its fraction.
     */
    @SerializedName("average_holding_period")
    private double avgHoldDays; //平均持仓日
    @SerializedName("average_monthly_trading")
    private double avgMonthlyTrade; //平均月交易
    /**
     * Stored as the raw server string; this class does no date parsing.
     */
    @SerializedName("last_trading_time")
    private String dateLastTrade;//最后一次操作时间
    /**
     * nickname and avatar have no annotation and bind to JSON keys of the same names.
     */
    private String nickname;//创建人昵称
    private String avatar;//创建人头像
    /**
     * Boolean read from is_followed, so a missing key reads as false. The accessor pair is
     * isFocused/setFocused.
     */
    @SerializedName("is_followed")
    private boolean isFocused;//是否关注该策略
    @SerializedName("total_profit_and_loss")
    private String rateAll;//累计收益
  

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGroupIdea() {
        return groupIdea;
    }

    public void setGroupIdea(String groupIdea) {
        this.groupIdea = groupIdea;
    }

    public String getRateAll() {
        return rateAll;
    }

    public void setRateAll(String rateAll) {
        this.rateAll = rateAll;
    }

    public String getRateNow() {
        return rateNow;
    }

    public void setRateNow(String rateNow) {
        this.rateNow = rateNow;
    }

    public String getRateHold() {
        return rateHold;
    }

    public void setRateHold(String rateHold) {
        this.rateHold = rateHold;
    }

    public String getRateWin() {
        return rateWin;
    }

    public void setRateWin(String rateWin) {
        this.rateWin = rateWin;
    }

    public String getRateYesterday() {
        return rateYesterday;
    }

    public void setRateYesterday(String rateYesterday) {
        this.rateYesterday = rateYesterday;
    }

    public double getAvgHoldDays() {
        return avgHoldDays;
    }

    public void setAvgHoldDays(double avgHoldDays) {
        this.avgHoldDays = avgHoldDays;
    }

    public double getAvgMonthlyTrade() {
        return avgMonthlyTrade;
    }

    public void setAvgMonthlyTrade(double avgMonthlyTrade) {
        this.avgMonthlyTrade = avgMonthlyTrade;
    }

    public String getDateLastTrade() {
        return dateLastTrade;
    }

    public void setDateLastTrade(String dateLastTrade) {
        this.dateLastTrade = dateLastTrade;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isFocused() {
        return isFocused;
    }

    /**
     * Assigns without "this." because the parameter is named focused, not isFocused, so there is
     * no shadowing.
     */
    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public double getAllTotalProfit() {
        return allTotalProfit;
    }

    public void setAllTotalProfit(double allTotalProfit) {
        this.allTotalProfit = allTotalProfit;
    }

    public double getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(double totalRecharge) {
        this.totalRecharge = totalRecharge;
    }
}
