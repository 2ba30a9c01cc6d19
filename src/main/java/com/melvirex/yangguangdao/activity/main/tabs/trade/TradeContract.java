/*
 * Declares the contract between the trade tab's list screen and its presenter. View2 adds summary
 * and fund setters, adapter and list access, and single-row refresh to the shared list view.
 * Presenter adds order handling and lifecycle hooks. TradeTabFragment calls these hooks from
 * onCreateView, onDestroyView and onPause, and from onResume both directly and again 250 ms later.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade;

import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BasePresenter2;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseView;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.bean.stock.StockOrderSimpleBean;

public class TradeContract {
    interface View2 extends BaseView<Presenter,StockOrderSimpleBean>{

        void setSummaryValues(double floating, double marketValue);
        void setAvailableFund(double fund);
        void setFloatingProfit(double floating);

        BaseListAdapter<StockOrderSimpleBean> getAdapter();

        void notifyAdapterChanged();

        RecyclerView getRecyclerView();

        /**
         * 刷新指定位置的item
         * */
        void refreshItem(int position);
    }

    interface Presenter extends BasePresenter2 {
        void onViewCreate();

        void onViewDestroy();

        /**
         * 处理订单操作
         * */
        void handleOrderOperate(int position, long orderId);

        void onResumed();

        void onDelayedResume();

        void onPaused();
    }
}
