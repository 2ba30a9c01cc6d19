/*
 * Carries a stock's quote and trading configuration as one Gson-decoded JSON object, with each
 * field bound to a snake_case key through @SerializedName. Prices and ratios are doubles,
 * priceRatio is an int, deposit and autoSaleTime stay as server strings, and serverTime is a long.
 * No values are derived or checked here. A key missing from the response leaves its field at 0,
 * false or null, and callers see that default.
 */
package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;

public class StockConfBean {

    /**
     * closePrice is the previous day's close, not today's. floating and floatingPercent come from
     * the server rather than being computed from closePrice and curPrice.
     */
    @SerializedName("closed_yesterday_price")
    private double closePrice;//昨收
    @SerializedName("current_price")
    private double curPrice;//当前价格
    @SerializedName("ups_and_downs")
    private double floating; //当前涨跌额
    @SerializedName("quote_change")
    private double floatingPercent; //当前涨跌幅
    @SerializedName("opening_price")
    private double openPrice;//今开
    @SerializedName("limit_down")
    private double downLimit;//跌停
    /**
     * The deposit list arrives as a single string, and this class does not split or parse it.
     */
    @SerializedName("deposit_list")
    private String deposit;//保证金列表
    @SerializedName("raising_limit")
    private double upLimit;//涨停
    /**
     * Keyed on margin_stop_loss_highest_proportion; its counterpart highestGain below comes from
     * margin_is_the_highest_proportion.
     */
    @SerializedName("margin_stop_loss_highest_proportion")
    private double highestLose;
    /**
     * Declared as an int, so a JSON value with a fractional part such as 1.5 fails to decode
     * instead of being rounded.
     */
    @SerializedName("leverage_ratio")
    private int priceRatio; //价格流转比例
    @SerializedName("service_fee_ratio")
    private double serviceFeeRatio;
    /**
     * A missing key reads as false; the accessor pair is isTradingToday/setTradingToday.
     */
    @SerializedName("is_trading_day")
    private boolean isTradingToday;
    /**
     * Kept as the server's text; this class does no time parsing.
     */
    @SerializedName("auto_closing_time")
    private String autoSaleTime;
    @SerializedName("margin_is_the_highest_proportion")
    private double highestGain;
    @SerializedName("deferred_fee_ratio")
    private double deferredFeeRatio;
    /**
     * A long, so values beyond int range, such as millisecond counts, fit without overflow.
     */
    @SerializedName("server_time")
    private long serverTime;//服务器时间

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public int getPriceRatio() {
        return priceRatio;
    }

    public void setPriceRatio(int priceRatio) {
        this.priceRatio = priceRatio;
    }

    public double getServiceFeeRatio() {
        return serviceFeeRatio;
    }

    public void setServiceFeeRatio(double serviceFeeRatio) {
        this.serviceFeeRatio = serviceFeeRatio;
    }

    public double getDeferredFeeRatio() {
        return deferredFeeRatio;
    }

    public void setDeferredFeeRatio(double deferredFeeRatio) {
        this.deferredFeeRatio = deferredFeeRatio;
    }

    public double getHighestGain() {
        return highestGain;
    }

    public void setHighestGain(double highestGain) {
        this.highestGain = highestGain;
    }

    public double getHighestLose() {
        return highestLose;
    }

    public void setHighestLose(double highestLose) {
        this.highestLose = highestLose;
    }

    public double getOpenPrice() {
        return openPrice;
    }

    public void setOpenPrice(double openPrice) {
        this.openPrice = openPrice;
    }

    public double getClosePrice() {
        return closePrice;
    }

    public void setClosePrice(double closePrice) {
        this.closePrice = closePrice;
    }

    public double getUpLimit() {
        return upLimit;
    }

    public void setUpLimit(double upLimit) {
        this.upLimit = upLimit;
    }

    public double getDownLimit() {
        return downLimit;
    }

    public void setDownLimit(double downLimit) {
        this.downLimit = downLimit;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(double curPrice) {
        this.curPrice = curPrice;
    }

    public double getFloating() {
        return floating;
    }

    public void setFloating(double floating) {
        this.floating = floating;
    }

    public double getFloatingPercent() {
        return floatingPercent;
    }

    public void setFloatingPercent(double floatingPercent) {
        this.floatingPercent = floatingPercent;
    }

    public boolean isTradingToday() {
        return isTradingToday;
    }

    public void setTradingToday(boolean tradingToday) {
        isTradingToday = tradingToday;
    }

    public String getAutoSaleTime() {
        return autoSaleTime;
    }

    public void setAutoSaleTime(String autoSaleTime) {
        this.autoSaleTime = autoSaleTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
