package com.melvirex.yangguangdao.activity.base.fragments.mvp.list;

/**
 * BaseListFragment whose presenter also hears the 60 s tick.
 */
public abstract class BaseListFragment2<P extends BasePresenter2, M> extends BaseListFragment<P, M> {

    @Override
    protected void onTick(long currentTimeMillis) {
        mPresenter.onTradingStateChanged(currentTimeMillis);
    }
}
