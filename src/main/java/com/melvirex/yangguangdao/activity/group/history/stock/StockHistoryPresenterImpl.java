/*
 * Loads one user's stock trade history from combinationPolicyHistory in pages of 20 through
 * HttpHelper.getStringWithAuth and feeds it to the list view. refresh resets page to 1 and
 * replaces the rows with setData; loadMore sends the stored page and appends. Both share one
 * params map and run fillGainAndTimes on each parsed list first, so the adapter receives beans
 * with a computed gain and trimmed times. page advances only in success callbacks.
 */
package com.melvirex.yangguangdao.activity.group.history.stock;

import android.content.Context;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.stock.GroupStockBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;

public class StockHistoryPresenterImpl implements StockHistoryContract.StockHistoryPresenter {
    StockHistoryContract.StockHistoryView view;

    Context mContext;

    private HashMap<String, String> params;

    private int page;

    private long userId;
    /**
     * Registers itself as the view's presenter, so the caller need not keep the new instance.
     */
    public StockHistoryPresenterImpl(Context mContext,StockHistoryContract.StockHistoryView view, long userId) {
        this.view = view;
        this.view.setPresenter(this);
        this.userId = userId;
        this.mContext = mContext;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public void refresh() {
        // params is built once, and afterwards only its page key changes; per_page and user_id
        // stay as first set.
        if (params == null){
            params = new HashMap<>();
            params.put("per_page",String.valueOf(20));
            params.put("user_id",String.valueOf(userId));
        }
        page = 1;
        params.put("page",String.valueOf(page));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.combinationPolicyHistory, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<GroupStockBean> list = GsonUtils.fromJsonList(s,GroupStockBean.class);
                fillGainAndTimes(list);
                view.setData(list);
                // isDataLoaded is always true, so an empty response alone selects error type 3,
                // and page stays at 1.
                if (list.size() == 0 && isDataLoaded()){
                    view.showErrorType(3);
                } else if (list.size() < 20){
                    view.showNoMore();
                    // Fewer than 20 rows means no further pages, yet page still advances from 1 to
                    // 2.
                    page++;
                    view.showErrorType(4);
                }else {
                    view.showLoading();
                    view.onComplete();
                    page++;
                    view.showErrorType(4);
                }
            }

            @Override
            public void onFailure(Exception e, int i, int i1) {
                super.onFailure(e, i, i1);
                // Only when no rows are shown does the view switch to error type 1. Otherwise the
                // rows stay, and a toast plus showNetworkError report the failure, with the
                // message chosen by whether the first int is -1.
                if (view.getDataSize() <= 0 && isDataLoaded()) {
                    view.showErrorType(1);
                }else {
                    ToastUtils.showResource((-1 ==  i ? R.string.no_network : R.string.instability_network));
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
        if (params == null){
            params = new HashMap<>();
            params.put("per_page",String.valueOf(20));
            params.put("user_id",String.valueOf(userId));
        }
        // Before any refresh, page is still 0, and that value is what gets sent.
        params.put("page",String.valueOf(page));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.combinationPolicyHistory, params, new StringCallback() {
            @Override
            public void onSuccess(String s) throws Exception {
                List<GroupStockBean> list = GsonUtils.fromJsonList(s,GroupStockBean.class);
                fillGainAndTimes(list);
                view.appendData(list);
                if (list.size() < 20){
                    view.showNoMore();
                }else {
                    view.showLoading();
                    view.onComplete();
                }
                // Runs after every successful page, short or full. A failure leaves page
                // unchanged, so retrying loadMore requests the same page again.
                page++;
            }

            @Override
            public void onFailure(Exception e, int i, int i1) {
                super.onFailure(e, i, i1);
                ToastUtils.showResource((-1 ==  i ? R.string.no_network : R.string.instability_network));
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

    private void fillGainAndTimes(List<GroupStockBean> list) {
        if (list != null && list.size() > 0){
            int size = list.size();
            for (int i = 0; i < size; i++){
                // Each bean's rate comes from its own fields: allGain 50 with earnestAdd 400 and
                // earnestOrigin 600 gives 50/1000, which is 0.05 when these are floating values.
                GroupStockBean bean = list.get(i);
                // Gain rate is the total gain over added plus original earnest
                bean.setRateGain(bean.getAllGain()/(bean.getEarnestAdd() + bean.getEarnestOrigin()));
                // Both time strings are replaced in place by the result of DateUtils.getDatePart.
                bean.setRealBuyTime(DateUtils.getDatePart(bean.getRealBuyTime()));
                bean.setRealSellTime(DateUtils.getDatePart(bean.getRealSellTime()));
            }
        }
    }
}
