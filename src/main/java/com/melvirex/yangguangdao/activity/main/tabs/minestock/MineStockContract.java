/*
 * Declares the two sides of the watch-list screen. The fragment implements View2 to show quote
 * data, toggle the empty state, refresh rows and leave edit mode. Presenter receives the
 * fragment's lifecycle callbacks, loads data, and handles deletion and stock clicks. The fragment
 * forwards each lifecycle event to the matching Presenter method, so the presenter learns of view
 * creation, resume, pause and destruction through these calls.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseView;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BasePresenter2;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;

import java.util.List;

/**
 * 自选股列表
 */
public class MineStockContract {
    interface View2 extends BaseView<Presenter,MineStockDBean> {
        /**
         * 显示股票数据
         */
        void showStockData(double[] tags);

        /**
         * 是否显示无自选股
         */
        void showNoneStock(boolean noneStock);

        /**
         * 刷新指定位置条目
         */
        void notifyItemsChanged(int... index);

        BaseListAdapter<MineStockDBean> getAdapter();

        /**
         * 刷新全部数据
         */
        void notifyDataChanged();

        /**
         * 退出编辑模式
         */
        void exitEditMode();

        void showEditIcon();
    }

    interface Presenter extends BasePresenter2 {

        /**
         * 删除自选
         */
        void onDelete(List<MineStockDBean> dataList);

        /**
         * 点击某一股票
         */
        void onStockClick(MineStockDBean bean, int position);

        /**
         * The fragment calls this after its view has been built. It calls onViewDestroyed before
         * the view is torn down.
         */
        void onViewCreated();

        void onViewDestroyed();

        /**
         * The fragment calls this 250 ms after each onResume, whereas onResumed is called at once.
         */
        void onDelayedResume();

        void onViewPaused();

        /**
         * 加载数据
         */
        void onLoad();

        void onDestroyed();

        void onResumed();
    }
}
