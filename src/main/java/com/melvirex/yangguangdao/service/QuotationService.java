/*
 * Polls stock quotes on three separate loops (a simple list, one stock's detail and a deferred
 * list) and sends each reply out as a local broadcast with a "data" extra. Each start method
 * stores its parameters when given new ids and fires one request. A reply posts a delayed message
 * to one of two Handlers, whose handleMessage calls the same start method with null or -1 so the
 * stored parameters are reused. The stop methods drop the queued message and cancel by tag.
 * ServerConfig.initialized, set in loadTradeSettings, picks between reformatting raw text from a
 * quote host here or passing on the app server's reply; other methods sync local stock tables and
 * market settings.
 */
package com.melvirex.yangguangdao.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.nhtzj.common.log.LogUtils;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.bean.stock.MineStockDBeanDao;
import com.melvirex.yangguangdao.bean.stock.StockDBean;
import com.melvirex.yangguangdao.bean.stock.StockDBeanDao;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.net.http.callback.ResponseCallback;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;
import com.melvirex.yangguangdao.pinyin.PinyinUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.d.time.ServerClock;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * A single shared instance holds all polling state in instance fields, so every caller shares one
 * simple, one detail and one deferred loop. Starting a loop with new ids replaces the ids for all
 * its listeners. The int codes below serve both as Handler message codes and as request tags for
 * cancel, so they must stay distinct.
 */
public class QuotationService {

    /**
     * 请求行情中最简的行情数据
     */
    private static final int SIMPLE_QUOTATION = 65283;
    /**
     * 请求行情中等级的行情数据
     */
    private static final int DETAIL_QUOTATION = 65281;
    /**
     * 同步stocklist
     */
    private static final int SYNC_STOCK_LIST = 65285;
    /**
     * 定时查询递延的价格和操盘数据
     */
    private static final int DSELL_PRICE_QUOTATION_RESULT = 65284;
    /**
     * 停止查询递延的价格和操盘数据的handler message
     */
    private static final int DSELL_STOCK_QUOTATION_STOP_MESSAGE = 65286;
    // 广播Action start
    /**
     * 简单行情数据请求返回
     */
    public static final String RESPONSE_START_SIMPLE_QUOTATION = "response_start_simple_quotation";
    /**
     * 详细的行情数据请求返回
     */
    public static final String RESPONSE_START_DETAIL_QUOTATION = "response_start_detail_quotation";
    /**
     * 返回定时查询递延时的价格和操盘数据
     */
    public static final String RESPONSE_START_DSELL_PRICE_QUOTATION_OK = "response_start_dsell_price_quotation_ok";
    /**
     * 停止定时查询递延的价格和操盘数据
     */
    public static final String RESPONSE_STOP_DSELL_QUOTATION = "response_stop_dsell_quotation";
    /**
     * 获取自选列表 成功状态
     */
    public static final String RESPONSE_GET_MINE_STOCK_LIST_OK = "response_get_mine_stock_list_ok";
    /**
     * 获取自选列表 失败状态
     */
    public static final String RESPONSE_GET_MINE_STOCK_LIST_FAIL = "response_get_mine_stock_list_fail";
    // 广播Action end


    /**
     * 行情服务类实例
     */
    private static QuotationService instance;
    /**
     * 用于发送广播的Manager
     */
    private LocalBroadcastManager broadcastManager;
    /**
     * 用于消息分发的Handler
     */
    private MainQuoteHandler mainHandler;
    /**
     * Drives only the simple loop; the detail loop, the deferred loop and the deferred stop
     * message all go through mainHandler.
     */
    private SimpleQuoteHandler simpleHandler;
    /**
     * 后台Request的请求参数
     */
    private HashMap<String, String> simpleParams;
    /**
     * Server-side parameters for the detail request; holds only "id", overwritten by each start
     * that passes a real stockId.
     */
    private HashMap<String, String> detailParams;
    /**
     * Server-side parameters for the deferred loop; "stock_id_list" is the comma-separated id
     * string last passed in.
     */
    private HashMap<String, String> dsellParams;

