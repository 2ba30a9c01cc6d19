/*
 * Loads one user's group history from the combinationHistory endpoint in pages of 20 and feeds it
 * to the list view. refresh restarts at page 1 and replaces the rows with setData; loadMore sends
 * the stored page number and appends the result. Both share params and run fillDateSpans on each
 * parsed list before the view sees it. page advances only inside success callbacks.
 */
package com.melvirex.yangguangdao.activity.group.history.group;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.GroupBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;

public class GroupHistoryPresenterImpl implements GroupHistoryContract.GroupHistoryPresenter {
    GroupHistoryContract.GroupHistoryView view;

    BaseActivity activity;

    /**
     * Created lazily and reused for every request, so only the page key changes between calls;
     * userId is fixed at construction.
     */
    private HashMap<String, String> params;

    private int page;

    private long userId;

    public GroupHistoryPresenterImpl(BaseActivity activity, GroupHistoryContract.GroupHistoryView view, long userId) {
        this.view = view;
        this.view.setPresenter(this);
        this.userId = userId;
        this.activity = activity;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void refresh() {
        if (params == null) {
            params = new HashMap<>();
            params.put("per_page", String.valueOf(20));
            params.put("user_id", String.valueOf(userId));
        }

        // A refresh always restarts from page 1 and overwrites the page key in the shared map.
        page = 1;
        params.put("page", String.valueOf(page));
        HttpHelper.postStringWithAuth(activity, ApiUrls.MarketApi.combinationHistory, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<GroupBean> list = GsonUtils.fromJsonList(s, GroupBean.class);
                fillDateSpans(list);
                view.setData(list);
                // isDataLoaded always returns true, so this branch is taken exactly when the
                // response is empty, and page then stays at 1.
                if (list.size() == 0 && isDataLoaded()) {
                    view.showErrorType(3);
                } else if (list.size() < 20) {
                    view.showNoMore();
                    // A short page of fewer than 20 rows ends the list, yet page still moves from
                    // 1 to 2, so a later loadMore would ask for page 2.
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
            public void onFailure(Exception e, int i, int i1) {
                super.onFailure(e, i, i1);
                // With no rows on screen, the view shows error type 1. Otherwise the existing rows
                // stay, and a toast plus showNetworkError report the failure.
                if (view.getDataSize() <= 0 && isDataLoaded()) {
                    view.showErrorType(1);
                } else {
                    // A first int of -1 selects the no-network message; any other value selects
                    // the unstable-network one.
                    ToastUtils.showResource((-1 == i ? R.string.no_network : R.string.instability_network));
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
        // If loadMore runs before any refresh, the same params are built here and page still holds
        // its default of 0, which is what gets sent.
        if (params == null) {
            params = new HashMap<>();
            params.put("per_page", String.valueOf(20));
            params.put("user_id", String.valueOf(userId));
        }
        params.put("page", String.valueOf(page));
        HttpHelper.postStringWithAuth(activity, ApiUrls.MarketApi.combinationHistory, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<GroupBean> list = GsonUtils.fromJsonList(s, GroupBean.class);
                fillDateSpans(list);
                view.appendData(list);
                if (list.size() < 20) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }
                // Every successful response advances page, short or full, so after page 2 succeeds
                // the next loadMore asks for 3. A failure leaves page unchanged, so a retry
                // repeats the same page.
                page++;
            }

            @Override
            public void onFailure(Exception e, int i, int i1) {
                super.onFailure(e, i, i1);
                ToastUtils.showResource((-1 == i ? R.string.no_network : R.string.instability_network));
                view.showNetworkError(-1);
            }
        });
    }

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public boolean isCached() {
        return false;
    }

    /**
     * Writes the span onto each bean in place; a null or empty list is skipped.
     */
    private void fillDateSpans(List<GroupBean> list) {
        if (list != null && list.size() > 0) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                GroupBean bean = list.get(i);
                bean.setDateSpan(formatDateSpan(bean.getCreateDate(), bean.getCloseDate()));
            }
        }
    }

    private String formatDateSpan(String createDate, String closeDate) {
        // Joins the two date parts with '-' (dashes become dots) and drops the end's year when it equals the start's
        if (StringUtils.isEmpty(createDate) || StringUtils.isEmpty(closeDate)) {
            return createDate + " " + closeDate;
        } else {
            // Only the text before the first space is kept and dashes become dots, so yyyy-MM-dd
            // hh:mm turns into yyyy.MM.dd.
            String startTime = createDate.split(" ")[0];
            startTime = startTime.replace("-", ".");
            String endTime = closeDate.split(" ")[0];
            endTime = endTime.replace("-", ".");
            // The start text up to its first dot is taken as the year. substring(5) then cuts a
            // four-digit year and its dot from the end, giving yyyy.MM.dd-MM.dd.
            if (endTime.startsWith(startTime.substring(0, startTime.indexOf(".")))) {
                endTime = endTime.substring(5);
            }
            return startTime + "-" + endTime;
        }
    }
}
