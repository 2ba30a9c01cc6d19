package com.melvirex.yangguangdao.activity.group.history.stock;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;

/**
 * List of stock trades for one user. Rows are drawn by PolicyHistoryAdapter, which is why onItemClicked
 * forwards to an empty bindStock.
 */
public class StockHistoryFragment extends BaseListFragment<StockHistoryContract.StockHistoryPresenter, GroupStockBean> implements StockHistoryContract.StockHistoryView {

    private long userId;

    @Override
    protected void onItemClicked(GroupStockBean item, int position) {
        this.bindStock((GroupStockBean) item, position);
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // userId is read from the arguments. getLong returns 0 when the key is absent.
        if(args != null) {
            userId = args.getLong("userId");
        }
        // The presenter attaches itself through setPresenter, so a new one replaces the previous
        // one each time initData runs.
        new StockHistoryPresenterImpl(mContext,this,userId);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
    }

    @Override
    protected BaseRecyclerAdapter<GroupStockBean> createAdapter() {
        return new PolicyHistoryAdapter(mContext);
    }

    protected void bindStock(GroupStockBean bean, int position) {

    }
}
