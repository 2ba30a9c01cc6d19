/*
 * Drives the pending-sell list of stock policy orders: it loads the list over HTTP, computes each
 * order's floating profit and loss with a total at the bottom, and runs per-row actions (change
 * trigger price, today-hold, auto-postpone, sell). Live prices come from a quote service reached
 * through LocalBroadcastManager: onDelayedScroll broadcasts a start intent carrying the current
 * stock ids and codes, the receiver set up in onViewCreated applies each price batch through
 * updateNowPrices, and onHidden broadcasts stop. The quotesStarted flag is shared by these paths
 * and decides whether quotes restart or stop when trading state changes, and whether a stop reply
 * triggers a reload. onViewCreated must run before replies can arrive, and onShown loads the list,
 * after which handleLoadResult restarts quotes while the market is open.
 */
package com.melvirex.yangguangdao.activity.deal.fragment.dsell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.stock.StockOrderBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Request;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 待卖：Presenter
 * <ul>
 * <li>负责逻辑
 * <li>负责更新View
 * </ul>
 */
public class DSellPresenter implements DSellContract.Presenter {
    Context mContext;
    private BroadcastReceiver quoteReceiver; // 获取行情的广播
    private Intent startQuoteIntent;
    private Intent stopQuoteIntent;
    private LocalBroadcastManager broadcastManager;
    /**
     * Contract view that owns the adapter and list data; every row lookup, redraw and state switch
     * here goes through it.
     */
    DSellContract.View2 view;
    /**
     * Holds the one price-update pipeline; each new quote batch and each onShown unsubscribes it
     * first, so only the latest batch is applied.
     */
    private Subscription quoteSubscription; // 订阅报价

    //====================================================================//
    private int type; // 接口类型：0 或 1
    //====================================================================//
    private String listUrl; // 获取触价待卖列表的接口地址
    /**
     * Endpoint URLs selected in the constructor from the type; every request method reads one of
     * them.
     */
    private String todayHoldUrl; // 设置当日持仓的接口地址
    private String autoPostponeUrl; // 自动顺延持仓的接口地址
    private String modifyUrl; // 修改止盈止损的接口地址
    private String sellUrl; // 卖出的接口地址
    //====================================================================//
    private long policyId; // 需要定位查看的智能单号ID
    private boolean scrollToPolicy; // 是否需要定位
    /**
     * Passed to the trigger-price dialog as its unit value, and replaced by fee_rate from any list
     * response that contains that field.
     */
    private double feeRate; // 服务费占比
    /**
     * Reused across submissions; each call overwrites all four keys, so no value from an earlier
     * submission is sent again.
     */
    private HashMap<String, String> modifyParams; // 修改卖出点本地缓存的参数（复用）
    /**
     * Comma-joined unique stock ids and matching codes built by buildStockIds, sent as the
     * "stockIds" and "sina" extras of the start intent.
     */
    private String stockIds; // 股票ID
    private String stockCodes; // 股票全码

    /**
     * True after a start broadcast and false after a stop; it gates the reload on a stop reply and
     * the transitions in onTradingStateChanged.
     */
    private boolean quotesStarted;

