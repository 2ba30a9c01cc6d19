package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;

/**
 * 股票基本信息, the stock part of an order or policy. Its JSON keys must not repeat a key of a
 * subclass: "id" belongs to the subclasses.
 */
public class StockBean {

    @SerializedName("stock_id")
    private long stockId;//股票ID
    @SerializedName("stock_no")
    private String stockCode;//股票代码
    @SerializedName("stock_name")
    private String stockName;//股票名称
    @SerializedName("stock_market")
    private int stockMarket;//交易所 0深 1沪

    public long getStockId() {
        return stockId;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getStockMarket() {
        return stockMarket;
    }
}
