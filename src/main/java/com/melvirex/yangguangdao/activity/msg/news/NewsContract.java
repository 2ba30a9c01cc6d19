package com.melvirex.yangguangdao.activity.msg.news;

import com.melvirex.yangguangdao.activity.base.fragments.list.RefreshProxy;
import com.melvirex.yangguangdao.activity.base.fragments.list.RefreshView;
import com.melvirex.yangguangdao.bean.News;

import java.util.List;

public class NewsContract {

    /**
     * Narrows getData to News items, which the presenter reads to drop duplicates on load-more.
     */
    interface View2 extends RefreshView<ItemClickListener, News> {

        @Override
        List<News> getData();
    }

    interface ItemClickListener extends RefreshProxy {

        void onItemClick(News news, int position);
    }
}