    // params
    private String[] simpleCodeArray;
    /**
     * Ids of the deferred list split on commas. buildSimpleQuotation pairs reply line i with entry
     * i, so the quote codes must list the stocks in the same order as the ids.
     */
    private String[] dsellCodeArray;
    /**
     * Codes appended to the quote host URL for the simple loop, kept so timed restarts that pass
     * null reuse them.
     */
    private String simpleStockCodes;
    /**
     * Codes for the detail request, kept across timed restarts in the same way.
     */
    private String detailStockCodes;
    /**
     * Codes for the deferred request, reused on each timed restart.
     */
    private String dsellStockCodes;
    /**
     * Read only by the schedule methods. The start methods clear them when given new ids, and the
     * stop methods set them.
     */
    private boolean simpleStopped;
    private boolean detailStopped;
    private boolean dsellStopped;

    // 自选股列表广播
    private Intent mineStockIntent;

    // 接口请求时间同步标记
    public static boolean dataSynced;

    /**
     * Both Handlers use the no-argument Handler constructor, so they bind to the Looper of the
     * thread that first calls getInstance. That thread must have a Looper, and every timed restart
     * runs on it.
     */
    private QuotationService(LocalBroadcastManager manager) {
        this.broadcastManager = manager;
        mainHandler = new MainQuoteHandler(this);
        simpleHandler = new SimpleQuoteHandler(this);
    }

    /**
     * Only the manager from the first call is kept; later calls return the existing instance and
     * ignore their argument.
     */
    public static QuotationService getInstance(LocalBroadcastManager manager) {
        if (instance == null) {
            synchronized (QuotationService.class) {
                instance = new QuotationService(manager);
            }
        }
        return instance;
    }

    /**
     * A refresh is scheduled from a successful reply and from a request that got no answer (-1), so
     * one network error does not end the loop. A call cancelled by a stop or a new start schedules
     * none.
     */
    private void scheduleSimpleRefresh() {
        if (!simpleStopped) {
            // Simple rounds repeat every 10 seconds, twice the interval of the detail and deferred
            // loops.
            simpleHandler.sendEmptyMessageDelayed(SIMPLE_QUOTATION, 10000);
        }
    }

    /**
     * Queues the next deferred round in 5 seconds unless stopped. A single message code is used,
     * so removeMessages in stopDsellQuotation clears any pending round.
     */
    private void scheduleDsellRefresh() {
        if (!dsellStopped) {
            mainHandler.sendEmptyMessageDelayed(DSELL_PRICE_QUOTATION_RESULT, 5000);
        }
    }

    /**
     * Ends the deferred loop. It resets the reply counter so the next run counts five fresh
     * replies before its stop broadcast, drops any queued round, and cancels requests under the
     * same code.
     */
    public void stopDsellQuotation() {
        dsellStopped = true;
        requestCount = 0;
        mainHandler.removeMessages(DSELL_PRICE_QUOTATION_RESULT);
        HttpHelper.cancel(DSELL_PRICE_QUOTATION_RESULT);
    }

    /**
     * Ends the simple loop by setting the flag, removing any queued round and cancelling requests
     * under its code.
     */
    public void stopSimpleQuotation() {
        simpleStopped = true;
        simpleHandler.removeMessages(SIMPLE_QUOTATION);
        HttpHelper.cancel(SIMPLE_QUOTATION);
    }

    /**
     * Ends the detail loop the same way, on mainHandler.
     */
    public void stopDetailQuotation() {
        detailStopped = true;
        mainHandler.removeMessages(DETAIL_QUOTATION);
        HttpHelper.cancel(DETAIL_QUOTATION);
    }

    /**
     * Queues the next detail round in 5 seconds unless the detail loop was stopped.
     */
    private void scheduleDetailRefresh() {
        if (!detailStopped) {
            mainHandler.sendEmptyMessageDelayed(DETAIL_QUOTATION, 5000);
        }
    }

