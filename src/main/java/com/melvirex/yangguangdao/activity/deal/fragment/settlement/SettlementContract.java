package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import com.melvirex.yangguangdao.activity.base.fragments.list.BaseListView;
import com.melvirex.yangguangdao.activity.base.fragments.list.BasePresenter;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;

public class SettlementContract {
    /**
     * Adds no members to BasePresenter. The fragment calls refresh through this type.
     */
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseListView<Presenter, StockOrderBean> {

    }

}
