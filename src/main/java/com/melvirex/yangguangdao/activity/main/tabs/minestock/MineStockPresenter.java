/*
 * Keeps the user's watchlist tab in sync with the local database and a live quotation feed that is
 * driven by local broadcasts. onResume stops any running feed and broadcasts a list request. When
 * "response_get_mine_stock_list_ok" arrives, onShown reloads the rows and buildStockCodes rebuilds
 * the id map and code strings. onDelayedResume then broadcasts a start request carrying those
 * strings, and each quotation broadcast is parsed into the adapter's items and, with indices
 * shown, into a nine-value header array. Removals go through a confirm dialog, a login check and
 * an authenticated request, then the database delete, a code rebuild and a feed restart 350 ms
 * later.
 */
package com.melvirex.yangguangdao.activity.main.tabs.minestock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.LongSparseArray;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.DaoSession;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MineStockPresenter implements MineStockContract.Presenter {

    /**
     * 是否加载3个指数股票（上证指数，深圳指数，创业板指数）
     */
    private boolean showIndices;
    /**
     * Created once and reused for every removal request; the single "id" key is overwritten each
     * time.
     */
    private HashMap<String, String> requestParams;
    MineStockContract.View2 view;
    private BroadcastReceiver responseReceiver;
    private BroadcastReceiver updateReceiver;
    /**
     * Maps a stock id to its adapter position, rebuilt by buildStockCodes; positions are shifted
     * by one when the index header occupies row 0.
     */
    private LongSparseArray<Integer> positionById;
    /**
     * Comma-joined ids sent as the "stockIds" extra of the start request; null until
     * buildStockCodes has run.
     */
    private String stockIds;
    /**
     * Market-prefixed codes sent as the "sina" extra, each followed by a comma.
     */
    private String sinaCodes;
    /**
     * Records whether the last broadcast sent was a start or a stop, so onTradingStateChanged only
     * sends one when the market state disagrees with it.
     */
    private boolean quotationStarted;
    /**
     * Set by the "update_mine_stock_list" broadcast and consumed by onResumed.
     */
    private boolean needsRefresh;
    private Intent requestListIntent;
    Context mContext;
    private DaoSession daoSession;
    private LocalBroadcastManager broadcastManager;
    private Intent startQuoteIntent;
    private Intent stopQuoteIntent;
    /**
     * Price, change and percent change for the three indices, three slots each; allocated lazily
     * and reused for every update.
     */
    private double[] indexPrices;

    /**
     * The view gets this presenter at once; the start and stop intents are built once, and the
     * start intent's extras are replaced on every onDelayedResume.
     */
    public MineStockPresenter(Context context, MineStockContract.View2 view, boolean showIndices) {
        this.view = view;
        this.view.setPresenter(this);
        this.mContext = context;
        this.showIndices = showIndices;
        daoSession = App.instance.getDaoSession();
        startQuoteIntent = new Intent("request_start_simple_quotation");
        stopQuoteIntent = new Intent("request_stop_simple_quotation");
    }


    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }


    @Override
    public void onShown() {
        // Codes are rebuilt from the same list the view receives, so positionById matches the
        // adapter's order.
        List<MineStockDBean> list = daoSession.getMineStockDBeanDao().loadAll();
        buildStockCodes(list);
        view.setData(list);
        updateEmptyState(list.size());
        view.onComplete();
    }


    /**
     * State 4 is always shown first. With the header, only its add-stock prompt is toggled by
     * emptiness; without it, an empty list switches to state 3.
     */
    private void updateEmptyState(int size) {
        view.showState(4);
        if (size == 0) {
            if (showIndices) {
                view.showNoneStock(true);
            } else {
                view.showState(3);
            }
        } else {
            if (showIndices) {
                view.showNoneStock(false);
            }
        }
    }


    @Override
    public void onResume() {
        // Stops the feed first; quotes restart only after the list-ok response, when codes are
        // current.
        onViewPaused();
        requestStockList();
    }

    @Override
    public void onViewCreated() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }

        if (responseReceiver == null) {
            responseReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("response_start_simple_quotation")) {
                        // Outside market hours a stop is broadcast, yet the data carried by this
                        // broadcast is still parsed and shown.
                        if (!MarketHours.getInstance().isMarketOpenNow()) {
                            //最后一次性数据，自动停止请求
                            onViewPaused();
                        }
                        String data = intent.getStringExtra("data");
                        parseQuotationData(data);
                    } else if (intent.getAction().equals("response_get_mine_stock_list_ok")) {
                        // Reload and rebuild codes before restarting, so the start request carries
                        // the new list.
                        onShown();
                        onDelayedResume();
                    } else if (intent.getAction().equals("response_get_mine_stock_list_fail")) {
                        ToastUtils.showMessage("刷新失败");
                    }
                }
            };
        }
        // One receiver is registered under three filters; the single unregister in onViewDestroyed
        // drops all three.
        broadcastManager.registerReceiver(responseReceiver, new IntentFilter("response_start_simple_quotation"));
        broadcastManager.registerReceiver(responseReceiver, new IntentFilter("response_get_mine_stock_list_ok"));
        broadcastManager.registerReceiver(responseReceiver, new IntentFilter("response_get_mine_stock_list_fail"));
    }

    @Override
    public void onViewDestroyed() {
        if (broadcastManager != null && responseReceiver != null) {
            broadcastManager.unregisterReceiver(responseReceiver);
        }
        // Cleared so that the next onViewCreated builds and registers a fresh receiver.
        responseReceiver = null;
    }

    @Override
    public void onLoad() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        if (updateReceiver == null) {
            updateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("update_mine_stock_list")) {
                        needsRefresh = true;
                    }
                }
            };
        }
        // Stays registered until onDestroyed; it only flags a refresh, which happens on the next
        // onResumed.
        broadcastManager.registerReceiver(updateReceiver, new IntentFilter("update_mine_stock_list"));
    }

    @Override
    public void onDestroyed() {
        if (broadcastManager != null && updateReceiver != null) {
            broadcastManager.unregisterReceiver(updateReceiver);
        }
        updateReceiver = null;
    }


    @Override
    public void onDelayedResume() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        // Uses whatever buildStockCodes last produced, so a start sent before any list load
        // carries null extras.
        startQuoteIntent.putExtra("stockIds", stockIds);
        startQuoteIntent.putExtra("sina", sinaCodes);
        broadcastManager.sendBroadcast(startQuoteIntent);
        quotationStarted = true;
    }

    @Override
    public void onViewPaused() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        broadcastManager.sendBroadcast(stopQuoteIntent);
        quotationStarted = false;
    }

    @Override
    public void onStockClick(MineStockDBean stock, int position) {
        String name = stock.getName();
        // The title inserts the single stock name into the confirm-removal string resource.
        String title = String.format(mContext.getString(R.string.reg_remove_mine_stock), name);
        final long id = stock.getId();
        DialogUtils.createConfirmCancelDialog(mContext, title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Nothing is removed until the user confirms the dialog.
                removeStock(id, name, position);
            }
        }).show();
    }

    @Override
    public void onDelete(List<MineStockDBean> stocks) {
        // A null or empty list only shows a warning.
        if (stocks == null || stocks.size() == 0) {
            ToastUtils.showResource(R.string.warm_none_mine_stock);
            return;
        }
        ArrayList<Integer> positionList = new ArrayList<>();
        final StringBuilder idBuilder = new StringBuilder();
        StringBuilder nameBuilder = new StringBuilder();

        int size = stocks.size();
        for (int i = 0; i < size; i++) {
            MineStockDBean stock = stocks.get(i);
            if (stock.isChecked()) {
                idBuilder.append(stock.getId()).append(",");
                nameBuilder.append(stock.getName()).append(",");
                // Positions are one past the index in stocks when the index header is shown, else
                // equal to it. Example with the header: checked items at indexes 0
                // and 2 with ids 5 and 9 give ids "5,9" and positions [1, 3].
                positionList.add(showIndices ? i + 1 : i);
            }
        }
        // An empty builder means no item was checked, so the else branch prompts the user to check
        // some instead.
        if (idBuilder.length() > 0) {
            int[] positions = new int[positionList.size()];
            for (int i = 0, len = positionList.size(); i < len; i++) {
                positions[i] = positionList.get(i);
            }
            // Drops the trailing commas left by the loop, e.g. "5,9," becomes "5,9".
            idBuilder.deleteCharAt(idBuilder.length() - 1);
            nameBuilder.deleteCharAt(nameBuilder.length() - 1);
            final String ids = idBuilder.toString();

            String title = String.format(mContext.getString(R.string.reg_remove_mine_stock), nameBuilder);
            DialogUtils.createConfirmCancelDialog(mContext, title, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    removeStocks(ids, positions);
                }
            }).show();
        } else {
            ToastUtils.showMessage("请勾选需要移除的自选股");
        }

    }

    @Override
    public void onResumed() {
        // Reloads only if an update broadcast arrived since the last refresh, then clears the
        // flag.
        if (needsRefresh) {
            onShown();
            needsRefresh = false;
        }
    }

    @Override
    public void onTradingStateChanged(long time) {
        // Sends a start or stop only on a change. For example, when the market opens while
        // quotationStarted is false, onDelayedResume runs once; later calls during open hours do
        // nothing.
        boolean isTradeTime = MarketHours.getInstance().isMarketOpenAt(time);
        if (isTradeTime) {
            if (!quotationStarted) {
                onDelayedResume();
            }
        } else {
            if (quotationStarted) {
                onViewPaused();
            }
        }
    }

    private void requestStockList() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(mContext);
        }
        if (requestListIntent == null) {
            requestListIntent = new Intent("request_get_mine_stock_list");
        }
        broadcastManager.sendBroadcast(requestListIntent);
    }


    // 每项格式：id,现价,涨跌额,涨跌幅；加载指数时前3项为指数数据
    private void parseQuotationData(String dataLine) {
        // The outer catch means a malformed index token, such as fewer than three tokens in all,
        // skips the whole update and the view is not notified.
        try {
            String[] tokens = dataLine.split(";");
            int start = 0;
            if (showIndices) {
                if (indexPrices == null) {
                    indexPrices = new double[9];
                }
                for (int i = 0; i < 3; i++) {
                    String[] items = tokens[i].split(",");
                    // Index i fills slots i*3 to i*3+2. For example, the second token (i = 1)
                    // fills slots 3, 4 and 5, which MineStockTopView shows on its second tile.
                    indexPrices[0 + i * 3] = NumberFormatUtils.parseDouble(items[1]);
                    indexPrices[1 + i * 3] = NumberFormatUtils.parseDouble(items[2]);
                    indexPrices[2 + i * 3] = NumberFormatUtils.parseDouble(items[3]);
                }
                view.showStockData(indexPrices);
                start = 3;
            }
            // Stock tokens follow the three index tokens when the header is shown, otherwise they
            // start at 0.
            for (int i = start, len = tokens.length; i < len; i++) {

                String[] parts = tokens[i].split(",");
                // Each token has its own catch, so an unknown id, whose null lookup fails on
                // unboxing, or a short token skips only that entry.
                try {
                    int position = positionById.get(NumberFormatUtils.parseLong(parts[0]));
                    MineStockDBean mineStock = ((MineStockDBean) view.getAdapter().getItem(position));
                    if (mineStock != null) {
                        mineStock.setPrice(NumberFormatUtils.parseDouble(parts[1]));
                        mineStock.setFloating(NumberFormatUtils.parseDouble(parts[2]));
                        mineStock.setFloatingPercent(NumberFormatUtils.parseDouble(parts[3]));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The view is notified once after all tokens have been applied.
            view.notifyDataChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    public void buildStockCodes(List<MineStockDBean> stocks) {
        // The map is cleared rather than replaced, so removed stocks leave no stale positions.
        if (positionById != null) {
            positionById.clear();
        } else {
            positionById = new LongSparseArray<>();
        }

        StringBuilder ids = new StringBuilder();
        StringBuilder sina = new StringBuilder();
        if (showIndices) {
            // Ids 1, 2 and 3 stand for the three indices; MineStockTopView reports the same ids
            // when a tile is clicked.
            ids.append("1,2,3,");
            sina.append("s_sh000001,s_sz399001,s_sz399006,");
        }
        String getMarketCode = "";
        if (stocks != null && stocks.size() > 0) {
            // Example with the header: stocks with ids 7 and 12 give map entries 7→1 and 12→2 and
            // the ids "1,2,3,7,12".
            int position = showIndices ? 1 : 0;
            for (int i = 0, size = stocks.size(); i < size; i++) {
                MineStockDBean c = stocks.get(i);
                positionById.put(c.getId(), position + i);
                ids.append(c.getId()).append(",");
                // Each quote code is the market prefix for the stock's flag followed by its code.
                getMarketCode = MarketHours.getInstance().getMarketCode(c.getMarketFlag());
                sina.append(getMarketCode).append(c.getCode()).append(",");
            }
        }
        // Only the id string has its trailing comma trimmed; sinaCodes keeps its trailing comma.
        if (ids.length() > 0) {
            ids.deleteCharAt(ids.length() - 1);
        }
        this.stockIds = ids.toString();
        this.sinaCodes = sina.toString();

    }

    private void removeStock(final long id, final String stockName, final int position) {
        // Without a login, the login screen is opened and no request is sent; the user must remove
        // the stock again afterwards.
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(mContext);
        } else {
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            requestParams.put("id", String.valueOf(id));
            HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.userStockDestroy, requestParams, position, new StringCallback() {
                @Override
                public void onSuccess(String t) throws Exception {
                    // The local row is deleted only after the server accepts the request; then
                    // codes are rebuilt and the feed restarted, so the removed id drops out of the
                    // quote request.
                    daoSession.getMineStockDBeanDao().deleteByKey(id);
                    view.notifyItemsChanged(position);
                    ToastUtils.showMessage("已移除 " + stockName);
                    List<MineStockDBean> list = daoSession.getMineStockDBeanDao().loadAll();
                    buildStockCodes(list);
                    refreshListAfterRemove();
                    updateEmptyState(view.getDataSize());
                }
            });
        }
    }

    /**
     * The ids travel to the server as a single comma-separated "id" value, e.g. "5,9".
     */
    private void removeStocks(final String ids, final int[] positions) {
        if (!AccountManager.getInstance().isLoggedIn()) {
            LoginActivity.startLogin(mContext);
        } else {
            if (requestParams == null) {
                requestParams = new HashMap<>();
            }
            requestParams.put("id", ids);
            HttpHelper.getStringWithAuth(mContext, ApiUrls.MarketApi.userStockDestroy, requestParams, new StringCallback() {
                @Override
                public void onSuccess(String t) throws Exception {
                    // The same string is split back into Long keys for a single transactional
                    // batch delete.
                    String[] idArr = ids.split(",");
                    Long[] idLongArr = new Long[idArr.length];
                    for (int i = 0; i < idArr.length; i++) {
                        idLongArr[i] = NumberFormatUtils.parseLong(idArr[i]);
                    }

                    daoSession.getMineStockDBeanDao().deleteByKeyInTx(idLongArr);
                    // Edit mode is left before the removed rows are notified at their
                    // header-adjusted positions.
                    view.exitEditMode();
                    view.showEditIcon();
                    view.notifyItemsChanged(positions);
                    ToastUtils.showMessage("已移除所选项");
                    List<MineStockDBean> list = daoSession.getMineStockDBeanDao().loadAll();
                    buildStockCodes(list);
                    refreshListAfterRemove();
                    updateEmptyState(view.getDataSize());
                }
            });
        }
    }

    /**
     * Stops the feed at once and starts it again 350 ms later on the main thread, with the codes
     * rebuilt just before.
     */
    private void refreshListAfterRemove() {
        onViewPaused();
        new Handler(mContext.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                onDelayedResume();
            }
        }, 350);
    }
}
