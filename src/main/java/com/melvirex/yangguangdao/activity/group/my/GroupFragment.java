/*
 * Shows one user's stock group as a list of trades under a header view that holds the group info,
 * the pie chart and the follow toggle, with a bottom button that either closes the group or starts
 * creating one. A GroupPresenterImpl, built with the user id taken from the arguments, loads the
 * data and calls back the show and hide methods below. The fragment forwards header taps and the
 * button click to the presenter. The hasGroup flag, set by whichever button method the presenter
 * called last, decides what the button does. A successful return from group creation reloads
 * through onShown.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.mvp.list.adapter.BaseListAdapter;
import com.melvirex.yangguangdao.activity.base.fragments.container.TitleCallback;
import com.melvirex.yangguangdao.activity.deal.activity.DealActivity;
import com.melvirex.yangguangdao.activity.group.create.CreateGroupActivity;
import com.melvirex.yangguangdao.activity.group.history.group.GroupHistoryActivity;
import com.melvirex.yangguangdao.activity.group.view.GroupTopView;
import com.melvirex.yangguangdao.bean.StockGroupBean;
import com.melvirex.yangguangdao.bean.stock.GroupInfoBean;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.util.ViewUtils;

public class GroupFragment extends BaseListFragment<GroupContract.GroupPresenter, GroupStockBean> implements GroupContract.GroupView {

    /**
     * Request code that ties the create-group screen's result back to onActivityResult; both the
     * header's empty-state tap and the bottom button start creation with it.
     */
    private static final int REQUEST_CREATE_GROUP = 65300;

    private GroupTopView headerView;
    /**
     * True after showCloseButton or hideCloseButton, false after showCreateButton; onViewClick
     * reads it to choose between closing and creating.
     */
    private boolean hasGroup;
    private long userId;
    /**
     * Host activity used to set the page title; it stays null when the host does not implement
     * TitleCallback and is cleared on detach, which is why showGroupInfo checks it.
     */
    private TitleCallback container;

    @BindView(R.id.btn_close)
    AppCompatButton btnClose;

    @Override
    protected void onItemClick(Object item, int position) {
        bindStockItem((GroupStockBean) item, position);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleCallback) {
            container = (TitleCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        container = null;
    }

    @Override
    protected void initData(Bundle arguments) {
        super.initData(arguments);
        // The "userId" argument selects whose group is shown; getLong gives 0 when the key is
        // absent.
        userId = arguments.getLong("userId");
        // The presenter's constructor registers itself on this view through setPresenter, so
        // creating it is all the wiring needed.
        new GroupPresenterImpl(mContext,this,userId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        // Another presenter is built with the same context and user id, and it also registers
        // itself through setPresenter in its constructor.
        new GroupPresenterImpl(mContext,this,userId);
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Starts the first load of the group detail once the view is ready.
        mPresenter.onShown();
    }

    @Override
    protected BaseListAdapter<GroupStockBean> createAdapter() {
        GroupAdapter adapter = new GroupAdapter(mContext);
        headerView = new GroupTopView(mContext, userId, getFragmentManager());
        headerView.setListener(new GroupTopView.GroupTopListener() {
            @Override
            public void onGainClick() {
                // Header taps are ignored while the refresh layout is refreshing, so no screen
                // opens and no request goes out on top of a load in progress.
                if (!mRefreshLayout.isRefreshing()) {
                    GroupHistoryActivity.start(mContext, userId);
                }
            }

            @Override
            public void onFocusToggled(boolean focus) {
                if (!mRefreshLayout.isRefreshing()) {
                    ((GroupContract.GroupPresenter) mPresenter).setFocused(focus);
                }
            }

            @Override
            public void onStockConfigClick() {
            }

            @Override
            public void onNoneClick() {
                if (!mRefreshLayout.isRefreshing()) {
                    CreateGroupActivity.startForResult(fragment, REQUEST_CREATE_GROUP);
                }
            }
        });
        adapter.setHeaderView(headerView);
        adapter.setListener(new GroupAdapter.ItemActionListener() {
            @Override
            public void onTitleClick() {
                // Tapping the list title opens this user's policy history.
                SimpleBackNavigator.openPolicyHistory(mContext, userId);
            }

            @Override
            public void onStockClick(StockGroupBean stock) {
                // A tap with a null bean is dropped; otherwise the group stock id, market, code
                // and name are passed to the deal screen.
                if (stock != null) {
                    DealActivity.launchForStock(mContext, stock.getGroupStockId(), stock.getStockMarket(),
                            stock.getStockCode(), stock.getStockName());
                }
            }
        });

        return adapter;
    }

    @Override
    protected void setupRecyclerView(RecyclerView rv) {
        super.setupRecyclerView(rv);
        rv.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
    }

    protected void bindStockItem(GroupStockBean stock, int position) {

    }

    @OnClick(R.id.btn_close)
    @Override
    public void onViewClick(View v) {
        // When hasGroup is true the presenter last reported an existing group, so the tap asks it
        // to close the group after a confirmation; otherwise it opens group creation for a result.
        if (hasGroup) {
            ((GroupContract.GroupPresenter) mPresenter).closeGroup();
        } else {
            CreateGroupActivity.startForResult(fragment, REQUEST_CREATE_GROUP);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from group creation reloads: the spinner is shown and onShown
        // fetches the detail again, which resets the header, button and list.
        if (requestCode == REQUEST_CREATE_GROUP && resultCode == Activity.RESULT_OK) {
            mRefreshLayout.setRefreshing(true);
            ((GroupContract.GroupPresenter) mPresenter).onShown();
        }
    }

    @Override
    public void showFocused() {
        headerView.setFocusedState();
    }

    @Override
    public void showUnfocused() {
        headerView.setUnfocusedState();
    }

    @Override
    public void showGroupInfo(GroupInfoBean groupInfo) {
        if (container != null) {
            // When a host is attached, the group name becomes its title; the header gets the full
            // info either way.
            container.setHeaderTitle(groupInfo.getGroupName());
        }
        headerView.bindGroupInfo(groupInfo);
    }

    @Override
    public void showStockPie(final String[] stockNames, final float[] amounts) {
        // The pie data is posted to the header 150 ms later instead of being set at once; the
        // amounts arrive as the percentage shares computed by the presenter.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                headerView.setPieData(stockNames, amounts);
            }
        }, 150);
    }

    @Override
    public void showCloseButton() {
        hasGroup = true;
        btnClose.setText(R.string.group_close);
        ViewUtils.show(btnClose);
    }

    @Override
    public void hideCloseButton() {
        // hasGroup stays true even while the button is hidden; the presenter hides it for other
        // users' groups, groups with open holdings and own groups with no trades.
        hasGroup = true;
        ViewUtils.hide(btnClose);
    }

    @Override
    public void showCreateButton() {
        // Switching the label to create also clears hasGroup, so the next click opens creation;
        // the presenter calls this after a close succeeds or when the group status is 1.
        hasGroup = false;
        btnClose.setText(R.string.group_create);
        ViewUtils.show(btnClose);
    }


    @Override
    public void showContent() {
       // The presenter calls this before parsing the detail, so the charts panel is visible before
       // the info and pie arrive.
       headerView.showChartsPanel();
    }

    @Override
    public void showOwnEmptyState() {
        // Used for an empty reply when the shown user is the signed-in account; showEmptyState
        // covers every other viewer.
        headerView.showEmptyState();
    }

    @Override
    public void showEmptyState() {
        headerView.hideContent();
    }

    @Override
    public void stopRefreshing(){
        // The presenter calls this right before setData, so the list is back at its first position
        // when new rows arrive.
        mRecyclerView.scrollToPosition(0);
    }
}
