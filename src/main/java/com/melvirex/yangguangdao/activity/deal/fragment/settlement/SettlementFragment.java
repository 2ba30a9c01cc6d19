/*
 * Hosts the settlement order list, backed by SettlementAdapter and by a SettlementPresenter
 * created for the order type passed through newInstance. The list refreshes when the fragment
 * becomes visible to the user. It refreshes again on each resume while the fragment is still
 * marked visible, which covers returning to a page that was already shown.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;

public class SettlementFragment extends BaseListFragment<SettlementContract.Presenter, StockOrderBean> implements SettlementContract.View {
    /**
     * Order type handed to the presenter; it is 1 when no argument supplies one.
     */
    private int type;
    private boolean showImmediately;
    private boolean userVisible;

    @Override
    protected void onItemClicked(StockOrderBean o, int i) {
        handleStockOrder((StockOrderBean) o, i);
    }

    public static SettlementFragment newInstance(int type, boolean showDetail) {
        SettlementFragment fragment = new SettlementFragment();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putBoolean("showImmediately", showDetail);
        fragment.setArguments(data);
        return fragment;
    }

    protected void handleStockOrder(StockOrderBean item, int i) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the presenter exists, and the null check skips that
        // early refresh.
        if (isVisibleToUser && presenter != null) {
            ((SettlementContract.Presenter) presenter).refresh();
        }
        this.userVisible = isVisibleToUser;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // type defaults to 1 both without arguments and when they lack it.
        if (args != null) {
            type = args.getInt("type", 1);
            showImmediately = args.getBoolean("showImmediately", true);
        } else {
            type = 1;
        }
        // The presenter instance is not stored here; later refreshes read the inherited presenter
        // field.
        new SettlementPresenter(mContext, this, type);
        showImmediately = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // userVisible limits this refresh to the page the user last saw, so hidden pages of a
        // pager do not reload on resume.
        if (userVisible && presenter != null) {
            ((SettlementContract.Presenter) presenter).refresh();
        }
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        // Draws a vertical divider with the custom drawable between rows, added after the base
        // setup.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_recycleview_divider));
        recyclerView.addItemDecoration(mDividerItemDecoration);
    }


    @Override
    protected BaseRecyclerAdapter<StockOrderBean> createAdapter() {
        return new SettlementAdapter(mContext);
    }
}
