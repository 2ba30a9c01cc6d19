/*
 * Gson model of one bank card bound by the user, with a setter for each field so a card can be
 * built up before it is sent. Each field is a primitive or a String, so the whole object can
 * travel as a Serializable extra.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户绑定的银行卡. Its keys are the ones bind-the-bank-card is sent with; it travels between
 * screens as a Serializable extra.
 */
public class BankCardBean implements Serializable {

    @SerializedName("id")
    private long id;//银行卡ID
    @SerializedName("bank_name")
    private String bankName;//银行名称
    /**
     * Kept as a String, which holds leading zeros and more digits than a long could.
     */
    @SerializedName("bank_card_no")
    private String bankCardNum;//银行卡号
    @SerializedName("name_of_branch")
    private String branchName;//支行名称
    @SerializedName("province")
    private String province;//开户省份
    /**
     * Province and city are free strings as the server sends them, with no check here.
     */
    @SerializedName("city")
    private String city;//开户城市

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNum() {
        return bankCardNum;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
