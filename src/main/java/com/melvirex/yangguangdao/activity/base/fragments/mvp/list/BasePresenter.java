package com.melvirex.yangguangdao.activity.base.fragments.mvp.list;

/**
 * Presenter of a BaseListFragment.
 */
public interface BasePresenter {

    /**
     * Whether pulling the list down refreshes it.
     */
    boolean isRefreshEnabled();

    /**
     * Whether scrolling past the last row asks for data again.
     */
    boolean isLoadMoreEnabled();

    /**
     * Called each time the fragment resumes.
     */
    void onResume();

    /**
     * Loads the list and ends with view.onComplete: when the view is first shown, on a pull, a
     * load-more or a retry tap.
     */
    void onShown();
}
