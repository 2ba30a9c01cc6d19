/*
 * Started-only service that turns local broadcasts into calls on the quotation manager. On
 * creation it gets the broadcast manager and the quotation manager, then registers one receiver
 * for nine action strings. Each received action maps to one start, stop, sync or load call, and
 * the intent extras are passed through as arguments. The receiver stays registered for the
 * service's lifetime and is removed in onDestroy.
 */
package com.melvirex.yangguangdao.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nhtzj.common.log.LogUtils;

public class StockService extends Service {
    private String TAG = "StockService";
    private BroadcastReceiver stockReceiver;
    private LocalBroadcastManager localBroadcastManager;
    private QuotationService quoteManager;
    private boolean running = true;
    private boolean stopRequested = false;
    private boolean pending = false;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.e(TAG, "onCreate");
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The quotation manager is given the same LocalBroadcastManager that delivers requests to
        // this service.
        quoteManager = QuotationService.getInstance(localBroadcastManager);

        // Guard keeps the receiver from being built and registered twice on this instance.
        if (stockReceiver == null) {
            stockReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    LogUtils.e(TAG, intent.getAction());
                    if (intent.getAction().equals("request_start_detail_quotation")) {
                        // A missing id extra arrives as -1 and a missing focusOur flag as false;
                        // both are passed on unchanged.
                        long stockId = intent.getLongExtra("id", -1);
                        String sinaId = intent.getStringExtra("sina");
                        boolean onForground = intent.getBooleanExtra("focusOur", false);
                        quoteManager.startDetailQuotation(stockId, sinaId, onForground);
                    } else if (intent.getAction().equals("stop_detail_quotation")) {
                        quoteManager.stopDetailQuotation();
                    } else if (intent.getAction().equals("update_all_stock_list")) {
                        String time = intent.getStringExtra("time");
                        // A missing or empty time falls back to a fixed default timestamp string,
                        // so syncServerTime always receives a non-empty value.
                        time = TextUtils.isEmpty(time) ?
                                "1970-01-01 10:00:00" : time;
                        quoteManager.syncServerTime(time);
                    } else if (intent.getAction().equals("request_get_mine_stock_list")) {
                        quoteManager.loadMineStockList();
                    } else if (intent.getAction().equals("request_start_simple_quotation")) {
                        // Despite the variable name, this holds the stockIds extra, which is null
                        // if the sender omitted it.
                        String price = intent.getStringExtra("stockIds");
                        String sinaId = intent.getStringExtra("sina");
                        quoteManager.startSimpleQuotation(price, sinaId);
                    } else if (intent.getAction().equals("request_stop_simple_quotation")) {
                        quoteManager.stopSimpleQuotation();
                    } else if (intent.getAction().equals("request_start_dsell_price_quotation")) {
                        String code = intent.getStringExtra("stockIds");
                        String sinaID = intent.getStringExtra("sina");
                        quoteManager.startDsellQuotation(code, sinaID);
                    } else if (intent.getAction().equals("request_stop_dsell_price_quotation")) {
                        quoteManager.stopDsellQuotation();
                    } else if (intent.getAction().equals("request_refresh_app_config")) {
                        quoteManager.loadTradeSettings();
                    }
                }
            };
            // The same receiver is registered with nine single-action filters; a new action needs
            // both a filter here and a branch in onReceive.
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_start_detail_quotation"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("stop_detail_quotation"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_start_simple_quotation"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_stop_simple_quotation"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("update_all_stock_list"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_get_mine_stock_list"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_start_dsell_price_quotation"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_stop_dsell_price_quotation"));
            localBroadcastManager.registerReceiver(stockReceiver, new IntentFilter("request_refresh_app_config"));
        }
    }


    /**
     * This override only logs, then delegates to the normal Context behaviour.
     */
    @Override
    public ComponentName startService(Intent service) {
        LogUtils.e(TAG, "startService");
        return super.startService(service);
    }

    @Override
    public boolean stopService(Intent name) {
        LogUtils.e(TAG, "stopService");
        return super.stopService(name);
    }

    /**
     * Returning null means clients cannot bind; the service is driven only by start requests and
     * broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy");
        // One unregisterReceiver call drops every filter registered for this receiver; the null
        // checks cover the case where setup did not finish.
        if (localBroadcastManager != null && stockReceiver != null) {
            localBroadcastManager.unregisterReceiver(stockReceiver);
        }
    }
}
