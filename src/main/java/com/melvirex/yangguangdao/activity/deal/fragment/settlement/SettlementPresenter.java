/*
 * Loads paged settlement order lists over an authenticated HTTP GET, derives display and fee
 * fields for each order, and passes the results to the settlement view. refresh resets paging to
 * the first page and replaces the view's data. loadMore requests the current page and appends to
 * it. Both methods share one parameter map and the page counter, which moves forward only after a
 * successful response. The endpoint is fixed at construction by activity type, and processOrders
 * fills the sell-type label, total trading fees, post-fee floating value and cut amount before the
 * view receives any order.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.settlement;

import android.content.Context;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SettlementPresenter implements SettlementContract.Presenter {
    Context mContext;
    SettlementContract.View view;

    //参数
    private int page;
    /**
     * Fixed at 20. It is sent as per_page, and any page with fewer items than this is treated as
     * the last page.
     */
    private int pageSize;
    /**
     * Created on the first call to refresh or loadMore and then reused. per_page is put only once,
     * and page is overwritten on every request.
     */
    private HashMap<String, String> requestParams;

    /**
     * Stays null unless activityType is 0 (simulation list) or 1 (trade list).
     */
    private String url;

    /**
     * Read once in the constructor. processOrders formats it with the deferred fee and deferred
     * days of orders whose status is 8.
     */
    private String deferredInfoFormat;


    public SettlementPresenter(Context mContext, SettlementContract.View view, int activityType) {
        this.view = view;
        this.view.setPresenter(this);

        switch (activityType) {
            case 0:
                this.url = ApiUrls.SimulationApi.settlementList;
                break;
            case 1:
                this.url = ApiUrls.TradeApi.settlementList;
                break;
        }

        this.mContext = mContext;
        deferredInfoFormat = mContext.getResources().getString(R.string.reg_deffer_info);

        page = 1;
        pageSize = 20;
    }

    /**
     * 刷新数据
     */
    @Override
    public void refresh() {
        if (null == requestParams) {
            requestParams = new HashMap<>();
            requestParams.put("per_page", String.valueOf(this.pageSize));
        }
        // Forcing page 1 makes a refresh restart paging, however far loadMore had advanced it.
        this.page = 1;
        requestParams.put("page", String.valueOf(page));

        HttpHelper.getStringWithAuth(this.mContext, url, requestParams, new StringCallback() {
            @Override
            public void onSuccess(String response) throws Exception {
                List<StockOrderBean> orderBeens = GsonUtils.fromJsonList(response, StockOrderBean.class);
                processOrders(orderBeens);

                view.setData(orderBeens);
                // isDataLoaded returns true here, so an empty first page always takes this branch,
                // and the page counter stays at 1.
                if (0 == orderBeens.size() && isDataLoaded()) {
                    view.showErrorType(3);
                } else if (orderBeens.size() < pageSize) {
                    view.showNoMore();
                    page ++;
                    view.showErrorType(4);
                } else {
                    // A full page of 20 moves the counter to 2, so the next loadMore asks for page
                    // 2.
                    view.showLoading();
                    view.onComplete();
                    page ++;
                    view.showErrorType(4);
                }
            }

            @Override
            public void onFailure(Exception e, int errorCode, int rtnCode) {
                super.onFailure(e, errorCode, rtnCode);
                // If no rows are shown yet, the failure replaces the list with error type 1.
                // Otherwise the existing rows stay and only a toast appears.
                if (view.getDataSize() <= 0 && isDataLoaded()) {
                    view.showErrorType(1);
                } else {
                    int tips = R.string.instability_network;
                    // errorCode -1 selects the no-network message, and any other code gets the
                    // unstable-network message.
                    if (-1 == errorCode) {
                        tips = R.string.no_network;
                    }
                    ToastUtils.showResource(tips);
                    view.showNetworkError(-1);
                }

                view.onComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        if (null == requestParams){
            requestParams = new HashMap<>();
            requestParams.put("per_page", String.valueOf(this.pageSize));
        }
        // Reuses the counter as the last successful refresh or loadMore left it.
        requestParams.put("page", String.valueOf(page));

        HttpHelper.getStringWithAuth(this.mContext, url, requestParams, new StringCallback() {
            @Override
            public void onSuccess(String response) throws Exception {
                List<StockOrderBean> orderBeens = GsonUtils.fromJsonList(response, StockOrderBean.class);
                processOrders(orderBeens);

                view.appendData(orderBeens);
                if (orderBeens.size() < pageSize) {
                    view.showNoMore();
                } else {
                    view.showLoading();
                    view.onComplete();
                }

                // Incremented after every success, whether the page was short or full. A failed
                // request leaves it unchanged, so a retry asks for the same page again.
                page ++;
            }

            @Override
            public void onFailure(Exception e, int errorCode, int rtnCode) {
                super.onFailure(e, errorCode, rtnCode);
                int tips = R.string.instability_network;
                if (-1 == errorCode) {
                    tips = R.string.no_network;
                }
                ToastUtils.showResource(tips);
                view.showNetworkError(-1);
            }
        });
    }

    @Override
    public void loadFromCache() {

    }

    /**
     * Changes each bean in place, and runs before setData or appendData, so the view only ever
     * sees the derived fields filled in.
     */
    private void processOrders(List<StockOrderBean> orderBeens) {
        int size = orderBeens.size();
        for(int i = 0; i < size; i++) {
            StockOrderBean orderBean = orderBeens.get(i);
            // Only status-8 orders have their times trimmed and their deferred info built.
            // substring(5) drops the first five characters and throws if a time is null or shorter
            // than five characters.
            if (8 == orderBean.getStatus()) {
                orderBean.setRealBuyTime(orderBean.getRealBuyTime().substring(5));
                orderBean.setRealSellTime(orderBean.getRealSellTime().substring(5));

                orderBean.setDeferredInfo(String.format(Locale.CHINA, deferredInfoFormat, orderBean.getDeferredFee(), orderBean.getDeferredDays()));
            }

            String sellTypeStr;
            // Maps codes 0 to 3 to fixed close-type labels, and any other code becomes "未知".
            switch (orderBean.getRealSellType()){
                case 0:
                    sellTypeStr = "主动平仓";
                    break;
                case 1:
                    sellTypeStr = "止盈平仓";
                    break;
                case 2:
                    sellTypeStr = "止损平仓";
                    break;
                case 3:
                    sellTypeStr = "自动平仓";
                    break;
                default:
                    sellTypeStr = "未知";
                    break;
            }
            orderBean.setRealSellTypeName(sellTypeStr);

            // The total trading cost is both brokerages, both transfer fees and the stamp fee, for
            // example 5 + 1 + 5 + 1 + 10 = 22.
            double tradeMarketCost = orderBean.getBuyBrokerage() + orderBean.getBuyTransferFee() +
                    orderBean.getSellBrokerage() + orderBean.getSellTransferFee() + orderBean.getStampFee();
            orderBean.setTradeMarketFee(tradeMarketCost);

            // With floating 100 and fees of 22 this gives 78, which is not negative, so specCut
            // becomes 0.
            orderBean.setAfterTradeFloating(orderBean.getFloating() - orderBean.getTradeMarketFee());
            if (orderBean.getAfterTradeFloating() < 0) {
                orderBean.setIndividualFloating(0);

                // With floating -50 the post-fee value is -72. With earnest 1000 the sum 928 is
                // positive, so specCut is -72. With earnest 50 the sum is -22, so the else branch
                // gives -(50 - 22 - firstDeferredFee), which is -25 when that fee is 3.
                if (orderBean.getEarnestVal() + orderBean.getAfterTradeFloating() > 0){
                    orderBean.setSpecCut(orderBean.getAfterTradeFloating());
                } else {
                    orderBean.setSpecCut(-1 * (orderBean.getEarnestVal() - orderBean.getTradeMarketFee() - orderBean.getFirstDeferredFee()));
                }
            } else {
                orderBean.setSpecCut(0.0);
            }
        }
    }

    @Override
    public boolean hasMore() {
        return true;
    }

    /**
     * Returns true unconditionally, so refresh's empty-result branch depends only on the list
     * size.
     */
    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public boolean isCached() {
        return true;
    }


}
