/*
 * Holds one bank payment option as an immutable value. The constructor sets all four fields once
 * and getters only read them, and the logo is the int resource used to draw the bank's icon.
 */
package com.melvirex.yangguangdao.bean;

/**
 * 网银支付方式: bank code, logo drawable, name and hint.
 */
public class PaymentItem {

    private String code;//银行编码
    private int logo;//银行图标
    private String name;//名称
    private String subInfo;//说明

    public PaymentItem(String code, int logo, String name, String subInfo) {
        this.code = code;
        this.logo = logo;
        this.name = name;
        this.subInfo = subInfo;
    }

    public String getCode() {
        return code;
    }

    public int getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getSubInfo() {
        return subInfo;
    }
}