    // 下拉刷新上拉加载的前置条件
    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * The presenter registers itself with the view. Type 0 selects the SimulationApi endpoints and
     * type 1 the TradeApi ones; any other value leaves all five URLs null. The two intents are
     * created once and reused, and onDelayedScroll rewrites the start intent's extras before each
     * send.
     */
    public DSellPresenter(Context context, DSellContract.View2 view, int type, long policyId) {
        this.view = view;
        this.view.setPresenter(this);
        this.type = type;
        this.mContext = context;
        this.policyId = policyId; // 获取需要请求定位的智能单号ID
        if(this.policyId > 0){
            this.scrollToPolicy = true;
        }
        this.feeRate = 0.8; // 初始化默认的服务费占比率
        switch (type) { // 根据类型赋值不同的接口地址
            case 0:
                listUrl = ApiUrls.SimulationApi.pointToSellList;
                todayHoldUrl = ApiUrls.SimulationApi.todayHold;
                autoPostponeUrl = ApiUrls.SimulationApi.autoHold;
                modifyUrl = ApiUrls.SimulationApi.tradeProfitAndLoss;
                sellUrl = ApiUrls.SimulationApi.policySell;
                break;
            case 1:
                listUrl = ApiUrls.TradeApi.pointToSellList;
                todayHoldUrl = ApiUrls.TradeApi.todayHold;
                autoPostponeUrl = ApiUrls.TradeApi.autoHold;
                modifyUrl = ApiUrls.TradeApi.tradeProfitAndLoss;
                sellUrl = ApiUrls.TradeApi.policySell;
                break;
        }
        // 获取价格行情的分发
        startQuoteIntent = new Intent("request_start_dsell_price_quotation");
        stopQuoteIntent = new Intent("request_stop_dsell_price_quotation");
    }

    //===========================================//
    // 分包：Fragment 调用的方法

    @Override
    public void onResume() {
    }

