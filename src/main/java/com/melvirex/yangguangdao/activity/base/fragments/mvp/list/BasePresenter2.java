package com.melvirex.yangguangdao.activity.base.fragments.mvp.list;

/**
 * Presenter of a BaseListFragment2, which also hears the 60 s tick.
 */
public interface BasePresenter2 extends BasePresenter {

    /**
     * @param time the server time of the tick, in ms
     */
    void onTradingStateChanged(long time);
}
