/*
 * A banner slide view that inflates a single-image layout and fills the image from a banner's URL
 * through the caller's Glide request manager.
 */
package com.melvirex.yangguangdao.activity.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.BannerBean;

public class BannerItem extends RelativeLayout {

    private ImageView imageView;
    private BannerBean banner;

    public BannerItem(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_home_banner, this, true);
        imageView = (ImageView) findViewById(R.id.iv_home);
    }

    /**
     * The request manager comes from the caller, so the load follows that caller's lifecycle.
     * Every image is disk-cached, and the holder drawable shows while loading and again on
     * failure. The banner must be non-null, since its URL is read directly.
     */
    public void bindBanner(RequestManager requestManager, BannerBean banner) {
        this.banner = banner;
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_img_holder)
                .error(R.drawable.ic_img_holder);
        requestManager.load(banner.getImgUrl()).apply(options).into(imageView);
    }
}
