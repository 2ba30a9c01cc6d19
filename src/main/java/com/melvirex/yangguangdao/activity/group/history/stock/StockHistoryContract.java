/*
 * Pairs a stock history list view, typed to GroupStockBean rows and its presenter, with a
 * presenter interface that adds nothing to BaseFragmentView.
 */
package com.melvirex.yangguangdao.activity.group.history.stock;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;

public class StockHistoryContract {
    interface StockHistoryView extends BaseListPresenterView<StockHistoryPresenter, GroupStockBean> {

    }
    interface StockHistoryPresenter extends BaseFragmentView {

    }
}
