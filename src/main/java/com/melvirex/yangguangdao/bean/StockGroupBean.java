package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;
import com.melvirex.yangguangdao.bean.stock.StockBean;

/**
 * The "stock" object of a group's order (GroupStockBean), which carries the stock's id as "id".
 */
public class StockGroupBean extends StockBean {

    @SerializedName("id")
    private long groupStockId;//股票ID

    public long getGroupStockId() {
        return groupStockId;
    }
}
