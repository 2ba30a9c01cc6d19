/*
 * List page for one ranking type. newInstance stores the type in the arguments, and initData reads
 * it back and creates a RankPresenter, which binds itself to this fragment through setPresenter.
 * Rows are rendered by RankListAdapter. Tapping a row opens the group screen for that row's user
 * id.
 */
package com.melvirex.yangguangdao.activity.rank;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.PolicyRankBean;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;

/**
 * 排行榜.
 */

public class RankFragment extends BaseListFragment<RankContract.Presenter, PolicyRankBean> implements RankContract.View2 {

    private int type;

    @Override
    protected void onItemClicked(PolicyRankBean item, int position) {
        openUserProfile((PolicyRankBean) item, position);
    }

    public static RankFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // When there are no arguments at all, type keeps its default of 0.
        if (args != null) {
            // When the arguments lack the key, type falls back to 1.
            type = args.getInt("type", 1);
        }
        // No reference is kept here; the presenter's constructor registers itself with this view.
        new RankPresenter(mContext, this, type);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        // Orientation 1 is DividerItemDecoration.VERTICAL, so a divider is drawn between stacked
        // rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
    }

    @Override
    protected BaseRecyclerAdapter<PolicyRankBean> createAdapter() {
        return new RankListAdapter(mContext);
    }

    protected void openUserProfile(PolicyRankBean item, int position) {
        // Only the item's user id is passed on; position is not used.
        SimpleBackNavigator.openGroup(mContext, item.getUserId());
    }
}
