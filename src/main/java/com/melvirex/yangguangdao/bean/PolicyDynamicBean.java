/*
 * Adds the buyer and purchase details of one dynamic row to StockBean's stock fields, all mapped
 * by Gson from their SerializedName keys. Only isFocused can change after parsing, through
 * setFocused, so a follow toggle updates the row in place. No key here may repeat one in
 * StockBean, because Gson rejects a class hierarchy that declares the same JSON name twice.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;
import com.melvirex.yangguangdao.bean.stock.StockBean;

/**
 * 策略动态, one row of policy/dynamic: a group owner's purchase.
 */
public class PolicyDynamicBean extends StockBean {

    @SerializedName("user_id")
    private int userId;//创建人ID
    @SerializedName("comb_name")
    private String groupName;//策略名称
    @SerializedName("avatar")
    private String portrait;//创建人头像
    @SerializedName("trade_buy_time")
    private String date;//买入时间
    @SerializedName("trade_buy_quantity")
    private int stockCount;//买入数量
    /**
     * The price stays as the text the server sent, and nothing here parses it.
     */
    @SerializedName("trade_buy_price")
    private String priceBuy;//买入价格
    @SerializedName("is_followed")
    private boolean isFocused;//是否关注该用户

    public int getUserId() {
        return userId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getDate() {
        return date;
    }

    public int getStockCount() {
        return stockCount;
    }

    public String getPriceBuy() {
        return priceBuy;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }
}
