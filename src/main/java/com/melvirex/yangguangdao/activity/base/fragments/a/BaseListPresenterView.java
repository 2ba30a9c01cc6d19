/*
 * View contract for list screens: replace or append items, report loading, no-more and error
 * states, signal completion, and expose the current data.
 */
package com.melvirex.yangguangdao.activity.base.fragments.a;

import java.util.List;

/**
 * 对应 list 结构的fragment
 */
public interface BaseListPresenterView<Presenter extends BaseFragmentView,M> extends BaseView<Presenter> {

    void setData(List<M> data);

    void appendData(List<M> data);

    void showLoading();

    void showNoMore();

    void showErrorType(int errorType);

    void onComplete();

    int getDataSize();

    List<M> getData();

}