    // 根据数据条数切换显示状态
    private void handleLoadResult(int resultSize){
        // Called after each list load and after a sale. With zero rows it shows state 3 and sends
        // stop, so no quotes stream for an empty list. Otherwise the stock ids are rebuilt before
        // quotes restart, so the start intent carries the current set, and the restart happens
        // 5000 ms later only if the market is open at the time of the load.
        if (0 == resultSize) { // 无数据
            view.showState(3); // 显示没有数据
            view.setFloatingVisible(true);
            onHidden();
        } else { // 有数据
            view.showState(4); // 有数据显示表格
            view.setFloatingVisible(false);
            buildStockIds(view.getData());
            view.onComplete();
            if (MarketHours.getInstance().isMarketOpenNow()) {
                view.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartQuotes(); // 重新获取行情
                    }
                }, 5000);
            }
        }
    }

    @Override
    public void onShown() {
        // A reload cancels any pending price calculation and stops quotes first; quotes start
        // again only from handleLoadResult once the list has loaded.
        if (quoteSubscription != null && !quoteSubscription.isUnsubscribed()) {
            quoteSubscription.unsubscribe();
        }
        onHidden();
        loadOrders();
    }

    @Override
    public void onViewCreated() { // 所有与View有关的初始化
        // The manager and receiver are created lazily. The single receiver is registered under two
        // filters, so the one unregister in onViewDestroyed removes both.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        if (quoteReceiver == null) {
            quoteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("response_start_dsell_price_quotation_ok")) { // 开始行情
                        // When the market has closed, stop is sent, but this batch of prices is
                        // still applied below.
                        if (!MarketHours.getInstance().isMarketOpenNow()) {
                            onHidden();
                        }
                        String quotesData = intent.getStringExtra("data");
                        updateNowPrices(quotesData);
                    } else if (intent.getAction().equals("response_stop_dsell_quotation")) { // 停止行情
                        // The service's stop after its last reply schedules a full reload 5 s
                        // later, unless this presenter's quotes are off (hidden or no orders).
                        if (!quotesStarted) {
                            return;
                        }
                        view.getRecyclerView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onShown(); // 重新加载
                            }
                        }, 5000);
                    }
                }
            };
        }
        // 监听「开始价格行情」的返回
        broadcastManager.registerReceiver(quoteReceiver, new IntentFilter("response_start_dsell_price_quotation_ok"));
        // 监听「停止价格行情」的返回
        broadcastManager.registerReceiver(quoteReceiver, new IntentFilter("response_stop_dsell_quotation"));

    }

    @Override
    public void onViewDestroyed() { // 跟View有关的资源回收
        // Clearing the receiver makes the next onViewCreated build and register a fresh one.
        if (broadcastManager != null && quoteReceiver != null) {
            broadcastManager.unregisterReceiver(quoteReceiver);
        }
        quoteReceiver = null;
    }

    @Override
    public void onDelayedScroll() {
        // 主动请求开始行情
        if (broadcastManager == null) {
            // Both extras overwrite their previous values on the shared intent, so each start
            // carries the ids from the latest buildStockIds call.
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        startQuoteIntent.putExtra("stockIds", stockIds);
        startQuoteIntent.putExtra("sina", stockCodes);
        broadcastManager.sendBroadcast(startQuoteIntent);
        quotesStarted = true;
    }

    @Override
    public void onHidden() {
        // Stop is sent even when quotes are not running; the flag is cleared either way.
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        broadcastManager.sendBroadcast(stopQuoteIntent); // 通知停止行情
        quotesStarted = false;
    }

    /**
     * 单项点击事件处理
     *
     * @param stockOrderBean 单款数据
     */
    @Override
    public void onItemClick(View view, final int position, StockOrderBean stockOrderBean) {
        // A positive floating value opens the dialog in take-profit mode, prefilled with the gain
        // price. Zero or a loss opens stop-loss mode with the loss price; for example, floating 0
        // gives stop-loss mode. The confirm listener passes the clicked position on, so the later
        // update can check that the row still holds this order.
        boolean isGainMode = stockOrderBean.getFloating() > 0; // 获取浮动盈亏的标志位
        double triggerPrice = isGainMode ? stockOrderBean.getGainPrice() : stockOrderBean.getLossPrice(); // 获取触价卖出点的价格
        final StockGainLoseDialog dialog = new StockGainLoseDialog(mContext);
        dialog.setInputPrice(triggerPrice);
        dialog.setUnitValue(feeRate);
        dialog.setOrderId(stockOrderBean.getOrderId());
        dialog.setCostPrice(stockOrderBean.getRealBuyPrice()); // 获取真实的买入价格
        dialog.setNowPrice(stockOrderBean.getNowPrice()); // 设置当前的价格
        dialog.setGainMode(isGainMode);
        dialog.setEarnestVal(stockOrderBean.getEarnestVal());
        dialog.setQuantity(stockOrderBean.getBuyVal()); // 获取买入的股数
        dialog.refresh();
        dialog.show();
        // 确定修改触价
        dialog.setConfirmListener(new StockGainLoseDialog.OnConfirmListener() {
            @Override
            public void onConfirm(long policyId, boolean isGain, double price, double amount, double earnestBase) {
                submitTriggerPrice(policyId, isGain, price, amount, position, earnestBase);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCheckChanged(int position, long orderId, boolean isCheck) {
        setTodayHold(position, orderId, isCheck);
    }

    @Override
    public void onToggleChanged(int position, long orderId, boolean isToggle) {
        setAutoPostpone(position, orderId, isToggle);
    }

    @Override
    public void onItemLongClick(final int position, final long policyId) {
        // The sell confirmation appears only when the row at this position still has the given
        // order id, so a list changed between the press and this call cannot sell a different
        // order.
        final StockOrderBean stockOrderBean = (StockOrderBean) view.getAdapter().getItem(position);
        if (stockOrderBean != null && stockOrderBean.getOrderId() == policyId) {
            DialogUtils.createConfirmCancelDialog(mContext, "您确定卖出 " + stockOrderBean.getStockName(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) { // 确定
                    sellOrder(position, policyId, stockOrderBean);
                }
            }).show();
        }
    }

    @Override
    public void onTradingStateChanged(long time) {
        // Quotes start only on a change to open and stop only on a change to closed; repeated
        // calls in the same state do nothing because of quotesStarted.
        boolean isOpenNow = MarketHours.getInstance().isMarketOpenAt(time);
        if (isOpenNow && !quotesStarted) {
            onDelayedScroll();
        } else if (!isOpenNow && quotesStarted) {
            onHidden();
        }
    }

    //===========================================//
    // 分包：网络请求

    /**
     * 卖出策略单
     *
     * @param position 第几条数据
     * @param policyId 策略单号
     */
    private void sellOrder(final int position, final long policyId, final StockOrderBean stockOrderBean) {
        // onBefore marks the bean as selling and redraws its row; on failure the mark is cleared.
        // On success the row is removed.
        HashMap<String, String> params = new HashMap<>();
        params.put("policy_id", String.valueOf(policyId));
        HttpHelper.getStringWithAuth(mContext, sellUrl, params, new StringCallback() {
            @Override
            public void onBefore(Request call, int id) {
                super.onBefore(call, id);
                stockOrderBean.setSelling(true);
                view.refreshItem(position);
            }

            @Override
            public void onSuccess(String bodyString) throws Exception {
                ToastUtils.showMessage("卖出接单中");
                // The row is removed at the order's current position. handleLoadResult then
                // rebuilds the quoted ids, or shows the empty state when this was the last row.
                int current = view.getAdapter().getPosition(stockOrderBean);
                if (current >= 0) {
                    view.getAdapter().removeItem(current);
                }
                handleLoadResult(view.getDataSize());
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
                stockOrderBean.setSelling(false);
                // The position is looked up again, because rows may have moved during the request;
                // -1 means the bean is gone and nothing is redrawn.
                int current = view.getAdapter().getPosition(stockOrderBean);
                if (current >= 0) {
                    view.refreshItem(current);
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadOrders() {
        // The "policy" field defaults to "[]", so a response without it is handled as an empty
        // list and ends in the empty state.
        HttpHelper.postJsonWithAuth(mContext, listUrl, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) throws Exception {

                String jsonArrayString = jsonObject.optString("policy", "[]");
                List<StockOrderBean> data = GsonUtils.fromJsonList(jsonArrayString, StockOrderBean.class);
                List<StockOrderBean> cacheData = view.getData();
                int scrollY = -1;

                // With no cached rows, or an empty new list, beans are only recalculated.
                // Otherwise each new bean copies the expanded-detail flag from the cached bean
                // with the same order id, so a reload keeps rows expanded.
                if (cacheData == null || data.size() <= 0 || cacheData.size() <= 0) {
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        StockOrderBean bean = data.get(i);
                        calculateFloating(bean);
                        // If the target id appears more than once, the last matching index wins.
                        if (scrollToPolicy && bean.getOrderId() == policyId) {
                            scrollY = i;
                        }
                    }
                } else {
                    int size = data.size();
                    for (int i = 0; i < size; i++) {
                        StockOrderBean bean = data.get(i);
                        bean.setShowDetail(isShowDetail(bean.getOrderId(), cacheData)); // 展开详情
                        calculateFloating(bean);
                        if (scrollToPolicy && bean.getOrderId() == policyId) {
                            scrollY = i;
                        }
                    }
                }

                // Read before setData, so a dialog opened after this load gets the new rate.
                if (jsonObject.has("fee_rate")) {
                    feeRate = jsonObject.optDouble("fee_rate"); // 获取服务费占比
                }

                view.setData(data);

                // Sums the floating values just set by calculateFloating; beans with a near-zero
                // now price are left out of the total.
                double totalFloating = sumFloating(data);
                view.setBottomValue(NumberFormatUtils.formatSignedNumber(totalFloating));

                // The scroll is posted 250 ms after setData, so the rows exist when it runs.
                if (scrollToPolicy && scrollY != -1) {
                    final int finalScrollY = scrollY;
                    view.getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.scrollToPosition(finalScrollY);
                        }
                    }, 250);
                }
                // Cleared even when the target order was not in the list, so the scroll is tried
                // on the first successful load only.
                scrollToPolicy = false;
                handleLoadResult(data.size());
            }

            @Override
            public void onFailure(Exception e, int stringRes, int code) {
                super.onFailure(e, stringRes, code);
                // An empty list switches to error state 1. With rows already shown, a toast
                // appears instead: stringRes -1 selects the no-network text, any other value the
                // unstable-network text.
                if (view.getDataSize() <= 0) {
                    view.showState(1);
                } else {
                    ToastUtils.showResource(-1 == stringRes ? R.string.no_network : R.string.instability_network);
                }
                view.onComplete();
            }
        });
    }

    /**
     * 判断是否需要展开详情，通过对比数据
     *
     * @param orderId 订单ID
     * @param data    数据源
     * @return true 显示，false 不显示
     */
    private boolean isShowDetail(long orderId, List<StockOrderBean> data) {
        // Linear search by order id returning the first match's flag; an id not in the cached list
        // gives false, so new orders start collapsed.
        int size = data.size();
        for (int i = 0; i < size; i++) {
            StockOrderBean bean = data.get(i);
            if (orderId == bean.getOrderId()) {
                return bean.isShowDetail();
            }
        }
        return false;
    }

    //=====================================================================//

    /**
     * 修改止盈止损的价格
     *
     * @param policyId   策略单号
     * @param isGainMode 是否为止盈
     * @param price      触价价格
     * @param amount     数额
     * @param position   卖出点的位置
     */
    private void submitTriggerPrice(final long policyId, final boolean isGainMode, final double price, final double amount, final int position, final double earnestBase) {
        // Type "0" marks take-profit and "1" stop-loss. Prices go out as String.valueOf doubles,
        // so 10.5 is sent as "10.5".
        if (modifyParams == null) {
            modifyParams = new HashMap<>();
        }
        modifyParams.put("policy_id", String.valueOf(policyId));
        modifyParams.put("type", isGainMode ? "0" : "1");
        modifyParams.put("price", String.valueOf(price));
        modifyParams.put("amount", String.valueOf(amount));

        HttpHelper.getStringWithAuth(mContext, modifyUrl, modifyParams, new StringCallback() {
            @Override
            public void onBefore(Request call, int id) {
                super.onBefore(call, id);
                view.showLoading(R.string.state_submitting);
            }

            @Override
            public void onSuccess(String bodyString) throws Exception {
                // The local row changes only when the user confirms the success dialog. If the row
                // at this position no longer holds the order, the whole list is reloaded instead.
                DialogUtils.createHtmlConfirmDialog(mContext, "设置成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        StockOrderBean orderBean = (StockOrderBean) view.getAdapter().getItem(position);
                        if (orderBean != null && orderBean.getOrderId() == policyId) {
                            if (isGainMode) {
                                orderBean.setGainPrice(price);
                            } else {
                                // In stop-loss mode the earnest becomes amount plus earnestBase;
                                // for example, 200 + 1000 gives 1200.
                                orderBean.setLossPrice(price);
                                orderBean.setEarnestVal(amount + earnestBase);
                            }
                            view.refreshItem(position);
                        } else {
                            onShown();
                        }
                    }
                }).show();
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
                // The loading indicator shown in onBefore is hidden here.
                view.hideLoading();
            }
        });
    }

    /**
     * 设置当日持仓的状态
     *
     * @param position 第几条数据
     * @param policyId 策略单号ID
     */
    private void setTodayHold(final int position, final long policyId, final boolean isCheck) {
        // is_today_hold is "1" when checked and "0" otherwise. On success the bean stores the
        // checked state and the raw response body as its message.
        HashMap<String, String> params = new HashMap<>();
        params.put("policy_id", String.valueOf(policyId));
        params.put("is_today_hold", isCheck ? "1" : "0");
        HttpHelper.getStringWithAuth(mContext, todayHoldUrl, params, new StringCallback() {
            @Override
            public void onBefore(Request call, int id) {
                super.onBefore(call, id);
            }

            @Override
            public void onSuccess(String bodyString) throws Exception {
                StockOrderBean orderBean = (StockOrderBean) view.getAdapter().getItem(position);
                if (orderBean != null && orderBean.getOrderId() == policyId) {
                    orderBean.setTodayHold(isCheck);
                    orderBean.setMsg(bodyString);
                    view.refreshItem(position);
                }
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }
        });
    }

    /**
     * 自动顺延持仓
     *
     * @param policyId 策略单号ID
     */
    private void setAutoPostpone(final int position, final long policyId, final boolean isToggle) {
        // On success only the message is stored and the bean's auto-postpone flag is left as it
        // is. On a server error the bean's current flag is inverted and the row redrawn.
        HashMap<String, String> params = new HashMap<>();
        params.put("policy_id", String.valueOf(policyId));
        params.put("auto_hold", isToggle ? "1" : "0");
        HttpHelper.getStringWithAuth(mContext, autoPostponeUrl, params, new StringCallback() {
            @Override
            public void onSuccess(String bodyString) throws Exception {
                // 更新当前的按钮状态
                StockOrderBean orderBean = (StockOrderBean) view.getAdapter().getItem(position);
                if (orderBean != null && orderBean.getOrderId() == policyId) {
                    orderBean.setMsg(bodyString);
                    view.refreshItem(position);
                }
            }

            @Override
            public void onServerError(int serverCode, String serverMessage) {
                super.onServerError(serverCode, serverMessage);
                StockOrderBean orderBean = (StockOrderBean) view.getAdapter().getItem(position);
                // 服务器返回错误时把开关状态切换回去
                if (orderBean != null && orderBean.getOrderId() == policyId) {
                    orderBean.setAutoPostpone(!orderBean.isAutoPostpone());
                    view.refreshItem(position);
                }
            }

            @Override
            public void onAfter(int i) {
                super.onAfter(i);
            }
        });
    }

    // 计算总盈亏
    private void updateNowPrices(String nowPrices) {

        // Input has the form "id,price;id,price"; for example, "600,10.5;601,8.2" maps stock 600
        // to 10.5 and stock 601 to 8.2. An empty string only cancels the previous pipeline.
        if (quoteSubscription != null && !quoteSubscription.isUnsubscribed()) {
            quoteSubscription.unsubscribe();
        }
        if (TextUtils.isEmpty(nowPrices)) {
            return;
        }

        // Beans are updated on the main thread, the same thread that changes the list. The list is
        // redrawn only in onCompleted.
        quoteSubscription = Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                double totalFloating = 0;
                String number;

                List<StockOrderBean> data = view.getData();
                if (data == null || data.size() == 0) {
                    number = "0";
                    return number;
                }
                // stock_id,price;stock_id,price;
                String[] stocks = nowPrices.split(";");
                SparseArray<Double> pricesArray = new SparseArray<>();
                for (String s : stocks) {
                    String[] infos = s.split(",");
                    int stockId = NumberFormatUtils.parseInt(infos[0]);
                    Double price = NumberFormatUtils.parseDouble(infos[1]);
                    pricesArray.put(stockId, price);
                }
                int size = data.size();
                for (int i = 0; i < size; i++) {
                    StockOrderBean bean = data.get(i);
                    // Only status-3 beans are repriced. A missing or near-zero quote keeps the
                    // bean's old price and floating, and leaves that bean out of this total.
                    if (3 == bean.getStatus()) {
                        Double nowPrice = pricesArray.get((int) bean.getStockId());
                        if (nowPrice == null || Math.abs(nowPrice) < 0.001) { // 数据异常，我们应该使用服务器返回的浮动盈亏
                            continue;
                        }
                        bean.setNowPrice(nowPrice);
                        totalFloating += calculateFloating(bean);
                    }
                }
                // The total covers only beans repriced from this batch, formatted with a sign.
                number = NumberFormatUtils.formatSignedNumber(totalFloating);
                return number;
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        view.notifyDataChanged();
                    }

                    // Any exception from the callable ends the stream here, for example an entry
                    // without a comma when infos[1] is read; then neither the total nor the list
                    // is updated.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object obj) {
                        // The callable emits exactly one String, the formatted total; onCompleted
                        // then redraws the list once.
                        String total = (String) obj;
                        showTotal(total);
                    }

                    private void showTotal(String total) {
                        view.setBottomValue(total);
                    }
                });
    }

    /**
     * 计算当前的浮动盈亏，如果为0，使用服务返回的为准
     *
     * @param bean 属性对象
     * @return 返回浮动盈亏
     */
    private double calculateFloating(StockOrderBean bean) {
        // Only status-3 beans are computed; any other status returns 0 and leaves the bean
        // unchanged. Example: now 10.5, buy 10, 1000 shares gives 500; minus brokerage 5, service
        // fee 20, deferred fee 10 and transfer fee 1, that is 464, which is stored on the bean. A
        // near-zero now price returns the server's floating value without storing anything.
        double floating = 0;
        if (bean != null && 3 == bean.getStatus()) {
            if (Math.abs(bean.getNowPrice()) < 0.001) { // 数据异常，我们应该使用服务器返回的浮动盈亏
                floating = bean.getFloating();
            } else {
                floating = (bean.getNowPrice() - bean.getRealBuyPrice())
                        * bean.getBuyVal()
                        - bean.getBuyBrokerage()
                        - bean.getServiceFee()
                        - bean.getFirstDeferredFee()
                        - bean.getBuyTransferFee();
                bean.setFloating(floating);
            }
        }
        return floating;
    }

    /**
     * 合计浮动盈亏
     *
     * @param data 数据源
     * @return 返回总值
     */
    private double sumFloating(List<StockOrderBean> data) {
        // Adds the stored floating value of every bean whose now price is not near zero, whatever
        // its status; an empty or null list gives 0.
        double totalFloating = 0;
        if (data != null) {
            int size = data.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    StockOrderBean bean = data.get(i);
                    if (Math.abs(bean.getNowPrice()) < 0.001) { // 数据异常，我们应该使用服务器返回的浮动盈亏
                        continue;
                    }
                    totalFloating += bean.getFloating();
                }
            }
        }
        return totalFloating;
    }

    // 设置股票Code跟id
    public void buildStockIds(List<StockOrderBean> data) {
        // Duplicate stock ids are skipped, and codes are prefixed with getMarketCode's result for
        // the bean's market, in the same order as the ids. For example, ids 5, 7, 5 give "5,7".
        // The trailing comma is removed, and an empty list gives two empty strings.
        StringBuilder stringBuilderIds = new StringBuilder();
        StringBuilder stringBuilderCode = new StringBuilder();

        if (data != null && data.size() > 0) {
            List<Integer> tmp = new ArrayList<>();
            int size = data.size();
            for (int i = 0; i < size; i++) {
                StockOrderBean bean = data.get(i);
                int stockId = (int) bean.getStockId();
                if (tmp.contains(stockId)) {
                    continue;
                }
                tmp.add(stockId);
                stringBuilderIds.append(stockId).append(",");
                stringBuilderCode.append(MarketHours.getInstance().getMarketCode(bean.getStockMarket())).append(bean.getStockCode()).append(",");
            }
        }
        if (stringBuilderIds.length() > 0) {
            stringBuilderIds.deleteCharAt(stringBuilderIds.length() - 1);
        }
        if (stringBuilderCode.length() > 0) {
            stringBuilderCode.deleteCharAt(stringBuilderCode.length() - 1);
        }
        stockIds = stringBuilderIds.toString();
        stockCodes = stringBuilderCode.toString();
    }

    /**
     * 重新获取行情数据
     */
    private void restartQuotes() {
        // Stop goes out first and start follows 350 ms later, so the service gets a fresh start
        // carrying the current stock ids.
        onHidden();
        view.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedScroll();
            }
        }, 350);
    }
}
