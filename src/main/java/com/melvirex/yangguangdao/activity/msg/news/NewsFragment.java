/*
 * An announcements list screen that leaves paging and refresh to the base list fragment. It
 * supplies the row adapter and a divider, and it sends item taps to the presenter. Creating the
 * NewsPresenter in initData is what connects the two, because that constructor registers itself
 * back on this fragment.
 */
package com.melvirex.yangguangdao.activity.msg.news;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.News;

import java.util.List;

public class NewsFragment extends BaseListFragment<NewsContract.ItemClickListener, News> implements NewsContract.View2 {

    @Override
    protected void onItemClicked(News data, int position) {
        onNewsClick((News) data, position);
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // The instance is not kept here; the presenter's constructor passes itself to setPresenter
        // on this view.
        new NewsPresenter(mContext, this);
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected BaseRecyclerAdapter<News> createAdapter() {
        return new NewsAdapter(mContext);
    }

    /**
     * Routes the tap to the presenter, which opens the item's link.
     */
    protected void onNewsClick(News item, int position) {
        ((NewsContract.ItemClickListener)presenter).onItemClick(item, position);
    }

    @Override
    public List<News> getData() {
        // The presenter reads this in loadMore to skip items already shown.
        return adapter.getItems();
    }
}
