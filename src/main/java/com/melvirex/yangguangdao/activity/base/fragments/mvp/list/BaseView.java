package com.melvirex.yangguangdao.activity.base.fragments.mvp.list;

import java.util.List;

/**
 * View side of a list screen. State values are those of ErrorLayout: 1 network error, 2 loading,
 * 3 no data, 4 hidden.
 */
public interface BaseView<P extends BasePresenter, M> {

    void setPresenter(P presenter);

    void setData(List<M> data);

    List<M> getData();

    int getDataSize();

    /**
     * Ends the refresh or load-more in progress.
     */
    void onComplete();

    void showState(int state);

    /**
     * Rebinds the row at this adapter position from its item.
     */
    void refreshItem(int position);

    /**
     * Shows the progress dialog with this message.
     */
    void showLoading(int messageRes);

    void hideLoading();
}
