/*
 * Pairs the transaction list with its presenter: View2 is a TransactionBean list view driven by
 * Presenter, and TransactionFragment and TransactionPresenter implement them.
 */
package com.melvirex.yangguangdao.activity.account.wallet.transaction;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.TransactionBean;

/**
 * 交易记录
 */
public class TransactionContract {

    interface Presenter extends BaseFragmentView {

    }

    interface View2 extends BaseListPresenterView<Presenter, TransactionBean> {

    }
}
