package com.melvirex.yangguangdao.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 首页广告条, one of the "banners" of wap-index.
 */
public class BannerBean {

    @SerializedName("img_url")
    private String imgUrl;//图片地址
    @SerializedName("value")
    private String value;//点击打开的链接

    public String getImgUrl() {
        return imgUrl;
    }

    public String getValue() {
        return value;
    }
}
