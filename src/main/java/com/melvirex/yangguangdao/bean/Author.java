/*
 * Gson model of one follower or followed user, filled from the JSON keys named on each field and
 * only read afterwards through its getters.
 */
package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 粉丝 / 关注的人, one row of followers or followed.
 */
public class Author {

    @SerializedName("user_id")
    private long id;//用户ID
    @SerializedName("nickname")
    private String nickname;//昵称
    @SerializedName("avatar")
    private String portrait;//头像
    /**
     * The follow time stays the raw string from the answer; nothing here parses it.
     */
    @SerializedName("created_at")
    private String time;//关注时间

    public long getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getTime() {
        return time;
    }
}
