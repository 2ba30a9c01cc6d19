/*
 * Loads pages of 20 followers or followed users through an authenticated GET and passes them to
 * the list view. refresh resets page to 1 and replaces the data, while loadMore requests the
 * current page and appends. Both calls share one lazily created requestParams map that holds
 * "per_page" and "page". The page counter moves forward only after a successful response, so a
 * failed load retries the same page.
 */
package com.melvirex.yangguangdao.activity.account.fans;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.Author;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;

public class FansPresenterImpl implements FansContract.FansPresenter {

    FansContract.FansView view;
    BaseActivity          activity;
    private int    page;
    private String url;

    private HashMap<String, String> requestParams;

    public FansPresenterImpl(BaseActivity activity, FansContract.FansView view, int type) {
        this.view = view;
        this.view.setPresenter(this);
        // Type 0 selects the followers URL, and any other value selects the followed URL.
        this.url = type == 0 ? ApiUrls.UserApi.followers : ApiUrls.UserApi.followed;

        this.activity = activity;

    }

    @Override
    public void loadFromCache() {
    }


    @Override
    public void refresh() {
        // Created on the first call; refresh and loadMore both reuse and update the same map.
        if (requestParams == null) {
            requestParams = new HashMap<>();
            requestParams.put("per_page", String.valueOf(20));
        }
        page = 1;
        requestParams.put("page", String.valueOf(page));
        HttpHelper.getStringWithAuth(activity, url, requestParams, new StringCallback() {
            @Override
            public void onSuccess(String json) throws Exception {
                List<Author> messageList = GsonUtils.fromJsonList(json, Author.class);
                view.setData(messageList);

                // isDataLoaded always returns true here, so an empty first page shows error type
                // 3. A page with fewer than 20 items ends loading; for example, 12 items call
                // showNoMore and set page to 2. A full page of 20 also sets page to 2 and keeps
                // loading enabled.
                if (messageList.size() == 0 && isDataLoaded()) {
                    view.showErrorType(3);
                } else if (messageList.size() < 20) {
                    view.showNoMore();
                    page++;
                    view.showErrorType(4);
                } else {
                    view.showLoading();
                    view.onComplete();
                    page++;
                    view.showErrorType(4);
                }
            }

            @Override
            public void onFailure(Exception e, int errorNo, int status) {
                super.onFailure(e, errorNo, status);

                // With isDataLoaded always true, the toast path runs only when the view already
                // holds data; an empty list shows error type 1 instead.
                if (view.getDataSize() > 0 || !isDataLoaded()) {
                    // An errorNo of -1 picks the no-network message, and any other value picks the
                    // unstable-network one.
                    ToastUtils.showResource(-1 == errorNo ? R.string.no_network : R.string.instability_network);
                    view.showNetworkError(-1);
                } else {
                    view.showErrorType(1);
                }

                view.onComplete();
            }
        });
    }

    @Override
    public void loadMore() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
            requestParams.put("per_page", String.valueOf(20));
        }
        requestParams.put("page", String.valueOf(page));
        HttpHelper.getStringWithAuth(activity, url, requestParams, new StringCallback() {
            @Override
            public void onSuccess(String json) throws Exception {
                List<Author> messageList = GsonUtils.fromJsonList(json, Author.class);
                view.appendData(messageList);

                // A page shorter than 20 ends loading, but page still increments below.
                if (messageList.size() < 20) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }

                page++;
            }

            @Override
            public void onFailure(Exception e, int errorNo, int status) {
                super.onFailure(e, errorNo, status);
                // A failed loadMore leaves page unchanged, so the next call asks for the same page
                // again.
                ToastUtils.showResource(-1 == errorNo ? R.string.no_network : R.string.instability_network);
                view.showNetworkError(-1);
            }
        });
    }

    /**
     * Nothing is cached, and loadFromCache does nothing.
     */
    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public boolean hasMore() {
        // Always reports more data; the end of the list is signalled through showNoMore instead.
        return true;
    }


}
