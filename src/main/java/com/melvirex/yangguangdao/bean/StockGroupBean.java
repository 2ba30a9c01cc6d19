package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The "stock" object of a group's order (GroupStockBean).
 */
public class StockGroupBean {

    @SerializedName("id")
    private long groupStockId;//股票ID
    @SerializedName("stock_no")
    private String stockCode;//股票代码
    @SerializedName("stock_name")
    private String stockName;//股票名称
    @SerializedName("stock_market")
    private int stockMarket;//交易所 0深 1沪

    public long getGroupStockId() {
        return groupStockId;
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
