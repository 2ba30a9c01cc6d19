package com.melvirex.yangguangdao.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melvirex.yangguangdao.R;

/**
 * Round avatar loaded from a URL. The placeholder shows while loading and when the URL is empty
 * or fails.
 */
public class PortraitView extends AppCompatImageView {

    private String portraitUrl = "";

    public PortraitView(Context context) {
        super(context);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(String url) {
        portraitUrl = url == null ? "" : url;
        Glide.with(getContext())
                .load(portraitUrl)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.ic_img_holder)
                        .error(R.drawable.ic_img_holder))
                .into(this);
    }

    /**
     * The URL last passed to setup, or "" before the first call.
     */
    public String getPortraitUrl() {
        return portraitUrl;
    }
}
