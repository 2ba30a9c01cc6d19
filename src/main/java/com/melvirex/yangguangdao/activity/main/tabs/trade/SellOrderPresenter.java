/*
 * Drives a list of held stock orders that can be sold, along with its totals and the live price
 * feed. Each reload fetches the orders and the wallet balance. It then sums market value, floating
 * profit and earnest. It builds comma-joined stock id and code lists and, while the market is
 * open, asks a quote service to start pushing prices. That exchange runs over local broadcasts:
 * start and stop intents go out, and start-ok and stop responses come back to one receiver, which
 * applies pushed quotes to the orders and refreshes the totals. Selling posts the order's policy
 * id and, on success, removes the row and reruns the same finish step.
 */
package com.melvirex.yangguangdao.activity.main.tabs.trade;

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
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.SimplePriceBean;
import com.melvirex.yangguangdao.bean.stock.StockOrderSimpleBean;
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

public class SellOrderPresenter implements TradeContract.Presenter {
    TradeContract.View2 view;
    Context mContext;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver quoteReceiver;
    /**
     * Reused for every start request, so each onDelayedResume overwrites the stockIds and sina
     * extras from the previous call.
     */
    private Intent startQuoteIntent;
    private Intent stopQuoteIntent;
    /**
     * Running totals shared by loadOrders and parseQuotes; both reset them to 0 before summing,
     * and onCompleted reads them to update the summary.
     */
    private double totalFloating;
    private double totalMarketValue;
    /**
     * The pending quote-parsing pipeline; it is cancelled before a new batch is parsed and before
     * each reload.
     */
    private Subscription quoteSubscription;

    /**
     * Comma-joined, de-duplicated ids written by buildStockIds; when empty, onDelayedResume sends
     * no start request.
     */
    private String stockIds;
    private String sinaCodes;

    /**
     * Created once and reused; each sell overwrites its single policy_id entry.
     */
    private HashMap<String, String> policyParams;
    /**
     * True after a start request is sent and false after a stop, so onTradingStateChanged and the
     * stop response can tell whether quotes are flowing.
     */
    private boolean quoteRunning;

    public SellOrderPresenter(Context context, TradeContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
        mContext = context;

        startQuoteIntent = new Intent("request_start_dsell_price_quotation");
        stopQuoteIntent = new Intent("request_stop_dsell_price_quotation");

        totalFloating = 0;
        totalMarketValue = 0;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }


    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onResume() {
        // The cached balance is shown at once and the totals are zeroed; the real values arrive
        // from loadBalance and loadOrders.
        double availableBalance = AccountManager.getInstance().getValidBalance();
        view.setAvailableFund(availableBalance);
        view.setSummaryValues(0, 0);
        view.setFloatingProfit(0);
    }

    @Override
    public void onShown() {
        // Cancelling an unfinished parse keeps stale quote totals from overwriting the figures of
        // the reload that follows.
        if (quoteSubscription != null && !quoteSubscription.isUnsubscribed()) {
            quoteSubscription.unsubscribe();
        }

        // Quotes are stopped before reloading; finishLoading starts them again once the new order
        // list is known.
        onPaused();

        loadOrders();
        loadBalance();
    }

