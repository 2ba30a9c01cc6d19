/*
 * Holds one news or message item that Gson fills from the keys named in SerializedName, plus
 * transient display fields (time in milliseconds, HH:mm text, brief, show state) that callers
 * compute and set after parsing. Equality and hash both use the id alone, so two parsed copies of
 * the same item match in sets, maps and list lookups.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 新闻 / 消息, from news-list and my-message/list. Two items are equal when their ids are.
 */
public class NewsBean {

    @SerializedName("id")
    private long id;//ID
    @SerializedName("content")
    private String content;//内容
    @SerializedName("created_at")
    private String orgTime;//发布时间 yyyy-MM-dd HH:mm:ss
    @SerializedName("read_count")
    private String readingNum;//阅读数, replaced by its display text

    /**
     * These fields are transient, so Gson neither reads nor writes them: they are 0 or null after
     * parsing until a caller fills them.
     */
    private transient long cTime;//发布时间(毫秒)
    private transient String simpleTime;//HH:mm
    private transient String brief;//内容摘要
    /**
     * This field starts at 0 after parsing, which is the short-content state, until a caller sets
     * it.
     */
    private transient int showState;//0 内容较短, 1 显示摘要, -1 显示全部

    public String getContent() {
        return content;
    }

    public String getOrgTime() {
        return orgTime;
    }

    public String getReadingNum() {
        return readingNum;
    }

    public void setReadingNum(String readingNum) {
        this.readingNum = readingNum;
    }

    public long getcTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    public String getSimpleTime() {
        return simpleTime;
    }

    public void setSimpleTime(String simpleTime) {
        this.simpleTime = simpleTime;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getShowState() {
        return showState;
    }

    public void setShowState(int showState) {
        this.showState = showState;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NewsBean && ((NewsBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // This folds the 64-bit id into 32 bits the way Long.hashCode does; for example, id 5
        // gives 5. It stays consistent with equals because both use only the id.
        return (int) (id ^ (id >>> 32));
    }
}
