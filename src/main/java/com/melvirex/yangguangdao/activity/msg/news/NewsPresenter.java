/*
 * Loads announcement pages from the server for the news list and opens an item's link when it is
 * tapped. refresh fetches page 1 and replaces the list, while loadMore fetches the current page
 * and appends only the unseen items. Both share page, pageSize and one parameter map, and each
 * success advances page by one. Item times are rewritten in place before they reach the view. The
 * constructor registers this presenter on the view.
 */
package com.melvirex.yangguangdao.activity.msg.news;

import android.content.Context;
import android.text.TextUtils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.News;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.d.time.DateUtils;

import java.util.HashMap;
import java.util.List;

public class NewsPresenter implements NewsContract.ItemClickListener {

    private Context mContext;
    NewsContract.View2 view;
    /**
     * The next page to request: 1 after refresh, then one more after each success.
     */
    private int page;
    private int pageSize;
    /**
     * Created on the first request and reused, so per_page is written once and page is overwritten
     * on every call.
     */
    private HashMap<String, String> requestParams;

    public NewsPresenter(Context context, NewsContract.View2 view) {
        mContext = context;
        this.view = view;
        page = 1;
        pageSize = 20;
        this.view.setPresenter(this);
    }

    @Override
    public void refresh() {
        page = 1;
        if (requestParams == null) {
            requestParams = new HashMap<>();
            requestParams.put("per_page", String.valueOf(pageSize));
        }
        requestParams.put("page", String.valueOf(page));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.UserApi.announcementList,
                requestParams, new StringCallback() {
            @Override
            public void onSuccess(String data) throws Exception {
                List<News> newsList = GsonUtils.fromJsonList(data, News.class);
                formatTimes(newsList);
                view.setData(newsList);
                // isDataLoaded returns true, so an empty first page by itself leads to error type
                // 3.
                if (newsList.size() == 0 && isDataLoaded()) {
                    view.showErrorType(3);
                } else {
                    // After a successful first page, page becomes 2, which the next loadMore
                    // requests.
                    page++;
                    view.showErrorType(4);
                    // Fewer than 20 items means there is no further page. For example, 7 items
                    // show no-more, while 20 items keep loading open.
                    if (newsList.size() < pageSize) {
                        view.showNoMore();
                    } else {
                        view.showLoading();
                        view.onComplete();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, int errorType, int errorCode) {
                super.onFailure(e, errorType, errorCode);
                // With nothing shown yet, the whole screen shows error type 1. With a list already
                // on screen, the list stays and a toast appears, worded for no network when
                // errorType is -1.
                if (view.getDataSize() <= 0 && isDataLoaded()) {
                    view.showErrorType(1);
                } else {
                    ToastUtils.showResource(-1 == errorType ? R.string.no_network : R.string.instability_network);
                    view.showNetworkError(-1);
                }
                view.onComplete();
            }
        });

    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void loadMore() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
            requestParams.put("per_page", String.valueOf(pageSize));
        }
        requestParams.put("page", String.valueOf(page));

        HttpHelper.getStringWithAuth(mContext, ApiUrls.UserApi.announcementList, requestParams, new StringCallback() {
            @Override
            public void onSuccess(String response) throws Exception {
                List<News> newsList = GsonUtils.fromJsonList(response, News.class);
                // Counted before duplicates are removed, so the no-more test below reflects what
                // the server returned: 20 items with 5 repeats still leave paging open.
                int newsSize = newsList.size();
                List<News> existList = view.getData();
                if (null != existList && existList.size() > 0) {
                    // drop items already shown; the list shrinks while iterating
                    for (int i = 0; i < newsList.size(); i++) {
                        if (existList.contains(newsList.get(i))) {
                            // The i-- re-checks the index the next item slides into; removing
                            // index 2 makes the old index 3 the new index 2. contains decides a
                            // match through News.equals.
                            newsList.remove(i--);
                        }
                    }
                }
                formatTimes(newsList);
                view.appendData(newsList);
                if (newsSize < pageSize) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }
                // Advanced on every success, even when every item was a duplicate.
                page++;
            }

            @Override
            public void onFailure(Exception e, int errorType, int errorCode) {
                super.onFailure(e, errorType, errorCode);
                ToastUtils.showResource(-1 == errorType ? R.string.no_network : R.string.instability_network);
                view.showNetworkError(-1);
            }
        });
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    /**
     * Replaces each item's time with DateUtils.getPrefix of it. The objects are changed in place,
     * and a null or empty list is left alone.
     */
    private void formatTimes(List<News> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0, size = list.size(); i < size; i++) {
                News news = list.get(i);
                news.setTime(DateUtils.getPrefix(news.getTime()));
            }
        }
    }

    @Override
    public void onItemClick(News news, int position) {
        // Tapping an item without a uri does nothing.
        if (null != news && !TextUtils.isEmpty(news.getUri())) {
            WebActivity.start(mContext, news.getUri());
        }
    }
}
