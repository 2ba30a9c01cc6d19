/*
 * Holds a stock's price snapshot. It is built only through its constructor, since it has no Gson
 * keys, and is read-only afterwards.
 */
package com.melvirex.yangguangdao.bean;

/**
 * 简单行情: current price and change of one stock.
 */
public class SimplePriceBean {

    private int stockId;//股票ID
    private double curPrice;//当前价
    private double floatingVal;//涨跌额
    /**
     * This is the change as a percentage, next to the absolute change in floatingVal.
     */
    private double floatingPercent;//涨跌幅

    public SimplePriceBean(int stockId, double curPrice, double floatingVal, double floatingPercent) {
        this.stockId = stockId;
        this.curPrice = curPrice;
        this.floatingVal = floatingVal;
        this.floatingPercent = floatingPercent;
    }

    public int getStockId() {
        return stockId;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public double getFloatingVal() {
        return floatingVal;
    }

    public double getFloatingPercent() {
        return floatingPercent;
    }
}
