package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 公告 / 资讯, from announcement-list and the "news" of wap-index. Two items are equal when their
 * ids are.
 */
public class News {

    @SerializedName("id")
    private long id;//ID
    @SerializedName("title")
    private String title;//标题
    @SerializedName("summary")
    private String summary;//摘要
    @SerializedName("read_count")
    private int readCount;//阅读数
    @SerializedName("created_at")
    private String time;//发布时间 yyyy-MM-dd HH:mm:ss
    @SerializedName("url")
    private String uri;//详情页地址

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof News && ((News) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
