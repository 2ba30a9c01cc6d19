/*
 * Hosts a BannerView and a CircleBannerIndicator from the subclass layout and feeds them
 * BannerBean entries, starting from whatever JsonFileStore has stored under cacheKey. The inner
 * adapter reports bannerList's size and asks the subclass's instantiateItem for each page. While
 * the view is attached, a Handler runs this Runnable every 5000 ms to advance the banner. The
 * page-change callbacks keep currentIndex and userScrolling current. setBanners replaces the list,
 * which makes the BannerView rebuild from item 0 and the indicator re-measure.
 */
package com.melvirex.yangguangdao.activity.main.banner;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.RequestManager;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.BannerBean;
import com.melvirex.yangguangdao.storage.JsonFileStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 基础的Banner布局
 */
public abstract class BaseBannerLayout extends RelativeLayout  implements BannerView.OnPageChangeListener,
        BannerView.OnItemClickListener , Runnable {

    /** 主轮播图View */
    protected BannerView bannerView;
    /** ViewPager索引器 */
    protected CircleBannerIndicator indicator;
    /** 适配器 */
    protected BannerPagerAdapter pagerAdapter;
    /** 当前索引 */
    protected int currentIndex;
    /** 用户是否在滚动轮播图 */
    private boolean userScrolling;
    /** 处理器 */
    protected Handler mHandler;
    protected RequestManager imageLoader;
    /** 广告数据 */
    protected List<BannerBean>bannerList;
    /** 缓存键 */
    protected String cacheKey;

    public BaseBannerLayout(Context context, RequestManager imageLoader,String cacheKey) {
        super(context);
        this.imageLoader = imageLoader;
        this.cacheKey = cacheKey;
        init(context);
    }

    /**
     * 初始化布局
     * @param context 上下文
     */
    protected void init(Context context) {
        // bannerList must exist before setAdapter, because the adapter's getCount reads it.
        bannerList = new ArrayList<>();
        // The handler is created early only when cached data exists; ticks start on attach.
        List<BannerBean>list = (List<BannerBean>) JsonFileStore.loadJson(context, cacheKey,  BannerBean.class);
        if (list != null) {
            bannerList.addAll(list);
            if (mHandler == null) {
                mHandler = new Handler();
            }
        }
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        bannerView = findViewById(R.id.bannerView);
        bannerView.setBannerOnItemClickListener(this);
        indicator =   findViewById(R.id.indicator);
        pagerAdapter = new BannerPagerAdapter();
        bannerView.addPageChangeListener(this);
        // The adapter is set before bindBannerView, which throws when the BannerView has no
        // adapter.
        bannerView.setAdapter(pagerAdapter);
        indicator.bindBannerView(bannerView);
    }

    @Override
    public void run() {
        // Reposting first keeps the 5 s cycle going even on ticks that skip advancing.
        mHandler.postDelayed(this,5000);
        if (!userScrolling) {
            currentIndex++;
            bannerView.scrollToNext();
            bannerView.setCurrentItem(currentIndex);
        }
    }

    /**
     * 设置广告数据
     * @param bannerList 广告数据
     */
    public void setBanners(List<BannerBean>bannerList) {
        if (bannerList == null) {
            return;
        }
        if (mHandler != null) {
            // Drops any pending tick, so the timer restarts with the new data.
            mHandler.removeCallbacks(this);
        }
        this.bannerList.clear();
        this.bannerList.addAll(bannerList);
        // The notification makes the BannerView reset to item 0 and report onPageSelected(0),
        // which also resets currentIndex here.
        bannerView.getAdapter().notifyDataSetChanged();
        indicator.refresh();
        // Auto-advance restarts only for two or more banners, and only while a Handler exists.
        if (this.bannerList.size() >1 && mHandler != null) {
            mHandler.postDelayed(this,5000);
        }
    }


    /**
     * get Layout Id
     * @return resource id
     */
    protected abstract int getLayoutId();

    protected abstract View instantiateItem(int position);

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        // Sent only during a drag; the flag becomes true when the reported page differs from
        // currentIndex.
        userScrolling = currentIndex  != position;
    }

    @Override
    public void onPageSelected(int currentIndex) {
        userScrolling = false;
        this.currentIndex=currentIndex;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the -1 state clears the flag, and BannerView sends it when its scroll lands on a
        // page boundary; any other state sets it.
        userScrolling = state != -1;
    }

    /**
     * The adapter
     */
    private class BannerPagerAdapter extends BannerAdapter {

        @Override
        public View instantiateItem(int itemPosition) {
            return BaseBannerLayout.this.instantiateItem(itemPosition);
        }

        @Override
        public int getCount() {
            return bannerList.size();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHandler == null){
            mHandler = new Handler();
        }
        // Removing first leaves exactly one pending tick even if setBanners already posted one.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this,5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mHandler != null){
            mHandler.removeCallbacks(this);
            // With the handler nulled, setBanners posts nothing while the view is detached;
            // onAttachedToWindow creates a new handler.
            mHandler = null;
        }
    }
}
