package com.melvirex.yangguangdao.bean.stock;

import android.text.SpannableStringBuilder;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

@Entity
public class StockDBean {

    @Id
    private long id; // 股票ID
    @Property
    @SerializedName("stock_no")
    private String code; // 股票代码
    @Property
    @SerializedName("stock_name")
    private String name; // 股票名称
    @Property
    private String shortLetter; // 股票名称首字母
    @SerializedName("stock_market")
    private int marketFlag; // 标记交易所
    @Property
    @Index
    private long searchMillis; // 搜索时间戳

    @Transient
    private SpannableStringBuilder codeBuilder;
    @Transient
    private SpannableStringBuilder letterBuilder;
    @Transient
    private SpannableStringBuilder nameBuilder;
    @Transient
    private boolean isAddedMine;

    public StockDBean(long id, String code, String name, String shortLetter, int marketFlag, long searchMillis) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.shortLetter = shortLetter;
        this.marketFlag = marketFlag;
        this.searchMillis = searchMillis;
    }

    @Generated(hash = 142717381)
    public StockDBean() {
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

    public String getShortLetter() {
        return this.shortLetter;
    }

    public void setShortLetter(String shortLetter) {
        this.shortLetter = shortLetter;
    }

    public int getMarketFlag() {
        return this.marketFlag;
    }

    public void setMarketFlag(int marketFlag) {
        this.marketFlag = marketFlag;
    }

    public long getSearchMillis() {
        return this.searchMillis;
    }

    public void setSearchMillis(long searchMillis) {
        this.searchMillis = searchMillis;
    }

    public SpannableStringBuilder getCodeBuilder() {
        return codeBuilder;
    }

    public void setCodeBuilder(SpannableStringBuilder codeBuilder) {
        this.codeBuilder = codeBuilder;
    }

    public SpannableStringBuilder getLetterBuilder() {
        return letterBuilder;
    }

    public void setLetterBuilder(SpannableStringBuilder letterBuilder) {
        this.letterBuilder = letterBuilder;
    }

    public SpannableStringBuilder getNameBuilder() {
        return nameBuilder;
    }

    public void setNameBuilder(SpannableStringBuilder nameBuilder) {
        this.nameBuilder = nameBuilder;
    }

    public boolean isAddedMine() {
        return isAddedMine;
    }

    public void setAddedMine(boolean addedMine) {
        isAddedMine = addedMine;
    }

}
