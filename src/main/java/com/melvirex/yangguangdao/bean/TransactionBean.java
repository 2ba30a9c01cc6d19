/*
 * Holds one money-flow row that Gson parses from its SerializedName keys, plus one transient flag.
 * The flag records whether the row's remark is expanded.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 资金流水 (wallet or policy account), one row of money-flow-type/list or policy-flow-type/list.
 */
public class TransactionBean {

    @SerializedName("type_name")
    private String type;//类型
    /**
     * The amount stays as the server's text, with no numeric parsing.
     */
    @SerializedName("amount")
    private String money;//金额
    @SerializedName("created_at")
    private String time;//时间
    @SerializedName("remark")
    private String comment;//备注

    /**
     * This flag is transient, so it is false after parsing and every row starts collapsed until
     * setShowDetail changes it.
     */
    private transient boolean showDetail;//是否展开备注

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getComment() {
        return comment;
    }

    public boolean isShowDetail() {
        return showDetail;
    }

    public void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }
}
