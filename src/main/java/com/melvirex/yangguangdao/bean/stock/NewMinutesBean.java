/*
 * Holds one point of an intraday price series: a time string, price, average price, and trading
 * and holding volumes. The four-argument constructor does not take avgPrice, so it stays 0 until
 * setAvgPrice is called. The single-argument constructor sets only time and leaves the numbers at
 * 0.
 */
package com.melvirex.yangguangdao.bean.stock;

public class NewMinutesBean {
    private String time;//时间戳
    private float price;//价格
    private float avgPrice;//分时均价
    private long tradingVol;//交易量
    private long holdingVol;//持仓量


    public NewMinutesBean(String time) {
        this.time = time;
    }

    public NewMinutesBean() {

    }

    public NewMinutesBean(String time, float price, long tradingVol, long holdingVol) {
        this.time = time;
        this.price = price;
        this.tradingVol = tradingVol;
        this.holdingVol = holdingVol;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public long getTradingVol() {
        return tradingVol;
    }

    public void setTradingVol(long tradingVol) {
        this.tradingVol = tradingVol;
    }

    public void setAvgPrice(float avgPrice) {
        this.avgPrice = avgPrice;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    public long getHoldingVol() {
        return holdingVol;
    }

    public void setHoldingVol(long holdingVol) {
        this.holdingVol = holdingVol;
    }

    @Override
    public String toString() {
        // avgPrice is left out of this text, so two points that differ only in average price print
        // the same.
        return "NewMinutesBean{" +
                "time='" + time + '\'' +
                ", price=" + price +
                ", tradingVol=" + tradingVol +
                ", holdingVol=" + holdingVol +
                '}';
    }
}
