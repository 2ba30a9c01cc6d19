/*
 * Shows a full-screen quote for one stock. The launching bundle supplies the first values, and a
 * one-off authenticated request replaces them with server prices and the chart's open and close.
 * While the screen is in the foreground, a local broadcast stream pushes live updates: onResume
 * registers the receiver and sends the start intent, and onPause undoes both. Every price change
 * ends in refreshPrices, which rewrites the three price labels and recolours them by the sign of
 * the percent change. parseIntent must build the start and stop intents, and initPresenter the
 * broadcast manager, before the first onResume.
 */
package com.melvirex.yangguangdao.activity.deal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.activity.deal.view.ChartView;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;

import java.util.HashMap;

import org.json.JSONObject;

public class BigMarketActivity extends BaseActivity {

    /**
     * Quote state is seeded from the bundle and then overwritten by initData and by each
     * broadcast; refreshPrices always renders from these fields.
     */
    private long id;
    private String code;
    private String name;
    private double price;
    private double floatingVal;
    private double floatingPer;
    private String sinaId;


    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.v_holder_center)
    View vHolderCenter;
    @BindView(R.id.tv_stock_name_holder)
    TextView tvStockNameHolder;
    @BindView(R.id.tv_stock_name)
    TextView tvStockName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_stock_code)
    TextView tvStockCode;
    @BindView(R.id.tv_floating)
    TextView tvFloating;
    @BindView(R.id.tv_floating_percent)
    TextView tvFloatingPercent;
    @BindView(R.id.tv_today_open)
    TextView tvTodayOpen;
    @BindView(R.id.tv_highest)
    TextView tvHighest;
    @BindView(R.id.tv_trading_volume)
    TextView tvTradingVolume;
    @BindView(R.id.tv_yesterday_close)
    TextView tvYesterdayClose;
    @BindView(R.id.tv_lowest)
    TextView tvLowest;
    @BindView(R.id.tv_transaction_volume)
    TextView tvTransactionVolume;
    @BindView(R.id.chartview)
    ChartView chartview;

    private HashMap<String, String> requestParams;
    /**
     * Last colour applied by setPriceColor; it starts at 0 and lets updatePriceColor skip
     * repainting when the colour is unchanged.
     */
    private int priceColor;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_market;
    }

    @Override
    protected boolean parseIntent(Bundle bundle) {
        // Missing keys fall back to Bundle defaults, 0 for numbers and null for strings, so an
        // absent id sends 0 to the chart and to the quote request.
        id = bundle.getLong("id");
        sinaId = bundle.getString("sinaId");
        name = bundle.getString("name");
        code = bundle.getString("code");
        price = bundle.getDouble("price");
        floatingVal = bundle.getDouble("floatingVal");
        floatingPer = bundle.getDouble("floatingPer");

        // Created once and reused; startQuote rewrites the start intent's extras on each call.
        startQuoteIntent = new Intent("request_start_detail_quotation");
        stopQuoteIntent = new Intent("stop_detail_quotation");

        return super.parseIntent(bundle);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();

        // The receiver and broadcast manager must exist before onResume registers the one and
        // sends through the other.
        createReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause undoes both steps, so live quotes arrive only while the screen is in the
        // foreground.
        registerQuoteReceiver();
        startQuote();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterQuoteReceiver();
        stopQuote();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Once the manager is null, a later stopQuote skips its broadcast because of the null
        // check.
        localBroadcastManager = null;
        quoteReceiver = null;
    }

    @Override
    protected void initView() {
        super.initView();

        chartview.setFragmentManager(getSupportFragmentManager());
        chartview.setStockInfo(id, sinaId, true);

        tvStockName.setText(name);
        tvStockCode.setText(code);

        // Renders the bundle values at once, so the labels are filled before the network response
        // arrives.
        refreshPrices();
    }

    @Override
    protected void initData() {
        super.initData();

        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // The map is reused across initData calls; putting id again overwrites the earlier value.
        requestParams.put("id", String.valueOf(id));

        HttpHelper.getJsonWithAuth(self, ApiUrls.MarketApi.purchase, requestParams, new JsonCallback(false) {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                double openPrice = object.getDouble("opening_price");
                double closePrice = object.getDouble("closed_yesterday_price");
                // These assignments replace the bundle values, so the server response wins over
                // what the launcher passed.
                price = object.getDouble("current_price");
                floatingVal = object.getDouble("ups_and_downs");
                floatingPer = object.getDouble("quote_change");

                refreshPrices();

                // Open and yesterday's close stay local and go only to the chart; the activity
                // does not store them.
                chartview.setOpenAndClose(openPrice, closePrice);
            }

            @Override
            public void onFailure(Exception e, int errorCode) {
                super.onFailure(e, errorCode);

            }
        });

    }

    @OnClick(R.id.ll_search)
    public void onViewClicked() {

        // Finishing replaces this screen with search instead of leaving it underneath.
        SearchActivity.start(self);
        finish();
    }


    /**
     * Green for a negative percent, red for a positive one and gray for exactly 0; for example,
     * floatingPer -0.35 gives greenDownColor. The inner checks avoid touching three views when the
     * colour is already right.
     */
    private void updatePriceColor() {

        if (floatingPer < 0d) {
            if (priceColor != ServerConfig.greenDownColor) {
                setPriceColor(ServerConfig.greenDownColor);
            }
        } else if (floatingPer > 0d) {
            if (priceColor != ServerConfig.redUpColor) {
                setPriceColor(ServerConfig.redUpColor);
            }
        } else {
            if (priceColor != ServerConfig.grayColor) {
                setPriceColor(ServerConfig.grayColor);
            }

        }
    }

    private void setPriceColor(int color) {

        priceColor = color;

        tvPrice.setTextColor(color);
        tvFloating.setTextColor(color);
        tvFloatingPercent.setTextColor(color);
    }

    // ------------------------------ 行情接口接受 ------------------------------------

    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver quoteReceiver;
    private Intent startQuoteIntent;
    private Intent stopQuoteIntent;
    private boolean quoteActive;

    private void createReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(self);
        quoteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Quotes arrive as comma-separated text in the data extra. When the market is
                // closed, the stream is told to stop, but the quote just received is still
                // applied, so the last price is shown.
                if (intent.getAction().equals("response_start_detail_quotation")) {
                    if (!MarketHours.getInstance().isMarketOpenNow()) {
                        stopQuote();
                    }

                    if (intent.hasExtra("data")) {
                        String data = intent.getStringExtra("data");
                        updateQuote(data);
                    }
                }
            }
        };
    }

    private void registerQuoteReceiver() {
        localBroadcastManager.registerReceiver(quoteReceiver, new IntentFilter("response_start_detail_quotation"));
    }

    private void unregisterQuoteReceiver() {
        localBroadcastManager.unregisterReceiver(quoteReceiver);
    }

    private void stopQuote() {
        // The manager is null after onDestroy; quoteActive is cleared even when no broadcast goes
        // out.
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(stopQuoteIntent);
        }
        quoteActive = false;
    }

    private void startQuote() {
        quoteActive = true;
        // Each call overwrites the same extras on the shared intent, so repeated resumes send
        // identical requests.
        startQuoteIntent.putExtra("id", id);
        startQuoteIntent.putExtra("sina", sinaId);
        startQuoteIntent.putExtra("focusOur", true);
        localBroadcastManager.sendBroadcast(startQuoteIntent);
    }

    /**
     * Expects at least three comma fields in the order price, percent change, absolute change. For
     * example, "10.50,1.25,0.13" sets price 10.50, floatingPer 1.25 and floatingVal 0.13. Fewer
     * fields or non-numeric text throws before anything is shown. The whole array then goes to the
     * chart.
     */
    private void updateQuote(String data) {

        if (!TextUtils.isEmpty(data)) {
            String[] arr = data.split(",");
            price = Double.parseDouble(arr[0]);
            floatingVal = Double.parseDouble(arr[2]);
            floatingPer = Double.parseDouble(arr[1]);
            refreshPrices();
            chartview.updateKlineQuote(arr);
        }
    }

    /**
     * The single render path for the price labels, used by initView, the network callback and each
     * broadcast; it ends by recolouring them.
     */
    private void refreshPrices() {
        tvPrice.setText(NumberFormatUtils.formatTwoDecimals(price));

        tvFloating.setText(NumberFormatUtils.formatTwoDecimals(floatingVal));

        tvFloatingPercent.setText(NumberFormatUtils.formatTwoDecimals(floatingPer) + "%");

        updatePriceColor();
    }
}
