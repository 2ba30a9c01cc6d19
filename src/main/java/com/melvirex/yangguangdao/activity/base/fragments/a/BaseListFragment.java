/*
 * MVP list fragment that wires a RecyclerRefreshLayout, an ErrorLayout and a footer-aware
 * BaseRecyclerAdapter to a presenter. initView finds the views and attaches the adapter.
 * onViewReady sets the error layout from presenter.isDataLoaded, then posts the first load: from
 * cache when isCached is true, otherwise refresh. Pull-to-refresh, load-more and error-layout taps
 * go to the presenter, and the presenter reports back through the setData, appendData, showNoMore
 * and related view methods, which update the adapter's footer and the refresh layout. setPresenter
 * must be called before the view is created, or the initial state and first load are skipped.
 */
package com.melvirex.yangguangdao.activity.base.fragments.a;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.widget.RecyclerRefreshLayout;
import com.melvirex.yangguangdao.widget.empty.ErrorLayout;

import java.util.List;

/**
 * 主要功能:MVP
 */

public abstract class BaseListFragment<Presenter extends BaseFragmentView, Model>
        extends BaseFragment
        implements
        BaseRecyclerAdapter.OnItemClickListener,
        BaseListPresenterView<Presenter, Model>,
        RecyclerRefreshLayout.SuperRefreshListener,
        ErrorLayout.OnLayoutClickListener {

    protected RecyclerRefreshLayout refreshLayout;
    protected ErrorLayout errorLayout;
    protected  RecyclerView recyclerView;
    protected BaseRecyclerAdapter<Model> adapter;


    protected Presenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        // Reads from mRoot, which BaseFragment has already inflated before calling initView.
        refreshLayout = (RecyclerRefreshLayout) mRoot.findViewById(R.id.refreshLayout);
        refreshLayout.setSuperRefreshLayoutListener(this);

        errorLayout = (ErrorLayout) mRoot.findViewById(R.id.error_layout);

        recyclerView = (RecyclerView) mRoot.findViewById(R.id.recyclerView);

        // createAdapter runs during initView, after mContext is set by onAttach.
        adapter = createAdapter();

        recyclerView.setLayoutManager(getLayoutManager());

        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);

        // Hook runs after the layout manager is set but before the adapter is attached.
        setupRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);

        adapter.setClickListener(this);

        refreshLayout.setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2, R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        errorLayout.setOnLayoutClickListener(this);
        // When no presenter has been set yet, the error layout is left unchanged and no load
        // starts.
        if (presenter != null) {
            boolean cached = presenter.isDataLoaded();
            if (cached) {
                refreshLayout.setRefreshing(false);
                errorLayout.setErrorType(2);
            } else {
                errorLayout.setErrorType(4);
            }
        }

        // Posted so the first load runs after the current view setup finishes, not inside
        // onCreateView; the load is taken from cache when the presenter reports isCached,
        // otherwise via refresh.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    refreshLayout.setCanLoadMore(presenter.hasMore());
                }
                if (presenter != null) {
                    if (presenter.isCached()) {
                        presenter.loadFromCache();
                    } else {
                        presenter.refresh();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, long itemId) {
        // getItem returns null for header and footer positions and for out-of-range positions, so
        // clicks on those are ignored.
        Model model = adapter.getItem(position);
        if (model != null) {
            onItemClicked(model, position);
        }
    }

    protected abstract void onItemClicked(Model model, int position);

    @Override
    public void onRefresh() {
        if (presenter != null) {
            // Footer state 5 hides the footer while a full refresh runs.
            adapter.setFooterState(5, true);
            presenter.refresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Footer state 8 shows the loading text and spinner; unlike onRefresh, presenter is not
        // null-checked here.
        adapter.setFooterState(8, true);
        presenter.loadMore();
    }

    @Override
    public void setData(List<Model> data) {
        adapter.setItems(data);
    }

    @Override
    public void appendData(List<Model> data) {
        adapter.appendItems(data);
    }

    @Override
    public void showNoMore() {
        // Footer shows the no-more text, and both refresh and load-more indicators are stopped,
        // with further loading turned off.
        adapter.setFooterState(1, true);
        refreshLayout.setOnLoading(false);
        refreshLayout.setRefreshing(false);
        refreshLayout.setHasMore(false);
    }

    @Override
    public void showLoading() {
        adapter.setFooterState(2, true);
    }

    @Override
    public void showNetworkError(int errorType) {
        adapter.setFooterState(3, true);
    }

    @Override
    public void onComplete() {
        refreshLayout.onComplete();
    }

    @Override
    public void showErrorType(int errorType) {
        errorLayout.setErrorType(errorType);
    }

    @Override
    public int getDataSize() {
        // Counts only data items, excluding header and footer positions.
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public List<Model> getData() {
        return adapter != null ? adapter.getItems() : null;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }


    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(mContext);
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
    }

    protected abstract BaseRecyclerAdapter<Model> createAdapter();

    @Override
    public void onViewClick(View view) {
        // Tapping the error layout sets error type 2 and then runs the same path as
        // pull-to-refresh.
        errorLayout.setErrorType(2);
        onRefresh();
    }
}
