/*
 * Shows transactions in the base list fragment with dividers and a TransactionAdapter. Tapping a
 * row flips that bean's showDetail flag and redraws only that row, which makes the adapter show or
 * hide its remark.
 */
package com.melvirex.yangguangdao.activity.account.wallet.transaction;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.TransactionBean;

/**
 * 交易记录
 */
public class TransactionFragment extends BaseListFragment<TransactionContract.Presenter, TransactionBean> implements TransactionContract.View2 {


    public static TransactionFragment newInstance() {
        TransactionFragment fragment = new TransactionFragment();
        return fragment;
    }

    @Override
    protected void setupRecyclerView(RecyclerView mRecyclerView) {
        super.setupRecyclerView(mRecyclerView);
        // The value 1 is DividerItemDecoration.VERTICAL, which draws a line between stacked rows.
        mRecyclerView.addItemDecoration((new DividerItemDecoration(mContext, 1)));
    }

    @Override
    protected BaseRecyclerAdapter<TransactionBean> createAdapter() {
        return new TransactionAdapter(mContext);
    }

    @Override
    protected void onItemClicked(TransactionBean o, int position) {
        toggleDetail((TransactionBean) o, position);
    }

    protected void toggleDetail(TransactionBean item, int position) {
        item.setShowDetail(!item.isShowDetail());
        // Only this position is rebound; the flag lives on the bean, so it survives scrolling.
        adapter.notifyItemChanged(position);
    }
}
