/*
 * Holds a reduced stock order that Gson parses from JSON, extending StockBean with a subset of
 * StockOrderBean's fields plus the price change amount and change percent. It is a separate class
 * rather than a subclass of StockOrderBean, so its equals never matches a StockOrderBean, even
 * when the ids are the same. Like the full order, identity rests on orderId alone in equals and
 * hashCode.
 */
package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;

/**
 * 股票订单(列表用的简单版本)
 *
 */
public class StockOrderSimpleBean extends StockBean {
    /**
     * orderId comes from the JSON key "id" and is the only field that equals and hashCode compare.
     */
    @SerializedName("id")
    private long orderId;//id
    @SerializedName("policy_no")
    private String orderSn;//订单号
    @SerializedName("current_price")
    private double nowPrice;//当前价
    @SerializedName("trade_buy_quantity")
    private int buyVal;//买入数量
    @SerializedName("assurance_amount")
    private double earnestVal;//保证金
    @SerializedName("trade_fee")
    private double serviceFee;//服务费
    @SerializedName("status_name")
    private String statusName;//交易状态
    @SerializedName("policy_status")
    private int status;//交易状态
    @SerializedName("is_trade")
    private boolean isTrade;//是否已交易（在交易时段）
    @SerializedName("trade_buy_fee")
    private double buyBrokerage;//买入佣金
    @SerializedName("transfer_buy_fee")
    private double buyTransferFee;//买入过户费
    /**
     * Here the individual_profit key fills afterTradeFloating, whereas StockOrderBean maps the
     * same key to individualFloating. Values moved between the two classes must account for this
     * difference.
     */
    @SerializedName("individual_profit")
    private double afterTradeFloating;//交易后浮动盈亏
    /**
     * Uses the same key and alternates as StockOrderBean's floating; if several of them appear,
     * the value read last wins.
     */
    @SerializedName(alternate = {"float_profit", "total_profit"}, value = "floating")
    private double floating;//浮动盈亏
    @SerializedName("trade_buy_price")
    private double realBuyPrice;//实际买入价

    @SerializedName("unit_hold_fee")
    private double firstDeferredFee;//递延费每股;

    /**
     * isSelling has no annotation, so Gson only fills it from a key named isSelling, and it
     * otherwise stays false until setSelling is called.
     */
    private boolean isSelling;//是否在卖出历史界面

    /**
     * The change amount and change percent come from ups_and_downs and quote_change, keys that
     * StockOrderBean does not read.
     */
    @SerializedName("ups_and_downs")
    private double floatingVal;//涨跌额
    @SerializedName("quote_change")
    private double floatingValPercent;//涨跌幅

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public double getEarnestVal() {
        return earnestVal;
    }

    public void setEarnestVal(double earnestVal) {
        this.earnestVal = earnestVal;
    }

    public double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getRealBuyPrice() {
        return realBuyPrice;
    }

    public void setRealBuyPrice(double realBuyPrice) {
        this.realBuyPrice = realBuyPrice;
    }

    public int getBuyVal() {
        return buyVal;
    }

    public void setBuyVal(int buyVal) {
        this.buyVal = buyVal;
    }

    public double getBuyBrokerage() {
        return buyBrokerage;
    }

    public void setBuyBrokerage(double buyBrokerage) {
        this.buyBrokerage = buyBrokerage;
    }

    public double getBuyTransferFee() {
        return buyTransferFee;
    }

    public void setBuyTransferFee(double buyTransferFee) {
        this.buyTransferFee = buyTransferFee;
    }

    public double getFloating() {
        return floating;
    }

    public void setFloating(double floating) {
        this.floating = floating;
    }

    public double getAfterTradeFloating() {
        return afterTradeFloating;
    }

    public void setAfterTradeFloating(double afterTradeFloating) {
        this.afterTradeFloating = afterTradeFloating;
    }

    public boolean isTrade() {
        return isTrade;
    }

    public void setTrade(boolean trade) {
        isTrade = trade;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getFirstDeferredFee() {
        return firstDeferredFee;
    }

    public void setFirstDeferredFee(double firstDeferredFee) {
        this.firstDeferredFee = firstDeferredFee;
    }

    public boolean isSelling() {
        return isSelling;
    }

    public void setSelling(boolean selling) {
        isSelling = selling;
    }

    public double getFloatingVal() {
        return floatingVal;
    }

    public void setFloatingVal(double floatingVal) {
        this.floatingVal = floatingVal;
    }

    public double getFloatingValPercent() {
        return floatingValPercent;
    }

    public void setFloatingValPercent(double floatingValPercent) {
        this.floatingValPercent = floatingValPercent;
    }


    /**
     * Matches only a StockOrderSimpleBean (or subclass) with the same orderId; all other fields
     * are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof StockOrderSimpleBean
                && ((StockOrderSimpleBean) obj).getOrderId() == this.getOrderId();
    }

    /**
     * Uses the same high-XOR-low fold of the 64-bit id as StockOrderBean, so equal ids always
     * produce equal hashes.
     */
    @Override
    public int hashCode() {
        return (int) (getOrderId() ^ (getOrderId() >>> 32));
    }
}
