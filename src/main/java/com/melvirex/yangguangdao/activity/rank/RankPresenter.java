/*
 * Loads the leaderboard in pages of 10 and feeds the results to the view. Both refresh and
 * loadMore reuse one parameter map that is built by whichever runs first, and each call only
 * rewrites "page". refresh resets the page to 1 and replaces the data, while loadMore appends. A
 * page shorter than pageSize marks the end of the data. currentPage advances after a successful
 * response, so the next loadMore asks for the following page.
 */
package com.melvirex.yangguangdao.activity.rank;

import android.content.Context;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.PolicyRankBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;

/**
 * RankPresenter.
 */

public class RankPresenter implements RankContract.Presenter {

    RankContract.View2 view;
    private HashMap<String, String> requestParams;

    private int pageSize, rankType;
    private int currentPage;
    private Context mContext;


    /**
     * Registers with the view through setPresenter, so the view can call refresh only after this
     * constructor has run.
     */
    public RankPresenter(Context context, RankContract.View2 view, int type) {
        this.view = view;
        this.rankType = type;
        this.mContext = context;
        currentPage = 1;
        view.setPresenter(this);
        pageSize = 10;
    }

    @Override
    public void refresh() {
        currentPage = 1;
        // The map is built once and its keys stay fixed after that; later calls only overwrite
        // "page".
        if (null == requestParams) {
            requestParams = new HashMap<>();
            requestParams.put("type", String.valueOf(rankType));
            requestParams.put("per_page", String.valueOf(pageSize));
        }
        requestParams.put("page", String.valueOf(currentPage));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.UserApi.leaderBoard, requestParams, new StringCallback() {

            @Override
            public void onSuccess(String response) throws Exception {
                List<PolicyRankBean> items = GsonUtils.fromJsonList(response, PolicyRankBean.class);
                view.setData(items);
                // isDataLoaded always returns true, so an empty first page shows error type 3 and
                // leaves currentPage at 1.
                if (items.size() == 0 && isDataLoaded()) {
                    view.showErrorType(3);
                } else {
                    // After the first page succeeds, currentPage becomes 2, which loadMore then
                    // requests.
                    currentPage++;
                    view.showErrorType(4);
                    // Seven items (fewer than 10) show the no-more footer. Exactly 10 show loading
                    // and complete the refresh.
                    if (items.size() < pageSize) {
                        view.showNoMore();
                    } else {
                        view.showLoading();
                        view.onComplete();
                    }
                }
            }


            @Override
            public void onFailure(Exception e, int errorNo, int statusCode) {
                super.onFailure(e, errorNo, statusCode);
                // With nothing displayed yet, a full error state (type 1) replaces the list.
                // Otherwise the existing rows stay and a toast appears; errorNo −1 selects the
                // no-network message.
                if (view.getDataSize() <= 0 && isDataLoaded()) {
                    view.showErrorType(1);
                } else {
                    ToastUtils.showResource(-1 == errorNo ? R.string.no_network : R.string.instability_network);
                    view.showNetworkError(-1);
                }
                // Runs on both failure branches so the refresh indicator always ends.
                view.onComplete();
            }
        });
    }

    @Override
    public void loadMore() {
        if (null == requestParams) {
            requestParams = new HashMap<>();
            requestParams.put("order_type", String.valueOf(rankType));
            requestParams.put("per_page", String.valueOf(pageSize));
        }
        requestParams.put("page", String.valueOf(currentPage));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.UserApi.leaderBoard, requestParams, new StringCallback() {

            @Override
            public void onSuccess(String response) throws Exception {
                List<PolicyRankBean> items = GsonUtils.fromJsonList(response, PolicyRankBean.class);
                view.appendData(items);
                if (items.size() < pageSize) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }
                // Advances even on a short page, after the footer state has been chosen.
                currentPage++;
            }


            @Override
            public void onFailure(Exception e, int errorNo, int statusCode) {
                // The page is not advanced, so a retry requests the same page again.
                super.onFailure(e, errorNo, statusCode);
                ToastUtils.showResource(-1 == errorNo ? R.string.no_network : R.string.instability_network);
                view.showNetworkError(-1);
            }
        });
    }

    @Override
    public boolean hasMore() {
        // Always true; the end of the data is signalled through showNoMore in the callbacks.
        return true;
    }

    @Override
    public boolean isDataLoaded() {
        // Always true, which makes the empty and failure branches in refresh depend only on the
        // item count.
        return true;
    }

    @Override
    public boolean isCached() {
        // Always false, and loadFromCache does nothing, so data comes only from the network.
        return false;
    }

    @Override
    public void loadFromCache() {

    }
}
