/*
 * Plain mutable record for one candlestick, whose price, volume and moving-average values are
 * public fields read and written directly. The full constructor sets only date, the four prices
 * and the two volume fields. m5, m10, m20 and simpleTime stay 0 or null until something assigns
 * them.
 */
package com.melvirex.yangguangdao.bean.stock;

public class KLineBean {

    public String date; // 日期
    public float open; // 开盘价
    public float close; // 收盘价
    public float high; // 最高价
    public float low; // 最低价
    public long volAmount; // 成交量
    public float volPrice; // 成交额

    /**
     * 移动平均线
     */
    public float m5;
    public float m10;
    public float m20;
    //分时图时间
    public String simpleTime;

    public KLineBean() {
    }

    public KLineBean(String date, float open, float close, float high, float low, long volAmount, float volPrice) {
        this.date = date;
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
        this.volAmount = volAmount;
        this.volPrice = volPrice;
    }
}