    @Override
    public void onViewCreate() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }

        if (quoteReceiver == null) {
            quoteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("response_start_dsell_price_quotation_ok")) {

                        // When the market is closed, the service is told to stop, but the quotes
                        // just received are still applied.
                        if (!MarketHours.getInstance().isMarketOpenNow()) {
                            onPaused();
                        }

                        String data = intent.getStringExtra("data");
                        parseQuotes(data);
                    } else if (intent.getAction().equals("response_stop_dsell_quotation")) {
                        // A stop while this presenter's quotes are off (paused or no orders)
                        // brings no reload.
                        if (!quoteRunning) return;
                        // Five seconds after the service's stop, orders and balance are
                        // reloaded, which also schedules a fresh start when the market is open.
                        view.getRecyclerView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onShown();
                            }
                        }, 5000);
                    }
                }
            };
        }

        // The same receiver is registered under two filters; the single unregisterReceiver in
        // onViewDestroy removes both registrations.
        broadcastManager.registerReceiver(quoteReceiver, new IntentFilter("response_start_dsell_price_quotation_ok"));
        broadcastManager.registerReceiver(quoteReceiver, new IntentFilter("response_stop_dsell_quotation"));
    }

    @Override
    public void onViewDestroy() {
        if (broadcastManager != null && quoteReceiver != null) {
            broadcastManager.unregisterReceiver(quoteReceiver);
        }
        // Dropping the receiver makes the next onViewCreate build and register a fresh one.
        quoteReceiver = null;
    }

    @Override
    public void onDelayedResume() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }

        // stockIds is only non-empty after a load that had at least one order, so with no orders
        // quoteRunning stays false.
        if (!TextUtils.isEmpty(stockIds)) {
            startQuoteIntent.putExtra("stockIds", stockIds);
            startQuoteIntent.putExtra("sina", sinaCodes);
            broadcastManager.sendBroadcast(startQuoteIntent);
            quoteRunning = true;
        }
    }

    @Override
    public void onPaused() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }

        // The stop request is sent even when no start was sent before.
        broadcastManager.sendBroadcast(stopQuoteIntent);
        quoteRunning = false;
    }

    @Override
    public void handleOrderOperate(final int position, final long policyId) {
        final StockOrderSimpleBean order = view.getAdapter().getItem(position);
        // The row at the clicked position must still hold the same order id; otherwise the list
        // changed and the click is ignored.
        if (order == null || order.getOrderId() != policyId) return;

        String message =  "您确定卖出 " + order.getStockName();
        DialogUtils.createConfirmCancelDialog(mContext, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The sell request is sent only when the confirm button is pressed; cancel
                        // does nothing.
                        sellOrder(position, policyId, order);
                    }
                }).show();
    }

    @Override
    public void onResumed() {
        onShown();
    }

    @Override
    public void onTradingStateChanged(long time) {
        // Whether the market is open at the given time decides the state; the current quoteRunning
        // flag is compared against it.
        boolean marketOpen = MarketHours.getInstance().isMarketOpenAt(time);
        // Start or stop only on a change of state, so repeated ticks do not send duplicate
        // broadcasts.
        if (marketOpen && !quoteRunning) {
            onDelayedResume();
        } else if (!marketOpen && quoteRunning) {
            onPaused();
        }
    }

    /**
     * Shared by loadOrders and a successful sell: it hides the state view and ends the refresh. It
     * then either stops quotes (no rows) or rebuilds the id lists from the view's current data.
     */
    private void finishLoading(int size) {
        view.showState(View.INVISIBLE);

        view.onComplete();

        if (0 == size) {
            onPaused();
        } else {
            buildStockIds(view.getData());

            // The start is delayed five seconds and only scheduled while the market is open; a
            // later onTradingStateChanged starts quotes when it opens.
            if (MarketHours.getInstance().isMarketOpenNow()) {
                view.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartQuote();
                    }
                }, 5000);
            }
        }
    }

    private void sellOrder(final int position, final long policyId, final StockOrderSimpleBean trader) {
        if (null == policyParams) {
            policyParams = new HashMap<>();
        }

        policyParams.put("policy_id", String.valueOf(policyId));
        HttpHelper.getStringWithAuth(mContext, ApiUrls.TradeApi.policySell, policyParams, new StringCallback() {

            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                // The row is marked as selling before the request goes out so it can show that
                // state; onFailure clears the mark.
                trader.setSelling(true);
                view.refreshItem(position);
            }

            @Override
            public void onSuccess(String response) throws Exception {
                ToastUtils.showMessage("卖出接单中");
                // Removal is by the order's current position, then the remaining count decides
                // whether quoting continues or stops.
                int current = view.getAdapter().getPosition(trader);
                if (current >= 0) {
                    view.getAdapter().removeItem(current);
                }
                // With the row gone, finishLoading rebuilds the id lists and restarts quotes, or
                // stops them when nothing is left.
                finishLoading(view.getDataSize());
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
                trader.setSelling(false);
                int current = view.getAdapter().getPosition(trader);
                if (current >= 0) {
                    // The row is looked up by object rather than the original position, since the
                    // list may have changed while the request ran.
                    view.refreshItem(current);
                }
            }
        });
    }

    private void loadOrders() {
        HttpHelper.postJsonWithAuth(mContext, ApiUrls.TradeApi.pointToSellList, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // A missing policy key yields "[]", so an empty list is shown and quotes are
                // stopped.
                String str = response.optString("policy", "[]");
                List<StockOrderSimpleBean> orders = GsonUtils.fromJsonList(str, StockOrderSimpleBean.class);

                totalFloating = 0;
                totalMarketValue = 0;
                double totalEarnest = 0;

                int size = orders.size();
                for (int i = 0; i < size; ++i) {
                    StockOrderSimpleBean order = orders.get(i);

                    // For status 3 orders with a price, this stores the recomputed floating on the
                    // order before it is summed below.
                    computeFloating(order);

                    // Market value counts every order whatever its status: nowPrice 10.5 and
                    // buyVal 200 add 2100.
                    totalMarketValue += order.getNowPrice() * order.getBuyVal();
                    totalEarnest += order.getEarnestVal();

                    // Orders without a price add nothing to floating. For others the order's
                    // stored floating is added: the recomputed value for status 3, the loaded
                    // value otherwise.
                    if (Math.abs(order.getNowPrice()) > 0.001) {
                        totalFloating += order.getFloating();
                    }
                }

                view.setData(orders);

                view.setSummaryValues(totalFloating, totalMarketValue);
                view.setFloatingProfit(totalEarnest);

                // Quotes for the new list are restarted from here, after setData, because
                // buildStockIds reads the view's data.
                finishLoading(orders.size());
            }

            @Override
            public void onFailure(Exception e, int id, int errorCode) {
                super.onFailure(e, id, errorCode);
                // With no rows the state view is just hidden; with rows, a toast reports no
                // network when id is -1 and an unstable one otherwise. Quotes stopped by onShown
                // stay stopped on this path.
                if (view.getDataSize() <= 0) {
                    view.showState(View.INVISIBLE);
                } else {
                    ToastUtils.showResource(-1 == id ? R.string.no_network : R.string.instability_network);
                }
                view.onComplete();
            }
        });
    }

    private void loadBalance() {
        HttpHelper.postStringWithAuth(mContext, ApiUrls.WalletApi.availableBalance, new StringCallback(false) {
            @Override
            public void onSuccess(String response) throws Exception {
                // The response body is parsed directly as the balance number.
                double availableBalance = NumberFormatUtils.parseDouble(response);
                view.setAvailableFund(availableBalance);

                // The cached balance is what onResume shows on the next resume.
                AccountManager.getInstance().setValidBalance(availableBalance);
            }
        });
    }

    /**
     * Applies pushed quotes (entries separated by ';', fields by ',') to the held orders
     * and recomputes the totals on the main thread, where the orders are also reloaded.
     */
    private void parseQuotes(final String quotes) {
        if (quoteSubscription != null && !quoteSubscription.isUnsubscribed()) {
            quoteSubscription.unsubscribe();
        }

        if (!TextUtils.isEmpty(quotes)) {
            quoteSubscription = Observable
                    .fromCallable(new Callable<String>() {
                        @Override
                        public String call() throws Exception {
                            String result = "0";
                            totalFloating = 0;
                            totalMarketValue = 0;
                            List<StockOrderSimpleBean> orders = view.getData();
                            if (orders != null && orders.size() != 0) {
                                // Each ';' entry must hold at least four ',' fields: an int
                                // followed by three doubles that make one SimplePriceBean.
                                String[] groups = quotes.split(";");

                                SparseArray<SimplePriceBean> quoteList = new SparseArray<>();
                                for (String group : groups) {
                                    String[] items = group.split(",");
                                    SimplePriceBean price = new SimplePriceBean(
                                            NumberFormatUtils.parseInt(items[0]),
                                            NumberFormatUtils.parseDouble(items[1]),
                                            NumberFormatUtils.parseDouble(items[2]),
                                            NumberFormatUtils.parseDouble(items[3]));
                                    // Prices are keyed by stock id cast to int; a later entry for
                                    // the same id replaces an earlier one.
                                    quoteList.put((int) price.getStockId(), price);
                                }

                                int size = orders.size();
                                for (int j = 0; j < size; ++j) {
                                    StockOrderSimpleBean order = orders.get(j);

                                    // Only status 3 orders are updated or counted here, so other
                                    // orders add nothing to either total, unlike in loadOrders.
                                    if (3 != order.getStatus()) continue;

                                    SimplePriceBean price = quoteList.get((int) order.getStockId());

                                    Double quote = price != null ? price.getCurPrice() : 0d;

                                    // A missing or zero quote keeps the previous price: it still counts
                                    // toward market value but not toward floating.
                                    if (Math.abs(quote) < 0.001) {
                                        totalMarketValue += order.getBuyVal() * order.getNowPrice();
                                        continue;
                                    }

                                    // price is non-null here, since a missing price gave a quote
                                    // of 0 and was skipped above.
                                    order.setNowPrice(quote);
                                    order.setFloatingVal(price.getFloatingVal());
                                    order.setFloatingValPercent(price.getFloatingPercent());

                                    double floating = computeFloating(order);
                                    totalFloating += floating;
                                    totalMarketValue += order.getBuyVal() * order.getNowPrice();
                                }

                                // With no orders the result stays "0" while both totals stay 0.
                                result = NumberFormatUtils.formatSignedNumber(totalFloating);
                            }

                            return result;
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {
                            // Runs after onNext, pushing the totals summed in the callable and
                            // redrawing every row with its new price.
                            view.setSummaryValues(totalFloating, totalMarketValue);
                            view.notifyAdapterChanged();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(String s) {
                            handleResult(s);
                        }

                        public void handleResult(String result) {
                        }
                    });
        }
    }

    private double computeFloating(StockOrderSimpleBean order) {
        double floating = 0;
        // Null or non-status-3 orders give 0 and are left unchanged.
        if (order == null || 3 != order.getStatus()) return floating;

        // Without a current price, the order's stored floating is returned as is and nothing is
        // written.
        if (Math.abs(order.getNowPrice()) < 0.001) {
            floating = order.getFloating();
        } else {
            // Floating is the price gain times quantity less four fees. For example, nowPrice
            // 10.5, realBuyPrice 10, buyVal 200 and fees 5, 3, 2 and 1 give 0.5 × 200 − 11 = 89.
            floating = (order.getNowPrice() - order.getRealBuyPrice()) * order.getBuyVal()
                    - order.getBuyBrokerage() - order.getServiceFee() -
                    order.getFirstDeferredFee() - order.getBuyTransferFee();
            order.setFloating(floating);
        }
        return floating;
    }

    public void buildStockIds(List<StockOrderSimpleBean> orders) {
        StringBuilder stockIdBuilder = new StringBuilder();
        StringBuilder sinaBuilder = new StringBuilder();
        if (orders != null && orders.size() > 0) {
            ArrayList<Long> stockIds = new ArrayList<>();
            int size = orders.size();
            for (int i = 0; i < size; ++i) {
                StockOrderSimpleBean order = orders.get(i);
                long stockId = order.getStockId();
                // Repeated stock ids are skipped, so ids 12, 15, 12 give "12,15", and the code
                // list stays in the same order.
                if (!stockIds.contains(stockId)) {
                    stockIds.add(stockId);
                    stockIdBuilder.append(stockId).append(",");
                    // Each code is the market's prefix from MarketHours followed by the stock
                    // code.
                    sinaBuilder.append(MarketHours.getInstance().getMarketCode(order.getStockMarket())).append(order.getStockCode()).append(",");
                }
            }
        }

        if (stockIdBuilder.length() > 0) {
            // The trailing comma left by the loop is removed; an empty builder is left as is.
            stockIdBuilder.deleteCharAt(stockIdBuilder.length() - 1);
        }

        if (sinaBuilder.length() > 0) {
            sinaBuilder.deleteCharAt(sinaBuilder.length() - 1);
        }

        // Both fields are always overwritten, so an empty or null list clears them to empty
        // strings.
        stockIds = stockIdBuilder.toString();
        sinaCodes = sinaBuilder.toString();
    }

    private void restartQuote() {
        // Stopping first, then starting 350 ms later, makes the service restart with the freshly
        // built id lists.
        onPaused();

        view.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedResume();
            }
        }, 350);
    }
}