    /**
     * Asks the server for stock-list changes since stockTime and applies them to the local
     * StockDBean table. dataSynced is raised in onBefore, before any reply, and lowered only on
     * failure, so it reads true while the request is pending and after a success.
     */
    public void syncServerTime(String stockTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("time", stockTime);
        HttpHelper.getJson(SYNC_STOCK_LIST, ApiUrls.MarketApi.stockList, params, new JsonCallback(false) {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                dataSynced = true;
            }

            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // The DAO is fetched once and captured by both pipelines below.
                final StockDBeanDao stockDBeanDao = App.instance.getDaoSession().getStockDBeanDao();
                // 处理删除数据
                if (object.has("deleted")) {
                    // Deleted rows are parsed on the computation scheduler and removed in one
                    // transaction on the main thread.
                    Observable.just(object.getString("deleted"))
                            .map(new Func1() {
                                @Override
                                public Object call(Object o) {
                                    return parseStocks((String) o);
                                }

                                public List<StockDBean> parseStocks(String data) {
                                    return GsonUtils.fromJsonList(data, StockDBean.class);
                                }
                            })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    deleteStocks((List<StockDBean>) o);
                                }

                                public void deleteStocks(List<StockDBean> stocks) {
                                    stockDBeanDao.deleteInTx(stocks);
                                }
                            });
                }
                // 处理更新数据
                if (object.has("updated")) {
                    // Updated rows get shortLetter filled from the pinyin initials of their name
                    // before insertOrReplace, so a row with an existing key is overwritten instead
                    // of duplicated.
                    Observable.just(object.getString("updated"))
                            .map(new Func1() {
                                @Override
                                public Object call(Object o) {
                                    return parseStocks((String) o);
                                }

                                public List<StockDBean> parseStocks(String data) {
                                    List<StockDBean> stocks = GsonUtils.fromJsonList(data, StockDBean.class);
                                    int length = stocks.size();
                                    for (int i = 0; i < length; i++) {
                                        StockDBean stockDBean = stocks.get(i);
                                        stockDBean.setShortLetter(PinyinUtils.getPinyinInitials(stockDBean.getName()));
                                    }
                                    return stocks;
                                }
                            })
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    insertStocks((List<StockDBean>) o);
                                }

                                public void insertStocks(List<StockDBean> stocks) {
                                    stockDBeanDao.insertOrReplaceInTx(stocks);
                                }
                            });
                }
                // 更新当前更新时间
                AppSettings.setStockListTime(object.has("date") ? object.optLong("date", ServerClock.getInstance().currentTimeMillis() / 1000) * 1000 : ServerClock.getInstance().currentTimeMillis());
            }

            @Override
            public void onFailure(Exception e, int id) {
                super.onFailure(e, id);
                dataSynced = false;
            }

        });
    }

    /**
     * Replies counted across both deferred branches. After every fifth reply the loop stops
     * scheduling and posts the stop message instead. Only stopDsellQuotation resets it.
     */
    private int requestCount;

    /**
     * 开始递延行情请求, 每返回5次后发送停止消息
     */
    public void startDsellQuotation(String stockIds, String stockCodes) {
        // With null or empty ids, as the Handler passes them, the stored params, codes and stop
        // flag are kept and one more round is fired.
        if (dsellParams == null) {
            dsellParams = new HashMap<>();
        }

        if (!TextUtils.isEmpty(stockIds)) {
            // A running loop is stopped first, so its queued message and pending call do not
            // overlap the new list's first round.
            if (!dsellStopped)
                stopDsellQuotation();
            dsellStopped = false;
            dsellParams.put("stock_id_list", stockIds);
            dsellCodeArray = stockIds.split(",");
            dsellStockCodes = stockCodes;
        }

        // True fetches raw text from the quote host and reformats it here. False asks the app
        // server with authentication and broadcasts its reply unchanged.
        if (ServerConfig.initialized) {
            // The answer is labelled with the ids of this request: another list's start call may
            // replace dsellCodeArray before it comes.
            final String[] codeArray = dsellCodeArray;
            HttpClient.get().url(ServerConfig.mapHost("http://hq.sinajs.cn/list=" + dsellStockCodes)).tag(DSELL_PRICE_QUOTATION_RESULT).createCall().execute(new ResponseCallback() {
                @Override
                public void onDataResponse(Object response, int id, int sqn) throws Exception {
                    parseBody((String) response, id, sqn);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id, int sqn) {
                    if (sqn == -1) scheduleDsellRefresh();
                }

                @Override
                public void onDataError(String body, Exception e, int id) {

                }

                public void parseBody(String data, int id, int sqn) throws Exception {
                    // 执行递延行情请求返回时的次数
                    requestCount++;
                    String formatData = buildSimpleQuotation(data, codeArray);
                    sendDsellPriceQuotation(formatData);
                    // Example: at requestCount 1 to 4 the next round is queued in 5 seconds. At 5
                    // the stop message is posted and nothing is queued, so another start call is
                    // needed to resume.
                    if (requestCount % 5 == 0) {
                        mainHandler.sendEmptyMessage(DSELL_STOCK_QUOTATION_STOP_MESSAGE);
                    } else {
                        scheduleDsellRefresh();
                    }
                }

            });
        } else {
            // The server branch counts replies the same way and shares requestCount with the
            // direct branch, so the count carries over if the source changes mid-loop.
            HttpHelper.getStringWithAuth(DSELL_PRICE_QUOTATION_RESULT, ApiUrls.MarketApi.quotationList, dsellParams, new StringCallback(false) {
                @Override
                public void onSuccess(String response) throws Exception {
                    // 执行递延行情请求返回时的次数
                    requestCount++;
                    sendDsellPriceQuotation(response);
                    if (requestCount % 5 == 0) {
                        mainHandler.sendEmptyMessage(DSELL_STOCK_QUOTATION_STOP_MESSAGE);
                    } else {
                        scheduleDsellRefresh();
                    }
                }

                @Override
                public void onFailure(Exception e, int postId, int id) {
                    super.onFailure(e, postId, id);
                    if (postId == -1) scheduleDsellRefresh();
                }
            });
        }
    }

    /**
     * Stored with the detail ids so that timed restarts, which pass false, keep the choice made at
     * the real start.
     */
    private boolean serverOnly;

    /**
     * Starts or continues the detail loop for one stock. A stockId of -1 is the Handler's restart
     * signal: parameters and serverOnly stay as stored. serverOnly true forces the app-server path
     * even when the quote host is selected.
     */
    public void startDetailQuotation(long stockId, String stockCodes, boolean serverOnly) {
        if (detailParams == null) {
            detailParams = new HashMap<>();
        }
        if (stockId != -1) {
            if (!detailStopped)
                stopDetailQuotation();
            detailStopped = false;
            detailParams.put("id", String.valueOf(stockId));
            detailStockCodes = stockCodes;
            this.serverOnly = serverOnly;
        }

        if (ServerConfig.initialized && !this.serverOnly) {
            HttpClient.get().url(ServerConfig.mapHost("http://hq.sinajs.cn/list=" + detailStockCodes)).tag(DETAIL_QUOTATION).createCall().execute(new ResponseCallback() {

                @Override
                public void onDataResponse(Object response, int id, int sqn) throws Exception {
                    parseBody((String) response, id, sqn);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id, int sqn) {
                    if (sqn == -1) scheduleDetailRefresh();
                }

                @Override
                public void onDataError(String body, Exception e, int id) {

                }

                public void parseBody(String data, int id, int sqn) throws Exception {
                    // The direct reply covers a single stock. formatDetailQuote turns it into a
                    // fixed 17-field string before the broadcast, and every reply queues the next
                    // round, with no five-reply limit.
                    String formateData = formatDetailQuote(data);
                    sendDetailQuotation(formateData);
                    scheduleDetailRefresh();
                }

            });
        } else {
            HttpHelper.getJson(DETAIL_QUOTATION, ApiUrls.MarketApi.quotation, detailParams, new JsonCallback(false) {
                @Override
                public void onSuccess(JSONObject object) throws Exception {
                    // The server path broadcasts only the "quotation" string; if the key is
                    // missing, optString gives an empty string and that is sent.
                    sendDetailQuotation(object.optString("quotation"));
                    scheduleDetailRefresh();
                }

                @Override
                public void onFailure(Exception e, int postId, int id) {
                    super.onFailure(e, postId, id);
                    if (postId == -1) scheduleDetailRefresh();
                }
            });
        }
    }

    /**
     * Starts or continues the simple list loop. Null or empty ids keep the stored list, as in the
     * deferred loop, but rounds run every 10 seconds and never stop on their own.
     */
    public void startSimpleQuotation(String stockIds, String stockCodes) {
        if (simpleParams == null) {
            simpleParams = new HashMap<>();
        }

        if (!TextUtils.isEmpty(stockIds)) {
            if (!simpleStopped)
                stopSimpleQuotation();
            simpleStopped = false;
            simpleParams.put("stock_id_list", stockIds);
            this.simpleCodeArray = stockIds.split(",");
            this.simpleStockCodes = stockCodes;
        }

        if (ServerConfig.initialized) {
            HttpClient.get().url(ServerConfig.mapHost("http://hq.sinajs.cn/list=" + simpleStockCodes)).tag(SIMPLE_QUOTATION).createCall().execute(new ResponseCallback() {
                @Override
                public void onDataResponse(Object response, int id, int sqn) throws Exception {
                    parseBody((String) response, id, sqn);
                }

                @Override
                public void onError(okhttp3.Call call, Exception e, int id, int sqn) {
                    if (sqn == -1) scheduleSimpleRefresh();
                }

                @Override
                public void onDataError(String body, Exception e, int id) {

                }

                public void parseBody(String data, int id, int sqn) throws Exception {
                    // Each line is labelled with the id at the same position in simpleCodeArray,
                    // read when the reply arrives.
                    String formatData = buildSimpleQuotation(data, simpleCodeArray);
                    sendSimpleQuotation(formatData);
                    scheduleSimpleRefresh();
                }

            });
        } else {
            // Same endpoint as the deferred loop's server path, but called without authentication.
            HttpHelper.getString(SIMPLE_QUOTATION, ApiUrls.MarketApi.quotationList, simpleParams, new StringCallback(false) {
                @Override
                public void onSuccess(String response) throws Exception {
                    sendSimpleQuotation(response);
                    scheduleSimpleRefresh();
                }

                @Override
                public void onFailure(Exception e, int postId, int id) {
                    super.onFailure(e, postId, id);
                    if (postId == -1) scheduleSimpleRefresh();
                }
            });
        }
    }

    /**
     * 获取自选股列表
     */
    public void loadMineStockList() {
        // Replaces the whole local own-stock table with the server's list: deleteAll, then one
        // insert transaction, then the OK broadcast. Any failure the callback reports sends the
        // FAIL broadcast and leaves the table unchanged.
        HttpHelper.postStringWithAuth(this, ApiUrls.MarketApi.userStock, new StringCallback() {
            @Override
            public void onSuccess(String response) throws Exception {
                List<MineStockDBean> mineStockDBeens = GsonUtils.fromJsonList(response, MineStockDBean.class);
                MineStockDBeanDao mineStockDBeanDao = App.instance.getDaoSession().getMineStockDBeanDao();
                mineStockDBeanDao.deleteAll();
                mineStockDBeanDao.insertOrReplaceInTx(mineStockDBeens);
                sendMineStockListOk();
            }

            @Override
            public void onFailure(Exception e, int sqn) {
                super.onFailure(e, sqn);
                sendMineStockListFail();
            }
        });
    }

    /**
     * 获取当前交易市场的交易时间设置
     */
    public void loadTradeSettings() {
        HttpHelper.postJson(this, ApiUrls.MarketApi.configs, new JsonCallback(false) {

            @Override
            public void onError(okhttp3.Call call, Exception e, int id, int sqn) {
                super.onError(call, e, id, sqn);
            }

            @Override
            public void onServerError(int code, String msg, int sqn) {
                super.onServerError(code, msg, sqn);
            }

            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // 在线程池上解析配置数据
                Observable.just(object)
                        .map(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return parseTradeSettings((JSONObject) o);
                            }

                            // Runs on the io scheduler. trade_time must hold two comma-separated
                            // ranges, each with a dash. "A-B,C-D" is stored whole as the market
                            // time and as "A,B/C,D" for the minute chart. Fewer parts throw inside
                            // map, and the subscriber's onError receives the exception.
                            public String parseTradeSettings(JSONObject object) {
                                String tradeTime = object.optString("trade_time");
                                // 做一下简单的拆分操作
                                String[] timeParts = tradeTime.split(",");
                                String[] leftTimeParts = timeParts[0].split("-");
                                String[] rightTimeParts = timeParts[1].split("-");
                                AppSettings.setMarketTradeTime(tradeTime);
                                AppSettings.setMinuChartTime(leftTimeParts[0] + "," + leftTimeParts[1] + "/" + rightTimeParts[0] + "," + rightTimeParts[1]);
                                String mineTradeTime = object.optString("trade_end_time");
                                AppSettings.setMineTradeTime(mineTradeTime);
                                String deferTime = object.optString("prohibited_deferred_time");
                                AppSettings.setDeferTime(deferTime);
                                // The transfer options depend on a non-empty "alipay_account" and
                                // on "is_mobile_bank" equal to "1".
                                AppSettings.setShowZfbTransfer(!StringUtils.isEmpty(object.optString("alipay_account")));
                                // MarketHours receives the same three strings stored above, so
                                // both keep the same values.
                                MarketHours.getInstance().updateTimes(tradeTime, mineTradeTime, deferTime);

                                // 更新默认股票信息
                                AppSettings.setDefaultStockInfo(object.optString("default_stock"));
                                AppSettings.setDailyLimit(object.optString("daily_limit"));
                                AppSettings.setShowWyTransfer("1".equals(object.optString("is_mobile_bank")));
                                AppSettings.setExtendHostUrl(object.optString("register_url"));
                                // 行情数据来源
                                ServerConfig.initialized = object.optInt("source_of_stock") == 1;
                                DateUtils.markTime();
                                // Returns null; onNext receives it and the cast to String passes
                                // null through.
                                return null;
                            }

                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable throwable) {
                            }

                            @Override
                            public void onNext(Object o) {
                                onSettingsParsed((String) o);
                            }

                            public void onSettingsParsed(String data) {

                            }

                        });
            }

        });
    }

    /**
     * The OK and FAIL broadcasts share one Intent, and its action is set again on each send.
     */
    private void sendMineStockListOk() {
        if (mineStockIntent == null) {
            mineStockIntent = new Intent();
        }
        mineStockIntent.setAction(RESPONSE_GET_MINE_STOCK_LIST_OK);
        broadcastManager.sendBroadcast(mineStockIntent);
    }

    private void sendMineStockListFail() {
        if (mineStockIntent == null) {
            mineStockIntent = new Intent();
        }
        mineStockIntent.setAction(RESPONSE_GET_MINE_STOCK_LIST_FAIL);
        broadcastManager.sendBroadcast(mineStockIntent);
    }

    // 简单的行情---------->开始
    private Intent simpleIntent;

    /**
     * The Intent is created once and reused. Each send replaces the "data" extra, so receivers
     * only ever read the latest payload.
     */
    private void sendSimpleQuotation(String formatData) {
        if (simpleIntent == null) {
            simpleIntent = new Intent(RESPONSE_START_SIMPLE_QUOTATION);
        }
        simpleIntent.putExtra("data", formatData);
        broadcastManager.sendBroadcast(simpleIntent);
    }
    // 简单的行情---------->结束

    // 详细行情---------->开始
    private Intent detailIntent;

    /**
     * Reused like simpleIntent; carries the formatted detail string or the server's "quotation"
     * value.
     */
    private void sendDetailQuotation(String data) {
        if (detailIntent == null) {
            detailIntent = new Intent(RESPONSE_START_DETAIL_QUOTATION);
        }
        detailIntent.putExtra("data", data);
        broadcastManager.sendBroadcast(detailIntent);
    }
    // 详细行情---------->结束

    // 递延操盘---------->开始
    private Intent dsellPriceIntent;

    /**
     * Reused like simpleIntent; sent on every deferred reply, the fifth one included.
     */
    private void sendDsellPriceQuotation(String data) {
        if (dsellPriceIntent == null) {
            dsellPriceIntent = new Intent(RESPONSE_START_DSELL_PRICE_QUOTATION_OK);
        }
        dsellPriceIntent.putExtra("data", data);
        broadcastManager.sendBroadcast(dsellPriceIntent);
    }

    private Intent dsellStopIntent;

    /**
     * Carries no data. It is sent only from the fifth-reply path, through the Handler, to tell
     * receivers that the deferred loop has stopped polling.
     */
    private void sendStopDsellQuotation() {
        if (dsellStopIntent == null) {
            dsellStopIntent = new Intent(RESPONSE_STOP_DSELL_QUOTATION);
        }
        broadcastManager.sendBroadcast(dsellStopIntent);
    }
    // 递延操盘---------->结束

    private String buildSimpleQuotation(String quotation, String[] stockCodeArray) {
        // Stays empty unless the text starts with the expected quote prefix.
        String formatedQuotation = "";
        if (!TextUtils.isEmpty(quotation) && quotation.startsWith("var hq_str_")) {
            // Newlines are removed and the text is split on ';', so each element is one "var ..."
            // line. Element i is paired with stockCodeArray[i], which must have at least as many
            // entries as there are lines.
            String linesString = quotation.replaceAll("\n", "");
            String[] linesArray = linesString.split(";");
            StringBuilder buffer = new StringBuilder();
            for (int i = 0; i < linesArray.length; i++) {
                String line = linesArray[i];
                String formatedLine = formatQuoteLine(line, stockCodeArray[i]);
                // Lines rejected by formatQuoteLine come back null and are skipped, so the output
                // has fewer entries rather than empty ones.
                if (!TextUtils.isEmpty(formatedLine)) {
                    buffer.append(formatedLine);
                }
            }
            formatedQuotation = buffer.toString();
        }
        return formatedQuotation;
    }

    /**
     * Turns one quote line into "id,a,b,c;" labelled with prefix, or returns null when the prefix
     * is empty, the line lacks the expected start or the line has no comma.
     */
    private String formatQuoteLine(String line, String prefix) {
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(line) && line.startsWith("var hq_str_") && line.contains(",")) {
            // Takes the text from the opening quote to one character before the end, dropping the
            // closing quote; dataArray[0] therefore still starts with the quote.
            String dataWithQuotation = line.substring(line.indexOf("\""), line.length() - 1);
            String[] dataArray = dataWithQuotation.split(",");
            String lineSb;
            // With exactly six fields, fields 1 to 3 are copied as they stand.
            if (dataArray.length == 6) {
                lineSb = prefix + ","
                        + dataArray[1] + ","
                        + dataArray[2] + ","
                        + dataArray[3] + ";";
            } else {
                // Otherwise the change is field 3 minus field 2, and the percentage is that change
                // over field 2 times 100. With 10.00 and 10.50 the change is 0.50 and the
                // percentage 5.0, giving "id,10.50,0.50,5.00;" when formatTwoDecimals rounds to
                // two places. A zero field 2 gives a non-finite percentage in double arithmetic.
                double base = NumberFormatUtils.parseDouble(dataArray[2]);
                double increase = NumberFormatUtils.parseDouble(dataArray[3]) - base;
                double fluctuant = increase / base * 100;
                LogUtils.e("StockAgent", dataArray[0] + "," + dataArray[3] + "," + increase + "," + fluctuant);
                lineSb = prefix + ","
                        + dataArray[3] + ","
                        + NumberFormatUtils.formatTwoDecimals(increase) + ","
                        + NumberFormatUtils.formatTwoDecimals(fluctuant) + ";";
            }
            return lineSb;
        } else {
            return null;
        }
    }

    private String formatDetailQuote(String quotation) {
        String lineSb = "";
        if (!TextUtils.isEmpty(quotation) && quotation.startsWith("var hq_str_")) {
            // Handles one stock only and drops the final two characters, the closing quote and the
            // character after it. The indexes below require at least 30 fields.
            String dataWithQuotation = quotation.substring(quotation.indexOf("\""), quotation.length() - 2);
            String[] dataArray = dataWithQuotation.split(",");
            // Same change and percentage as in formatQuoteLine, but here the percentage comes
            // before the change in the output.
            double base = NumberFormatUtils.parseDouble(dataArray[2]);
            double increase = NumberFormatUtils.parseDouble(dataArray[3]) - base;
            double fluctuant = increase / base * 100;
            StringBuilder optionBuffer = new StringBuilder();
            // Order: field 3, percentage, change, fields 4 and 5, field 8 without its last two
            // characters ("0" if it has two or fewer), field 9, odd fields 11 to 19, then odd
            // fields 29 down to 21. Example: field 8 "12345" becomes "123".
            optionBuffer.append(dataArray[3]).append(",")
                    .append(NumberFormatUtils.formatTwoDecimals(fluctuant)).append(",")
                    .append(NumberFormatUtils.formatTwoDecimals(increase)).append(",")
                    .append(dataArray[4]).append(",")
                    .append(dataArray[5]).append(",")
                    .append(dataArray[8].length() > 2 ? dataArray[8].substring(0, dataArray[8].length() - 2) : "0").append(",")
                    .append(dataArray[9]).append(",")
                    .append(dataArray[11]).append(",")
                    .append(dataArray[13]).append(",")
                    .append(dataArray[15]).append(",")
                    .append(dataArray[17]).append(",")
                    .append(dataArray[19]).append(",")
                    .append(dataArray[29]).append(",")
                    .append(dataArray[27]).append(",")
                    .append(dataArray[25]).append(",")
                    .append(dataArray[23]).append(",")
                    .append(dataArray[21]);
            lineSb = optionBuffer.toString();
        }
        return lineSb;
    }

    /**
     * Holds the service through a WeakReference, so a queued message does not keep it reachable;
     * once the reference is cleared, messages are dropped.
     */
    private static class MainQuoteHandler extends Handler {

        WeakReference<QuotationService> serviceRef;

        MainQuoteHandler(QuotationService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuotationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // Detail and deferred rounds restart with -1 or null, so the stored parameters are
            // reused. The stop code only broadcasts and leaves dsellStopped unchanged.
            switch (msg.what) {
                case DETAIL_QUOTATION:
                    service.startDetailQuotation(-1, null, false);
                    break;
                case DSELL_PRICE_QUOTATION_RESULT:
                    service.startDsellQuotation(null, null);
                    break;
                case DSELL_STOCK_QUOTATION_STOP_MESSAGE:
                    service.sendStopDsellQuotation();
                    break;
            }
        }

    }

    /**
     * Same weak-reference pattern, but it serves only the simple loop's code; any other code is
     * ignored.
     */
    private static class SimpleQuoteHandler extends Handler {

        WeakReference<QuotationService> serviceRef;

        SimpleQuoteHandler(QuotationService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QuotationService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case SIMPLE_QUOTATION:
                    service.startSimpleQuotation(null, null);
                    break;
            }
        }
    }
}
