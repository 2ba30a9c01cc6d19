/*
 * Holds one stock order that Gson parses from JSON, extending StockBean with the order id, prices,
 * quantities, individual fees, deferral data and profit figures. Most fields take their JSON key
 * from @SerializedName. Fields without the annotation are matched by Gson under their own field
 * name, or are left at their defaults until a setter fills them. Identity is the order id alone:
 * equals and hashCode look only at orderId. As a result, two instances with the same id but
 * different prices or statuses count as the same element in sets, maps and list lookups.
 */
package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;

/**
 * 股票订单
 *
 */
public class StockOrderBean extends StockBean {
    /**
     * orderId is read from the JSON key "id" and is the only field that equals and hashCode use.
     */
    @SerializedName("id")
    private long orderId;//id
    @SerializedName("policy_no")
    private String orderSn;//订单号
    @SerializedName("current_price")
    private double nowPrice;//当前价
    /**
     * delegateVal and buyVal come from separate keys (delegate_quantity and trade_buy_quantity)
     * and are never derived from each other here.
     */
    @SerializedName("delegate_quantity")
    private int delegateVal;//委托数量
    @SerializedName("trade_buy_quantity")
    private int buyVal;//买入数量
    @SerializedName("assurance_amount")
    private double earnestVal;//保证金
    @SerializedName("trade_fee")
    private double serviceFee;//服务费
    @SerializedName("trade_profit_price")
    private double gainPrice;//止盈价
    @SerializedName("trade_loss_price")
    private double lossPrice;//止损价
    /**
     * statusName holds the text form, and status below holds the integer code. Each is parsed from
     * its own key, so nothing here keeps the two consistent.
     */
    @SerializedName("status_name")
    private String statusName;//交易状态
    @SerializedName("policy_status")
    private int status;//交易状态
    @SerializedName("message")
    private String msg;//提示消息
    /**
     * The JSON key is given explicitly, so the "is" prefix on the field name does not affect
     * parsing. Its accessors are isTodayHold and setTodayHold.
     */
    @SerializedName("is_today_hold")
    private boolean isTodayHold;//是否当日单
    @SerializedName("is_trade")
    private boolean isTrade;//是否已交易（在交易时段）
    @SerializedName("trade_buy_fee")
    private double buyBrokerage;//买入佣金
    @SerializedName("trade_sell_fee")
    private double sellBrokerage;//卖出佣金
    @SerializedName("transfer_buy_fee")
    private double buyTransferFee;//买入过户费
    @SerializedName("transfer_sell_fee")
    private double sellTransferFee;//卖出过户费
    @SerializedName("stamp_duty")
    private double stampFee;//印花费
    @SerializedName("individual_profit")
    private double individualFloating;//个股浮动盈亏
    private double afterTradeFloating;//交易后浮动盈亏
    private double tradeMarketFee;//交易及市场费用
    private double specCut;//特殊减免
    @SerializedName("hold_fee")
    private double deferredFee;//递延费
    @SerializedName("hold_days")
    private int deferredDays;//递延天数
    @SerializedName("return_amount")
    private double returnPrice;//返还金额
    @SerializedName("auto_hold")
    private boolean autoPostpone;//自动递延
    /**
     * Gson accepts "floating" or either alternate key, float_profit or total_profit. If more than
     * one appears in the same object, the value read last is kept.
     */
    @SerializedName(alternate = {"float_profit", "total_profit"}, value = "floating")
    private double floating;//浮动盈亏
    /**
     * Neither floatingPer nor floatingPerPercent has an annotation, so they are parsed only under
     * their field names or set through setters. They default to 0.0 otherwise.
     */
    private double floatingPer;//浮动盈亏每股
    private double floatingPerPercent;//浮动盈亏每股百分比（相当于个股涨跌幅百分比）
    @SerializedName("trade_buy_price")
    private double realBuyPrice;//实际买入价
    @SerializedName("trade_buy_time")
    private String realBuyTime;//实际买入时间
    /**
     * realSellType is an integer code. The readable text lives separately in realSellTypeName,
     * which is not annotated and so is matched only under its own field name.
     */
    @SerializedName("trade_sell_type")
    private int realSellType;//实际卖出类型
    /**
     * Held as a String, unlike realBuyPrice which is a double, so any numeric use needs parsing
     * and must cope with null when the key is absent.
     */
    @SerializedName("trade_sell_price")
    private String realSellPrice;//实际卖出价格

    @SerializedName("trade_sell_time")
    private String realSellTime;//实际卖出时间

    @SerializedName("trade_sell_quantity")
    private int sellVal;//卖出数量

    private String realSellTypeName;//实际卖出类型名称
    /**
     * firstDeferredFee is read from unit_hold_fee, while the deferredFee field above is read from
     * hold_fee.
     */
    @SerializedName("unit_hold_fee")
    private double firstDeferredFee;//递延费每股;

    /**
     * warmMsg is filled from the hold_info key, not from any key matching its field name.
     */
    @SerializedName("hold_info")
    private String warmMsg;//递延提示信息

    public double getFirstDeferredFee() {
        return firstDeferredFee;
    }

    public String getWarmMsg() {
        return warmMsg;
    }

    public void setWarmMsg(String warmMsg) {
        this.warmMsg = warmMsg;
    }

    public void setFirstDeferredFee(double firstDeferredFee) {
        this.firstDeferredFee = firstDeferredFee;
    }

    private String deferredInfo;//从当前日期递延，次日起息
    private boolean isShowDetail;//是否显示购买详情
    private boolean isSelling;//是否在卖出历史界面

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

    public int getSellVal() {
        return sellVal;
    }

