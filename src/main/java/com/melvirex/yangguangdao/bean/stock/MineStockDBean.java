package com.melvirex.yangguangdao.bean.stock;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class MineStockDBean {

    @Id
    @SerializedName("stock_id")
    private long id; // 股票ID
    @Property
    @SerializedName("stock_no")
    private String code; // 股票代码
    @Property
    @SerializedName("stock_name")
    private String name; // 股票名称
    @Property
    @SerializedName("stock_market")
    private int marketFlag; // 标记交易所

    @Transient
    private double price;//当前价格
    @Transient
    private double floating; //涨额
    @Transient
    private double floatingPercent; //涨幅
    @Transient
    private int stockStatus; //股票状态
    @Transient
    private boolean isChecked;

    public MineStockDBean(long id) {
        this.id = id;
    }

    public MineStockDBean(long id, String code, String name, int marketFlag) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.marketFlag = marketFlag;
    }

    @Generated(hash = 932216057)
    public MineStockDBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMarketFlag() {
        return this.marketFlag;
    }

    public void setMarketFlag(int marketFlag) {
        this.marketFlag = marketFlag;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getFloating() {
        return floating;
    }

    public void setFloating(double floating) {
        this.floating = floating;
    }

    public double getFloatingPercent() {
        return floatingPercent;
    }

    public void setFloatingPercent(double floatingPercent) {
        this.floatingPercent = floatingPercent;
    }

    public int getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(int stockStatus) {
        this.stockStatus = stockStatus;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof MineStockDBean && ((MineStockDBean) o).getId() == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
