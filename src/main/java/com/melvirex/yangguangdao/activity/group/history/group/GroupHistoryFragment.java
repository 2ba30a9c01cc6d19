/*
 * Shows the group history list on top of the base list fragment. createAdapter supplies
 * GroupHistoryAdapter, and setupRecyclerView adds dividers between rows. The presenter is set from
 * outside: GroupHistoryActivity calls newInstance and then builds GroupHistoryPresenterImpl, whose
 * constructor calls setPresenter on this fragment.
 */
package com.melvirex.yangguangdao.activity.group.history.group;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.GroupBean;

/**
 * List fragment for group history. Rows are drawn by GroupHistoryAdapter, which is why onItemClicked
 * forwards to an empty bindGroup.
 */
public class GroupHistoryFragment extends BaseListFragment<GroupHistoryContract.GroupHistoryPresenter, GroupBean> implements GroupHistoryContract.GroupHistoryView {
    @Override
    protected void onItemClicked(GroupBean item, int position) {
        this.bindGroup((GroupBean) item, position);
    }


    public static GroupHistoryFragment newInstance() {
        return new GroupHistoryFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_history;
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        // VERTICAL orientation draws a divider line below each row of a vertically stacked list.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // findViewById returns the first tv_time_span under the fragment root, and setTextSize
        // with a bare float is measured in sp.
        TextView tvTimeSpan = (TextView) rootView.findViewById(R.id.tv_time_span);
        tvTimeSpan.setTextSize(13.7f);
    }

    @Override
    protected BaseRecyclerAdapter<GroupBean> createAdapter() {
        return new GroupHistoryAdapter(mContext);
    }

    protected void bindGroup(GroupBean bean, int position) {

    }
}
