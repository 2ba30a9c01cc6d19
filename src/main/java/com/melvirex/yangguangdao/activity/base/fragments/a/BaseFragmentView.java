/*
 * Presenter contract for list screens: refresh, paging, a more-data flag and whether data is
 * already loaded.
 */
package com.melvirex.yangguangdao.activity.base.fragments.a;

public interface BaseFragmentView extends LoadCachePresenter {

    void refresh();

    void loadMore();

    boolean hasMore();


    boolean isDataLoaded();

}
