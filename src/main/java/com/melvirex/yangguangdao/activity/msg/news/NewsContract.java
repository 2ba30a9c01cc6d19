/*
 * Pairs the news list view with its presenter: View2 takes an ItemClickListener as its presenter,
 * and ItemClickListener adds item clicks to the base presenter calls.
 */
package com.melvirex.yangguangdao.activity.msg.news;

import com.melvirex.yangguangdao.activity.base.fragments.a.BaseFragmentView;
import com.melvirex.yangguangdao.activity.base.fragments.a.BaseListPresenterView;
import com.melvirex.yangguangdao.bean.News;

import java.util.List;

public class NewsContract {

    interface View2 extends BaseListPresenterView<ItemClickListener, News> {

        @Override
        List<News> getData();
    }

    interface ItemClickListener extends BaseFragmentView {

        void onItemClick(News news, int position);
    }
}
