/*
 * Runs the splash screen: it loads the server config and trading-hour settings, checks the login
 * token, and starts the main screen once all of that is done. initPresenter starts StockService,
 * records the start time and decides whether the token needs refreshing. initData then calls
 * continueStartup, which sends only the requests whose flag is still false. Each success sets its
 * flag and calls tryEnterMain, which opens MainActivity only when all four flags are true, and not
 * before two seconds have passed. Any failure shows the retry text, and tapping it runs
 * continueStartup again.
 */
package com.melvirex.yangguangdao.activity.account.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.base.activities.BaseActivity;
import com.melvirex.yangguangdao.activity.main.MainActivity;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.service.StockService;
import com.melvirex.yangguangdao.util.AppUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;
import com.melvirex.yangguangdao.prefs.AppSettings;
import com.melvirex.yangguangdao.storage.JsonFileStore;
import com.melvirex.yangguangdao.d.time.DateUtils;

import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 欢迎页面
 *
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    //本地广播接收器
    private BroadcastReceiver stockListReceiver;

    /**
     * Set in initEvents and set back to null in releaseResources; requestStockList needs it to be
     * non-null.
     */
    private LocalBroadcastManager localBroadcastManager;

    /*显示闪屏的时间*/
    private long startTime;
    /**
     * The shortest time the splash stays on screen, in milliseconds; enterMain compares the time
     * since startTime against it.
     */
    private int minDisplayMillis;

    /*Token是否需要刷新*/
    private boolean needsTokenRefresh;
    /*数据加载完成*/
    private boolean configLoaded, loginChecked, stockListLoaded, tradeTimeLoaded;
    /*Token请求中*/
    private boolean tokenRequesting;
    /*是否不需要再次引导页*/
    private boolean skipGuide;

    /**
     * Shown by every failure path and hidden again by onClick; tapping it retries startup.
     */
    TextView retryText;
    /*点击次数*/
    private int clickCount;
    /*等待进入主页面的计时*/
    private Subscription delaySubscription;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected boolean parseIntent(Bundle args) {
        // The guide is skipped on every launch except the first, because checkFirstLaunch returns
        // true only once.
        skipGuide = !checkFirstLaunch();
        return super.parseIntent(args);
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        /*加载完成标记*/
        stockListLoaded = false;  //我的自选股
        loginChecked = false;     //token登录验证
        configLoaded = false;     //app的基础配置

        // 启动StockService
        AccountManager.getInstance().getCurrentUser();
        Intent service = new Intent(self, StockService.class);
        startService(service);
        // 最短显示时间(ms)
        minDisplayMillis = 2 * 1000;
        // The minimum display time is measured from here, not from when the data arrives.
        startTime = System.currentTimeMillis();

        /*Token是否需要刷新*/
        needsTokenRefresh = checkTokenExpiry();
    }

    @Override
    public void initView() {
        //设置全屏，隐藏状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        retryText = (TextView) findViewById(R.id.tv_retry);
    }

    /**
     * 检测是否第一次进入本App
     */
    private boolean checkFirstLaunch() {
        /*是否第一次启动*/
        boolean isFirstLaunch;
        // -1 means no version has been stored yet, which is taken as the first launch. Storing the
        // current version code makes every later launch return false.
        int appVer = AppSettings.getVersion(-1);
        if (appVer == -1) {
            AppSettings.setVersion(AppUtils.getVersionCode());
            // The first-launch time mark is recorded only on this path.
            DateUtils.markHourTime();
            isFirstLaunch = true;
        } else {
            isFirstLaunch = false;
        }
        return isFirstLaunch;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        retryText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        clickCount++;
        // With one tap the login is simply retried. From the second tap on, if the token still
        // needs refreshing, the app switches to offline mode, so continueStartup no longer waits
        // for the login or the stock list.
        if (clickCount >= 2) {
            //如果登录失败，置为离线
            if (needsTokenRefresh) useOfflineMode();
        }

        //取消所有请求，隐藏TextView
        HttpHelper.cancel(this);
        retryText.setVisibility(View.GONE);

        //再次请求
        continueStartup();
    }

    @Override
    public void initData() {
        super.initData();

        //获得appConfig
        continueStartup();

        //是否需要跳过数据直接进入主页面？
        tryEnterMain();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        localBroadcastManager = LocalBroadcastManager.getInstance(self);
        // An ok broadcast marks the stock list loaded and may open the main screen. A fail
        // broadcast leaves it unloaded and shows the retry text. Both clear tokenRequesting, so a
        // later continueStartup may ask again.
        stockListReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                /*收到stock list OK的消息*/
                if (intent.getAction().equals("response_get_mine_stock_list_ok")) {
                    stockListLoaded = true;
                    tokenRequesting = false;
                    tryEnterMain();
                } else if (intent.getAction().equals("response_get_mine_stock_list_fail")) {
                    stockListLoaded = false;
                    tokenRequesting = false;

                    ToastUtils.showMessage("出错");
                    retryText.setVisibility(View.VISIBLE);
                }
            }
        };

        // One receiver is registered for both actions; onReceive tells them apart by the intent's
        // action.
        localBroadcastManager.registerReceiver(stockListReceiver, new IntentFilter("response_get_mine_stock_list_fail"));
        localBroadcastManager.registerReceiver(stockListReceiver, new IntentFilter("response_get_mine_stock_list_ok"));
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();

        /*取消注册接收器*/
        if (localBroadcastManager != null && stockListReceiver != null) {
            localBroadcastManager.unregisterReceiver(stockListReceiver);
        }
        localBroadcastManager = null;
        if (delaySubscription != null) {
            delaySubscription.unsubscribe();
        }
    }


    /**
     * 请求服务器，获取endTime，token等信息
     */
    private void continueStartup() {
        // Each fetch is guarded by its own flag, so a retry only asks again for what has not
        // succeeded yet.
        if (!configLoaded) fetchAppConfig();

        if (!tradeTimeLoaded) fetchTradeTime();

        //获取Token
        if (needsTokenRefresh) {
            if (!loginChecked) refreshToken();
            else if (!tokenRequesting && !stockListLoaded) {
                tokenRequesting = true;
                requestStockList();
            }
        } else {
            stockListLoaded = true;
            loginChecked = true;
        }
        //准备进入主activity
        tryEnterMain();
    }

    /**
     * 获取服务器配置
     */
    private void fetchAppConfig() {
        if (!configLoaded) {
            // configLoaded is set only after all five saves succeed. getString throws when a key
            // is missing, so in that case the config stays unloaded and the next continueStartup
            // asks for it again.
            HttpHelper.postJson(self, ApiUrls.MarketApi.wapIndex, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json) throws Exception {
                    AppSettings.setCustomerPhone(json.optString("support_hotline"));
                    AppSettings.setUserGuideUrl(json.optString("help_url"));
                    JsonFileStore.saveJson(self, "banner", json.getString("banners"));
                    JsonFileStore.saveJson(self, "news", json.getString("news"));
                    JsonFileStore.saveJson(self, "policies", json.getString("policies"));
                    JsonFileStore.saveJson(self, "cowman", json.getString("cowman"));
                    JsonFileStore.saveJson(self, "recommended", json.getString("recommended"));

                    configLoaded = true;
                    tryEnterMain();
                }

                @Override
                public void onFailure(Exception e, int errCode, int errId) {
                    super.onFailure(e, errCode, errId);
                    // An error code of -1 shows the no-network message; any other code shows the
                    // unstable-network message.
                    ToastUtils.showMessage(getString(errCode == -1 ? R.string.no_network : R.string.instability_network));

                    retryText.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 刷新Token
     */
    private void refreshToken() {
        HttpHelper.getJson(self, ApiUrls.UserApi.tokenRefresh, new JsonCallback(false) {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                // The new token and its lifetime are stored through AccountManager before the
                // stock list is requested.
                String token = response.optString("token");
                long validTimeSpan = response.optLong("expires_in");
                AccountManager.getInstance().setTokenAndValidTimeSpan(token, validTimeSpan);

                tokenRequesting = true;
                requestStockList();

                // loginChecked becomes true, but stockListLoaded is reset to false, so
                // tryEnterMain still waits for the ok broadcast.
                loginChecked = true;
                stockListLoaded = false;
                tryEnterMain();
            }

            @Override
            public void onFailure(Exception e, int errCode, int errId) {
                super.onFailure(e, errCode, errId);

                //网络错误提示
                ToastUtils.showMessage(getString(errCode == -1 ? R.string.no_network : R.string.instability_network));
                retryText.setVisibility(View.VISIBLE);

                // With no network (-1) the user can retry the login. Any other failure drops
                // straight into offline mode, so the next retry skips the login.
                if (-1 != errCode) useOfflineMode();
            }
        });
    }

    /**
     * Marks the login and stock-list steps as done and logs the user out, so startup then waits
     * only for the config and the trading hours.
     */
    private void useOfflineMode() {
        needsTokenRefresh = false;
        stockListLoaded = true;
        loginChecked = true;

        //以离线方式继续
        AccountManager.getInstance().logout();
    }

    /**
     * 获取我的自选股列表
     */
    private void requestStockList() {
        // Sends a local broadcast asking for the user's stock list. The answer comes back through
        // the ok or fail actions that stockListReceiver handles.
        Intent intent = new Intent("request_get_mine_stock_list");
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * 获取配置
     */
    private void fetchTradeTime() {
        if (tradeTimeLoaded) return;

        //Configs
        HttpHelper.postJson(this, ApiUrls.MarketApi.configs, new JsonCallback(false) {
            @Override
            public void onSuccess(JSONObject json) throws Exception {
                // The response is parsed on an io thread and the result is handled on the main
                // thread. tradeTimeLoaded is set only in onCompleted, so a failed parse leaves the
                // flag false and shows retryText through onError.
                Observable.just(json)
                        .map(new Func1() {
                            @Override
                            public Object call(Object o) {
                                return parseTradeTime((JSONObject) o);
                            }

                            public String parseTradeTime(JSONObject json) {
                                // 交易时间
                                String tradeTime = json.optString("trade_time");
                                // trade_time must hold at least two comma-separated start-end
                                // ranges, or slots[1] throws and onError runs. For example,
                                // "09:30-11:30,13:00-15:00" gives the minute-chart string
                                // "09:30,11:30/13:00,15:00".
                                String[] slots = tradeTime.split(",");
                                String[] slotStart = slots[0].split("-");
                                String[] slotEnd = slots[1].split("-");
                                AppSettings.setMarketTradeTime(tradeTime);
                                AppSettings.setMinuChartTime(slotStart[0]+","+slotStart[1]+"/"+slotEnd[0]+","+slotEnd[1]);

                                // 我的账户（交易时间）
                                String endTime = json.optString("trade_end_time");
                                AppSettings.setMineTradeTime(endTime);

                                //禁止递延时间
                                String defer = json.optString("prohibited_deferred_time");
                                AppSettings.setDeferTime(defer);

                                // The transfer option is enabled only when alipay_account is
                                // non-empty, and the other transfer option only when
                                // is_mobile_bank is exactly "1".
                                AppSettings.setShowZfbTransfer(!StringUtils.isEmpty(json.optString("alipay_account")));
                                MarketHours.getInstance().updateTimes(tradeTime, endTime, defer);

                                AppSettings.setDefaultStockInfo(json.optString("default_stock"));
                                AppSettings.setDailyLimit(json.optString("daily_limit"));
                                AppSettings.setShowWyTransfer("1".equals(json.optString("is_mobile_bank")));
                                AppSettings.setExtendHostUrl(json.optString("register_url"));

                                //股票数据来源标记
                                ServerConfig.initialized = json.optInt("source_of_stock") == 1;
                                DateUtils.markTime();

                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onNext(Object s) {
                                handleResult((String)s);
                            }

                            @Override
                            public void onCompleted() {
                                tradeTimeLoaded = true;
                                tryEnterMain();
                            }

                            @Override
                            public void onError(Throwable e) {
                                retryText.setVisibility(View.VISIBLE);
                            }

                            public void handleResult(String errorMsg) {
                            }
                        });
            }

            @Override
            public void onError(okhttp3.Call call, Exception error, int id, int status) {
                super.onError(call, error, id, status);

                // An HTTP 401 marks the login and stock-list steps as done, so entry waits only on
                // the config and the trading hours. tradeTimeLoaded stays false, so the retry text
                // is shown as well.
                if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    loginChecked = true;
                    stockListLoaded = true;
                    retryText.setVisibility(View.VISIBLE);
                    tryEnterMain();
                } else {
                    ToastUtils.showMessage(getString(status == -1 ? R.string.no_network : R.string.instability_network));
                    retryText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onServerError(int resultCode, String resultMsg, int id) {
                super.onServerError(resultCode, resultMsg, id);
                ToastUtils.showMessage(getString(resultCode == -1 ? R.string.no_network : R.string.instability_network));
                retryText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 进入主页面
     */
    private void tryEnterMain() {
        // The main screen opens only when all four flags are true; each callback calls this check
        // after setting its own flag.
        if (loginChecked && configLoaded && stockListLoaded && tradeTimeLoaded) {
            enterMain();
        }
    }

    /**
     * 进入到主页面
     */
    private void enterMain() {
        // 确保显示时间足够长
        final long curTime = System.currentTimeMillis();
        long elapsedTime = curTime - startTime;
        // For example, if everything loads 500 ms after startTime, the timer waits the remaining
        // 1500 ms. At 2000 ms or later, the main screen starts right away.
        if(elapsedTime >= minDisplayMillis) {
            MainActivity.start(self, skipGuide);
            self.finish();
        } else {
            //等待
            delaySubscription = Observable.timer(minDisplayMillis - elapsedTime, TimeUnit.MILLISECONDS)
                 .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onDelayElapsed((Long) o);
                    }

                    public void onDelayElapsed(Long elapsedTime) {
                        MainActivity.start(self, skipGuide);
                        self.finish();
                    }
                });
        }
    }

    /*检测是否过期*/
    private boolean checkTokenExpiry() {
        // Starts from false, so a user who is not logged in never needs a refresh.
        needsTokenRefresh = false;

        if (AccountManager.getInstance().isLoggedIn()) {
            long curTime = App.instance.getStoredLong();
            long savedTime = AccountManager.getInstance().getLoginTimeStamp(0L);
            long validTimeSpan = AccountManager.getInstance().getValidTimeSpan(1295999L);
            // The remaining validity (s) is the span (s) minus the time elapsed since login (ms).
            // For example, a span of 100000, a login at 0 and a current time of 50000000 leave 50000.
            long timeInterval = validTimeSpan - (curTime - savedTime) / 1000;

            //剩于时间小于 2 天？
            if (timeInterval < (60 * 60 * 24 * 2)) {
                needsTokenRefresh = true;
            }
        }
        return needsTokenRefresh;
    }
}
