/*
 * Shows stock orders in a RecyclerView as the View2 side of the contract, and hands every item
 * action and lifecycle event to the presenter. The arguments packed by newInstance are read back
 * in initData, which also builds the presenter with the type and the target policy id. Visibility
 * arrives by two paths. setUserVisibleHint reports shown or hidden at once. onResume, while the
 * page is user-visible, posts onShown after 150 ms and, when the list already has items, posts
 * onDelayedScroll after 250 ms.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseListFragment2;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;
import com.melvirex.yangguangdao.util.ViewUtils;

public class DSellFragment extends BaseListFragment2<DSellContract.Presenter, StockOrderBean> implements DSellContract.View2 {
    @BindView(R.id.ll_all_floating)
    LinearLayout llAllFloating;

    @BindView(R.id.tv_bottom_val)
    TextView tvBottomVal;

    /**
     * This is the list type read from the arguments, with a default of 1.
     */
    private int type;

    private boolean userVisible, resumed;

    private boolean showImmediately; // 是否立即显示
    private long scrollToPolicyId; // 是否跳转到指定条目
    private DSellAdapter adapter;

    /**
     * This is the base list click entry point. It casts the item to StockOrderBean and passes it
     * to onBindStockOrder, which does nothing in this class.
     */
    @Override
    protected void onItemClick(Object o, int position) {
        onBindStockOrder((StockOrderBean) o, position);
    }

    protected void onBindStockOrder(StockOrderBean bean, int position) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dsell;
    }

    /**
     * Puts the three values into the arguments bundle under the same keys that initData reads
     * back, so they are restored when the fragment is re-created.
     */
    public static DSellFragment newInstance(int type, boolean showImmediately, long scrollToPolicyId) {
        final DSellFragment fragment = new DSellFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("showImmediately", showImmediately);
        bundle.putLong("scrollToPolicyId", scrollToPolicyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenter may not exist yet, because this can be called before initData, so it is only
     * notified when present. Both flags then take the new hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mPresenter != null)
                ((DSellContract.Presenter) mPresenter).onShown();
        } else {
            if (mPresenter != null)
                ((DSellContract.Presenter) mPresenter).onHidden();
        }

        userVisible = isVisibleToUser;
        resumed = isVisibleToUser;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        if (args != null) {
            type = args.getInt("type", 1);
            showImmediately = args.getBoolean("showImmediately", true);
            scrollToPolicyId = args.getLong("scrollToPolicyId", -1L);
        } else {
            // Without arguments, type is 1, scrollToPolicyId is -1 and showImmediately stays
            // false.
            type = 1;
            scrollToPolicyId = -1L;
        }

        // The presenter receives the host activity, this view and the parsed arguments. Every
        // later presenter call in this class goes through mPresenter.
        new DSellPresenter(hostActivity, this, type, scrollToPolicyId);
    }

    /**
     * The base class inflates the layout first, and only then is the presenter told that the view
     * exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((DSellContract.Presenter) mPresenter).onViewCreated();
        return view;
    }

    /**
     * The presenter is notified before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {
        ((DSellContract.Presenter) mPresenter).onViewDestroyed();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible) {
            resumed = true;
            // Because onShown fires at 150 ms and onDelayedScroll at 250 ms, the presenter is
            // shown before it is asked to scroll.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((DSellContract.Presenter) mPresenter).onShown();
                }
            }, 150L);

            // The scroll is only scheduled when the list already holds items. An empty or unset
            // adapter skips it.
            if (listAdapter != null && listAdapter.getCount() > 0)
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((DSellContract.Presenter) mPresenter).onDelayedScroll();
                    }
                }, 250L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing reports hidden whatever the visibility hint is.
        resumed = false;
        ((DSellContract.Presenter) mPresenter).onHidden();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
    }

    /**
     * Builds the adapter and maps each of its four actions to one presenter callback.
     * onGlUpdateRequested goes to onItemClick, onDeferConfirmed to onCheckChanged,
     * onAutoPostponeChanged to onToggleChanged and onBigOperate to onItemLongClick.
     */
    @Override
    protected BaseListAdapter<StockOrderBean> createAdapter() {
        adapter = new DSellAdapter(mContext);
        adapter.setActionListener(new DSellAdapter.OrderActionListener() {
            @Override
            public void onGlUpdateRequested(View view, int position, StockOrderBean entity) {
                ((DSellContract.Presenter) mPresenter).onItemClick(view, position, entity);
            }

            @Override
            public void onDeferConfirmed(int position, long id, boolean checked) {
                ((DSellContract.Presenter) mPresenter).onCheckChanged(position, id, checked);
            }

            @Override
            public void onAutoPostponeChanged(int position, long id, boolean enabled) {
                ((DSellContract.Presenter) mPresenter).onToggleChanged(position, id, enabled);
            }

            @Override
            public void onBigOperate(int position, long id) {
                ((DSellContract.Presenter) mPresenter).onItemLongClick(position, id);
            }
        });
        return adapter;
    }

    /**
     * Adds a dark divider between rows and turns off change animations, so item updates redraw in
     * place instead of cross-fading. The cast requires the animator to be a SimpleItemAnimator,
     * such as the default one.
     */
    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.shape_recycleview_divider_dark));
        recyclerView.addItemDecoration(itemDecoration);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public BaseListAdapter<StockOrderBean> getAdapter() {
        return listAdapter;
    }

    @Override
    public void setFloatingVisible(boolean visible) {
        ViewUtils.setVisible(llAllFloating, !visible);
    }

    @Override
    public void setBottomValue(String val) {
        tvBottomVal.setText(val);
    }

    @Override
    public void notifyDataChanged() {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(int index) {
        listAdapter.removeItem(index);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public void selectItem(int index) {
        selectPosition(index);
    }

    @Override
    public void loadData() {
        requestData();
    }

    /**
     * Chooses the scroll method by where the index sits in the visible range. For example, with
     * rows 5 to 12 visible, index 8 reads the top of child 3 and scrolls by that many pixels,
     * which brings row 8 to the top. Index 3 or index 20 uses smoothScrollToPosition instead.
     */
    @Override
    public void scrollToPosition(int index) {
        // Position of the topmost visible view.
        int topPos = mRefreshLayout.getFirstVisiblePosition();
        int lastPos = mRefreshLayout.getLastVisiblePosition();
        if (index <= topPos) {
            // If the item is at or above the top position, scroll it into view
            mRecyclerView.smoothScrollToPosition(index);
        } else if (index <= lastPos) {
            // If the item is already visible in screen, scroll it by the offset from top position.
            int offset = mRecyclerView.getChildAt(index - topPos).getTop();
            mRecyclerView.smoothScrollBy(0, offset);
        } else {
            mRecyclerView.smoothScrollToPosition(index);
        }
    }
}
