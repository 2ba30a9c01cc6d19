/*
 * greenDAO entity for one bank of the cached bank list, which Gson can also fill from the list
 * answer.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * One bank of the bank-info/list answer, kept in BANK_DBEAN as the cached bank list.
 */
@Entity
public class BankDBean {

    /**
     * A primitive long key, so every entity always has one; this is why BankDBeanDao.hasKey
     * refuses to answer.
     */
    @Id
    private long id; // 银行ID
    /**
     * Stored in column BANK_NAME and read by Gson from key bank_name, while id is read from the
     * key "id".
     */
    @Property
    @SerializedName("bank_name")
    private String bankName; // 银行名称

    /**
     * Used by BankDBeanDao.readEntity to build a row read from the cursor.
     */
    public BankDBean(long id, String bankName) {
        this.id = id;
        this.bankName = bankName;
    }

    public BankDBean() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBankName() {
        return this.bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
