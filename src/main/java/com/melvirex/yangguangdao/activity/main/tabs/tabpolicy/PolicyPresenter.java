/*
 * Loads a paged list of policy-dynamic items for a view and keeps the view's paging and error
 * states in step with each response. refresh and loadMore share one parameter map and the page
 * counter. refresh always asks for page 1 and replaces the list, while loadMore asks for the
 * current page and appends. Each successful response advances the counter. toggleFocus sends a
 * follow request for a user, then rewrites the focused flag on every loaded item by that user
 * before redrawing.
 */
package com.melvirex.yangguangdao.activity.main.tabs.tabpolicy;

import android.content.Context;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.PolicyDynamicBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

public class PolicyPresenter implements PolicyContract.PolicyPresenter {
    PolicyContract.PolicyView view;
    private Context mContext;
    /**
     * Next page number to request: it starts at 1, refresh resets it, and it rises by one after
     * each successful load.
     */
    private int page;
    /**
     * Sent as per_page and also compared with each response's size, so a page holding fewer items
     * than this is taken as the last one.
     */
    private int pageSize;
    private HashMap<String, String> followParams;
    /**
     * Created by whichever of refresh or loadMore runs first and reused afterwards; per_page is
     * written once, page on every request.
     */
    private HashMap<String, String> listParams;

    public PolicyPresenter(Context context, PolicyContract.PolicyView view) {
        mContext = context;
        this.view = view;
        // Registers this presenter with the view before anything else runs, so the view can drive
        // refresh and loadMore at once.
        this.view.setPresenter(this);
        page = 1;
        pageSize = 20;
    }

    @Override
    public void refresh() {
        if (listParams == null) {
            listParams = new HashMap<>();
            listParams.put("per_page", String.valueOf(pageSize));
        }
        //每次进行列表刷新时都重置页码
        page = 1;
        listParams.put("page", String.valueOf(page));

        HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.policyDynamic, listParams, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<PolicyDynamicBean> policyDynamicList = GsonUtils.fromJsonList(s, PolicyDynamicBean.class);
                view.setData(policyDynamicList);
                // isDataLoaded returns true, so any empty response lands here and shows only error
                // type 3 without moving the page. Example with pageSize 20: 7 items shows the
                // no-more state and sets page to 2, while 20 items keeps loading enabled and also
                // sets page to 2 for the next loadMore.
                if (policyDynamicList.size()==0 && isDataLoaded()) {
                    view.showErrorType(3);
                } else if (policyDynamicList.size() < pageSize) {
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
            public void onFailure(Exception e, int code, int errorResId) {
                super.onFailure(e, code, errorResId);
                // With isDataLoaded returning true, the toast and network-error state appear only
                // when the view already holds items; an empty list shows error type 1 instead.
                // onComplete ends the refresh in both cases.
                if (view.getDataSize() > 0 || !isDataLoaded()) {
                    ToastUtils.showResource(code == -1 ? R.string.no_network : R.string.instability_network);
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
        if (listParams == null) {
            listParams = new HashMap<>();
            listParams.put("per_page", String.valueOf(pageSize));
        }
        listParams.put("page", String.valueOf(page));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.policyDynamic, listParams, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<PolicyDynamicBean> policyDynamicList = GsonUtils.fromJsonList(s, PolicyDynamicBean.class);
                view.appendData(policyDynamicList);
                // Same short-page rule as refresh, but an empty page has no separate case here.
                if (policyDynamicList.size() < pageSize) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }
                // Raised after every successful response, short pages included, so the next
                // loadMore asks for the following page number.
                page++;
            }

            @Override
            public void onFailure(Exception e, int code, int errorResId) {
                // page is left unchanged, so a retried loadMore requests the same page again.
                super.onFailure(e, code, errorResId);
                ToastUtils.showResource(code == -1 ? R.string.no_network : R.string.instability_network);
                view.showNetworkError(-1);
            }
        });

    }

    @Override
    public boolean hasMore() {
        return true;
    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    @Override
    public void loadFromCache() {

    }

    @Override
    public void toggleFocus(final long userId) {
        if (followParams == null) {
            followParams = new HashMap<>();
        }
        // The reused map carries only user_id, overwritten on each call.
        followParams.put("user_id", String.valueOf(userId));

        HttpHelper.getJsonWithAuth(mContext, ApiUrls.UserApi.follow, followParams, new JsonCallback() {
            @Override
            public void onBefore(Request response, int errorResId) {
                super.onBefore(response, errorResId);
            }

            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // optBoolean yields false when the key is missing or not a boolean.
                boolean focused = response.optBoolean("follow");

                List<PolicyDynamicBean> policyDynamicBeanList = view.getData();
                if (policyDynamicBeanList != null) {
                    int size = policyDynamicBeanList.size();
                    if (size > 0) {
                        //修改数据集中该用户的FOCUS状态
                        for (int i = 0; i < size; i++) {
                            PolicyDynamicBean data = policyDynamicBeanList.get(i);
                            // Every loaded item by this user is updated, since one user can appear
                            // in several rows; a single view.refresh follows the loop.
                            if (data.getUserId() == userId) {
                                data.setFocused(focused);
                            }
                        }
                        //更新列表
                        view.refresh();
                    }
                }
            }
        });
    }


}
