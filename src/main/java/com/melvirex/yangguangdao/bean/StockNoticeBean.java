package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;
import com.melvirex.yangguangdao.bean.stock.StockBean;

/**
 * 策略播报, one of the "policies" of wap-index: who bought how many shares of which stock.
 */
public class StockNoticeBean extends StockBean {

    @SerializedName("nickname")
    private String nickname;//创建人昵称
    @SerializedName("trade_buy_quantity")
    private String buyQuantity;//买入数量

    public String getNickname() {
        return nickname;
    }

    public String getBuyQuantity() {
        return buyQuantity;
    }
}
