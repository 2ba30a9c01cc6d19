/*
 * Supplies the home banner's layout and pages: each page is a BannerItem bound to an entry of the
 * inherited bannerList through the inherited imageLoader. A click on a page hands that entry's
 * value to the listener set with setClickCallback, if one is set.
 */
package com.melvirex.yangguangdao.activity.main.banner;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.RequestManager;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.main.view.BannerItem;
import com.melvirex.yangguangdao.bean.BannerBean;

public class BannerAdapter2 extends BaseBannerLayout {

    private OnBannerClickListener clickCallback;

    public BannerAdapter2(Context context, RequestManager requestManager, String cacheKey) {
        super(context,
                requestManager, cacheKey);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.view_home_banner;
    }

    /**
     * 初始化item
     */
    @Override
    protected View instantiateItem(int position) {
        // The position is wrapped by the list size, e.g. 7 with 3 banners gives entry 1. A
        // negative remainder, or an empty list, yields an unbound item.
        BannerItem view = new BannerItem(getContext());
        if (bannerList.size() != 0) {
            position %= bannerList.size();
            if (position < 0 || position >= bannerList.size()) {
                return view;
            }
            final BannerBean bean = bannerList.get(position);
            view.bindBanner(imageLoader, bean);
        }
        return view;
    }

    @Override
    public void onItemClick(int position) {

        final BannerBean bean = bannerList.get(position);
        if (clickCallback != null) {
            clickCallback.onBannerClick(bean.getValue());
        }
    }

    public void setClickCallback(OnBannerClickListener clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface OnBannerClickListener {
        void onBannerClick(String url);
    }

}
