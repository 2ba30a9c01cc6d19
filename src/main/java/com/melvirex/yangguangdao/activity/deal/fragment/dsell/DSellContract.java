/*
 * Defines the contract between a stock-order list screen and its presenter. The fragment
 * implements View2 to show items, the bottom value, the floating panel and scrolling. The
 * presenter receives item actions and view lifecycle events, and drives the view back through
 * View2.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BasePresenter2;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseView;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;

public class DSellContract {


    /**
     * These are the view operations the presenter calls. getAdapter and getRecyclerView give the
     * presenter direct access to the list state.
     */
    interface View2 extends BaseView<Presenter, StockOrderBean> {
        /**
         * 设置底部浮动按钮可见性
         */
        void setFloatingVisible(boolean visible);

        void setBottomValue(String val);

        /**
         * 滚动到指定位置
         */
        void scrollToPosition(int index);

        void removeItem(int itemIndex);

        void selectItem(int index);

        BaseListAdapter<StockOrderBean> getAdapter();

        void notifyDataChanged();

        RecyclerView getRecyclerView();

        void loadData();
    }

    /**
     * These callbacks are forwarded by the fragment from adapter item actions and from its own
     * view lifecycle and visibility changes.
     */
    interface Presenter extends BasePresenter2 {
        /**
         * item 点击事件
         */
        void onItemClick(View view, int position, StockOrderBean bean);

        void onCheckChanged(int position, long policyId, boolean isChecked);

        void onToggleChanged(int position, long policyId, boolean isChecked);

        void onItemLongClick(int itemIndex, long policyId);

        void onViewCreated();

        void onViewDestroyed();

        void onDelayedScroll();

        void onHidden();
    }
}