    public void setSellVal(int sellVal) {
        this.sellVal = sellVal;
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

    public int getRealSellType() {
        return realSellType;
    }

    public void setRealSellType(int realSellType) {
        this.realSellType = realSellType;
    }

    public String getRealSellTypeName() {
        return realSellTypeName;
    }

    public void setRealSellTypeName(String realSellTypeName) {
        this.realSellTypeName = realSellTypeName;
    }

    public int getDelegateVal() {
        return delegateVal;
    }

    public void setDelegateVal(int delegateVal) {
        this.delegateVal = delegateVal;
    }

    public int getBuyVal() {
        return buyVal;
    }

    public void setBuyVal(int buyVal) {
        this.buyVal = buyVal;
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

    public double getGainPrice() {
        return gainPrice;
    }

    public void setGainPrice(double gainPrice) {
        this.gainPrice = gainPrice;
    }

    public double getLossPrice() {
        return lossPrice;
    }

    public void setLossPrice(double lossPrice) {
        this.lossPrice = lossPrice;
    }

    public double getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(double nowPrice) {
        this.nowPrice = nowPrice;
    }

    public double getFloating() {
        return floating;
    }

    public void setFloating(double floating) {
        this.floating = floating;
    }

    public boolean isAutoPostpone() {
        return autoPostpone;
    }

    public void setAutoPostpone(boolean autoPostpone) {
        this.autoPostpone = autoPostpone;
    }

    public double getRealBuyPrice() {
        return realBuyPrice;
    }

    public void setRealBuyPrice(double realBuyPrice) {
        this.realBuyPrice = realBuyPrice;
    }

    public String getRealBuyTime() {
        return realBuyTime;
    }

    public void setRealBuyTime(String realBuyTime) {
        this.realBuyTime = realBuyTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isTodayHold() {
        return isTodayHold;
    }

    /**
     * The setter drops the "is" prefix (setTodayHold) following the JavaBean boolean convention,
     * but it still writes the isTodayHold field.
     */
    public void setTodayHold(boolean todayHold) {
        isTodayHold = todayHold;
    }

    public boolean isTrade() {
        return isTrade;
    }

    public void setTrade(boolean trade) {
        isTrade = trade;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }


    public double getBuyBrokerage() {
        return buyBrokerage;
    }

    public void setBuyBrokerage(double buyBrokerage) {
        this.buyBrokerage = buyBrokerage;
    }

    public double getSellBrokerage() {
        return sellBrokerage;
    }

    public void setSellBrokerage(double sellBrokerage) {
        this.sellBrokerage = sellBrokerage;
    }

    public double getBuyTransferFee() {
        return buyTransferFee;
    }

    public void setBuyTransferFee(double buyTransferFee) {
        this.buyTransferFee = buyTransferFee;
    }

    public double getSellTransferFee() {
        return sellTransferFee;
    }

    public void setSellTransferFee(double sellTransferFee) {
        this.sellTransferFee = sellTransferFee;
    }

    public double getStampFee() {
        return stampFee;
    }

    public void setStampFee(double stampFee) {
        this.stampFee = stampFee;
    }

    public double getIndividualFloating() {
        return individualFloating;
    }

    public void setIndividualFloating(double individualFloating) {
        this.individualFloating = individualFloating;
    }

    public double getAfterTradeFloating() {
        return afterTradeFloating;
    }

    public void setAfterTradeFloating(double afterTradeFloating) {
        this.afterTradeFloating = afterTradeFloating;
    }

    public double getTradeMarketFee() {
        return tradeMarketFee;
    }

    public void setTradeMarketFee(double tradeMarketFee) {
        this.tradeMarketFee = tradeMarketFee;
    }

    public double getSpecCut() {
        return specCut;
    }

    public void setSpecCut(double specCut) {
        this.specCut = specCut;
    }

    public double getDeferredFee() {
        return deferredFee;
    }

    public void setDeferredFee(double deferredFee) {
        this.deferredFee = deferredFee;
    }

    public int getDeferredDays() {
        return deferredDays;
    }

    public void setDeferredDays(int deferredDays) {
        this.deferredDays = deferredDays;
    }

    public double getReturnPrice() {
        return returnPrice;
    }

    public void setReturnPrice(double returnPrice) {
        this.returnPrice = returnPrice;
    }

    public String getDeferredInfo() {
        return deferredInfo;
    }

    public void setDeferredInfo(String deferredInfo) {
        this.deferredInfo = deferredInfo;
    }

    public boolean isSelling() {
        return isSelling;
    }

    public void setSelling(boolean selling) {
        isSelling = selling;
    }

    public double getFloatingPer() {
        return floatingPer;
    }

    public void setFloatingPer(double floatingPer) {
        this.floatingPer = floatingPer;
    }

    public double getFloatingPerPercent() {
        return floatingPerPercent;
    }

    public void setFloatingPerPercent(double floatingPerPercent) {
        this.floatingPerPercent = floatingPerPercent;
    }

    /**
     * Equal whenever obj is a StockOrderBean, or a subclass of it, carrying the same orderId;
     * every other field is ignored. For example, two orders with id 42 and different nowPrice
     * values compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null
                && obj instanceof StockOrderBean
                && ((StockOrderBean) obj).getOrderId() == this.getOrderId();
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, which keeps equal ids
     * on equal hashes as equals requires. For example, id 5 hashes to 5, and id 1L<<32 hashes to 1
     * (0x1_0000_0001 truncated to its low 32 bits).
     */
    @Override
    public int hashCode() {
        return (int) (getOrderId() ^ (getOrderId() >>> 32));
    }
}
