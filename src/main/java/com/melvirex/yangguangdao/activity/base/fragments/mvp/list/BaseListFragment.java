/*
 * Base for list screens in a small MVP setup: it finds the refresh layout, list and error view,
 * builds the subclass's adapter and sends row taps, pulls, load-more and retry taps on to the
 * presenter, which fills the adapter back through the BaseView methods. The presenter is read
 * while the views are set up, so it must be set before initView runs. The list data lives only in
 * the adapter; setData, getData and getDataSize all go through it.
 */
package com.melvirex.yangguangdao.activity.base.fragments.mvp.list;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.PollingFragment;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.widget.RecyclerRefreshLayout;
import com.melvirex.yangguangdao.widget.empty.ErrorLayout;

import java.util.List;

/**
 * List screen driven by a BasePresenter. The layout holds refreshLayout (RecyclerRefreshLayout),
 * recyclerView and error_layout (ErrorLayout). The presenter must be set (through setPresenter)
 * in initData. Resuming calls presenter.onResume; a pull, a load-more or a retry tap call
 * presenter.onShown (the first load is the subclass's).
 */
public abstract class BaseListFragment<P extends BasePresenter, M> extends PollingFragment
        implements BaseView<P, M>, RecyclerRefreshLayout.SuperRefreshListener, ErrorLayout.OnLayoutClickListener {

    /**
     * Read in initView, onResume and every refresh path; if it is still null at any of them, the
     * call throws.
     */
    protected P mPresenter;
    protected BaseListAdapter<M> listAdapter;
    protected RecyclerRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected ErrorLayout errorLayout;
    protected Handler handler = new Handler();

    protected abstract BaseListAdapter<M> createAdapter();

    protected abstract void onItemClick(Object item, int position);

    protected void onItemLongClick(Object item, int position) {
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Runs once the views are set up.
     */
    protected void initListeners() {
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        errorLayout = (ErrorLayout) root.findViewById(R.id.error_layout);

        mRefreshLayout.setSuperRefreshLayoutListener(this);
        // The presenter's two flags are read once, at view setup; changing what they return later
        // does not change the layout.
        mRefreshLayout.setEnabled(mPresenter.isRefreshEnabled());
        mRefreshLayout.setCanLoadMore(mPresenter.isLoadMoreEnabled());
        // State 4, which BaseView lists as hidden, keeps the error view out of the way until the
        // presenter calls showState.
        errorLayout.setErrorType(4);
        errorLayout.setOnLayoutClickListener(this);

        listAdapter = createAdapter();
        listAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter passes adapter positions; getItem turns them into items and gives
                // null for a header row or a stale position, so subclasses can get a null item.
                BaseListFragment.this.onItemClick(listAdapter.getItem(position), position);
            }

            @Override
            public void onItemLongClick(int position) {
                BaseListFragment.this.onItemLongClick(listAdapter.getItem(position), position);
            }
        });
        // Set before setupRecyclerView, so a subclass can replace the layout manager or add
        // decorations before the adapter is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        setupRecyclerView(mRecyclerView);
        mRecyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onTick(long currentTimeMillis) {
    }

    @Override
    public void onRefresh() {
        // A pull and a load-more end in the same onShown call, so the presenter gets no sign of
        // which one fired.
        mPresenter.onShown();
    }

    @Override
    public void onLoadMore() {
        mPresenter.onShown();
    }

    @Override
    public void onViewClick(View v) {
        // State 2, which BaseView lists as loading, replaces the error view at once, before the
        // presenter has answered.
        errorLayout.setErrorType(2);
        mPresenter.onShown();
    }

    /**
     * Shows the refresh spinner and loads the list again.
     */
    protected void requestData() {
        // Turns the spinner on before asking the layout to refresh, so the load shows as running
        // even though no pull happened.
        mRefreshLayout.setRefreshing(true);
        mRefreshLayout.onRefresh();
    }

    protected void selectPosition(int position) {
        // Takes an adapter position: with a header row, item index i sits at position i + 1.
        mRecyclerView.scrollToPosition(position);
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setData(List<M> data) {
        // The adapter copies the list into its own unless it is that same list, so later changes
        // to data do not reach the screen; null clears the rows.
        listAdapter.setItems(data);
    }

    @Override
    public List<M> getData() {
        // Returns the adapter's own list, so edits to it change what backs the rows without any
        // notify.
        return listAdapter.getItems();
    }

    @Override
    public int getDataSize() {
        // Counts items only; a header row, if the adapter has one, is not included.
        return listAdapter.getCount();
    }

    @Override
    public void onComplete() {
        mRefreshLayout.onComplete();
    }

    @Override
    public void showState(int state) {
        errorLayout.setErrorType(state);
    }

    @Override
    public void refreshItem(int position) {
        // Sent as a partial update, so the adapter rebinds the row through onUpdateItem and leaves
        // a header row alone.
        listAdapter.updateItem(position);
    }

    @Override
    public void showLoading(int messageRes) {
        showProgressDialog(messageRes);
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }
}
