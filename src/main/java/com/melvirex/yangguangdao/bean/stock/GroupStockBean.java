/*
 * Represents one order inside a strategy group, filled by Gson from a JSON object whose snake_case
 * keys map onto fields through @SerializedName. The nested "stock" object is decoded into a
 * StockGroupBean. type and rateGain carry no annotation, so they bind to keys with their own
 * names. The class only stores values; its accessors do no conversion or validation.
 */
package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;
import com.melvirex.yangguangdao.bean.StockGroupBean;

public class GroupStockBean {

    /**
     * Boolean that tells a held order from a closed one; if the JSON has no "type" key, it stays
     * false.
     */
    private boolean type; //订单是持仓中还是已清仓

    /**
     * A long rather than an int, so order numbers above 2,147,483,647 are kept intact.
     */
    @SerializedName("id")
    private long orderId;//订单号
    /**
     * Nested object that is null when the JSON has no "stock" key or sets it to null, so callers
     * of getStockGroupBean must check for null.
     */
    @SerializedName("stock")
    private StockGroupBean stockGroupBean;
    @SerializedName("policy_status")
    private int status;//订单状态
    @SerializedName("trade_buy_quantity")
    private int buyVal;//买入数量
    /**
     * Buy and sell prices and times stay as server strings, so no rounding or parsing happens in
     * this class.
     */
    @SerializedName("trade_buy_price")
    private String realBuyPrice;//实际买入价格
    @SerializedName("trade_buy_time")
    private String realBuyTime;//实际买入日期
    @SerializedName("trade_sell_price")
    private String realSellPrice;//实际卖出价格
    @SerializedName("trade_sell_time")
    private String realSellTime;//实际卖出日期
    /**
     * The profit and margin amounts are doubles and default to 0 when their keys are missing.
     */
    @SerializedName("total_profit")
    private double allGain;//累计股票收益
    @SerializedName("assurance_amount")
    private double earnestOrigin;//构建或调仓保证金
    @SerializedName("addition_amount")
    private double earnestAdd;//追加保证金
    /**
     * Read from a JSON key literally named rateGain, unlike the snake_case keys above.
     */
    private double rateGain;//订单收益率

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getBuyVal() {
        return buyVal;
    }

    public void setBuyVal(int buyVal) {
        this.buyVal = buyVal;
    }

    public String getRealBuyPrice() {
        return realBuyPrice;
    }

    public void setRealBuyPrice(String realBuyPrice) {
        this.realBuyPrice = realBuyPrice;
    }

    public String getRealBuyTime() {
        return realBuyTime;
    }

    public void setRealBuyTime(String realBuyTime) {
        this.realBuyTime = realBuyTime;
    }

    public String getRealSellPrice() {
        return realSellPrice;
    }

    public void setRealSellPrice(String realSellPrice) {
        this.realSellPrice = realSellPrice;
    }

    public String getRealSellTime() {
        return realSellTime;
    }

    public void setRealSellTime(String realSellTime) {
        this.realSellTime = realSellTime;
    }

    public double getAllGain() {
        return allGain;
    }

    public void setAllGain(double allGain) {
        this.allGain = allGain;
    }

    public double getEarnestOrigin() {
        return earnestOrigin;
    }

    public void setEarnestOrigin(double earnestOrigin) {
        this.earnestOrigin = earnestOrigin;
    }

    public double getEarnestAdd() {
        return earnestAdd;
    }

    public void setEarnestAdd(double earnestAdd) {
        this.earnestAdd = earnestAdd;
    }

    public double getRateGain() {
        return rateGain;
    }

    public void setRateGain(double rateGain) {
        this.rateGain = rateGain;
    }

    public StockGroupBean getStockGroupBean() {
        return stockGroupBean;
    }

    public void setStockGroupBean(StockGroupBean stockGroupBean) {
        this.stockGroupBean = stockGroupBean;
    }
}
