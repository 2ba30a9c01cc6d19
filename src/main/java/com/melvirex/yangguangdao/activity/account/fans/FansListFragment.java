/*
 * List fragment for the fans screen. It supplies a FansAdapter and a vertical divider, and opens a
 * group through SimpleBackNavigator when a row is clicked. Loading is left to the presenter that
 * FansActivity attaches through setPresenter.
 */
package com.melvirex.yangguangdao.activity.account.fans;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListFragment;
import com.melvirex.yangguangdao.activity.base.fragments.a.a.BaseRecyclerAdapter;
import com.melvirex.yangguangdao.bean.Author;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;

public class FansListFragment extends BaseListFragment<FansContract.FansPresenter, Author> implements FansContract.FansView {


    public static FansListFragment newInstance() {
        return new FansListFragment();
    }

    @Override
    protected void setupRecyclerView(RecyclerView recyclerView) {
        super.setupRecyclerView(recyclerView);
        // Adds a vertical divider between rows on top of the base setup.
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    @Override
    protected BaseRecyclerAdapter<Author> createAdapter() {
        return new FansAdapter(mContext);
    }

    @Override
    protected void onItemClicked(Author model, int position) {
        Author author = (Author) model;
        openAuthorProfile(author, position);
    }

    protected void openAuthorProfile(Author author, int position) {
        // A null row model is ignored; otherwise the author's id is passed to openGroup.
        if (author != null) {
            SimpleBackNavigator.openGroup(mContext, author.getId());
        }
    }
}
