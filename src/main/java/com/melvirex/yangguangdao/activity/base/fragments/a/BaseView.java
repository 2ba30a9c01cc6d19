/*
 * Base view contract: receives its presenter and shows network errors.
 */
package com.melvirex.yangguangdao.activity.base.fragments.a;

public interface BaseView<Presenter extends LoadCachePresenter> {

    void setPresenter(Presenter presenter);

    void showNetworkError(int errorType);

}
