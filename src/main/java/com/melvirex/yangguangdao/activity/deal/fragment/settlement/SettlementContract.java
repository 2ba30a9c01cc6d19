package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;

public class SettlementContract {
    /**
     * Adds no members to BaseFragmentView. The fragment calls refresh through this type.
     */
    interface Presenter extends BaseFragmentView {
    }

    interface View extends BaseListPresenterView<Presenter, StockOrderBean> {

    }

}
