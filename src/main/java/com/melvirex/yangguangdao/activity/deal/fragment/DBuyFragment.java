/*
 * Presents a buy-order form for one stock and keeps its numbers in step with live prices.
 * loadStockConfig fetches the stock's trading configuration, which sets the deposit options, the
 * current price and, through refreshOrderAmounts, the maximum share count, service fee and default
 * take-profit and stop-loss prices. Live quotes are requested by sending local broadcasts and
 * arrive on the same manager through onQuoteReceived, which recomputes those values whenever the
 * price moves. Quotes are started and stopped by visibility, resume and pause, and by polling
 * ticks against market hours. validateOrder gates submitOrder, and clicks do nothing useful until
 * the configuration has loaded.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nhtzj.common.listener.SimpleTextWatcher;
import com.nhtzj.common.log.LogUtils;
import com.nhtzj.common.widget.SwitchButton;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.App;
import com.melvirex.yangguangdao.activity.account.AccountManager;
import com.melvirex.yangguangdao.activity.account.login.LoginActivity;
import com.melvirex.yangguangdao.activity.account.wallet.WalletActivity;
import com.melvirex.yangguangdao.activity.base.fragments.PollingFragment;
import com.melvirex.yangguangdao.activity.deal.adapter.TagSelectAdapter;
import com.melvirex.yangguangdao.activity.deal.dialog.ChangeStockVolDialog;
import com.melvirex.yangguangdao.activity.deal.view.ChartView;
import com.melvirex.yangguangdao.activity.group.create.CreateGroupActivity;
import com.melvirex.yangguangdao.activity.search.SearchActivity;
import com.melvirex.yangguangdao.activity.webview.activity.WebActivity;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.api.ApiUrls.AgreementUrls;
import com.melvirex.yangguangdao.api.ApiUrls.MarketApi;
import com.melvirex.yangguangdao.api.ApiUrls.SimulationApi;
import com.melvirex.yangguangdao.api.ApiUrls.TradeApi;
import com.melvirex.yangguangdao.api.ApiUrls.WalletApi;
import com.melvirex.yangguangdao.bean.DaoSession;
import com.melvirex.yangguangdao.bean.stock.MineStockDBean;
import com.melvirex.yangguangdao.bean.stock.MineStockDBeanDao;
import com.melvirex.yangguangdao.bean.stock.StockConfBean;
import com.melvirex.yangguangdao.bean.stock.StockDBean;
import com.melvirex.yangguangdao.bean.stock.StockDBeanDao;
import com.melvirex.yangguangdao.common.widget.listview.NGridView;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DialogUtils;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ToastUtils;
import com.melvirex.yangguangdao.util.ViewUtils;
import com.melvirex.yangguangdao.json.GsonUtils;
import com.melvirex.yangguangdao.markettime.MarketHours;
import com.melvirex.yangguangdao.d.navigation.SimpleBackNavigator;
import com.melvirex.yangguangdao.d.time.DateUtils;
import com.melvirex.yangguangdao.d.time.ServerClock;
import com.melvirex.yangguangdao.widget.NItemView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Request;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Fragment holding all order-entry state in fields shared by the text watchers, click handlers,
 * broadcast receiver and network callbacks, all of which run on the main thread except the
 * watchlist database work.
 */
public class DBuyFragment extends PollingFragment {

    /**
     * Backs the grid of suggested deposit amounts; its selected position is kept in line with
     * selectedDepositIndex.
     */
    private TagSelectAdapter suggestionAdapter;
    /**
     * Current price. It is -1 before the first configuration arrives, which makes onViewClicked
     * refuse every action; switchStock sets it to 0 instead.
     */
    private double nowPrice;
    /**
     * Market prefix ("sz", "sh" or empty) joined to the stock code to form the key sent with quote
     * requests and passed to the chart.
     */
    private String marketPrefix;
    /**
     * Built once in initData and reused; startQuotation overwrites its extras each time before
     * sending.
     */
    private Intent startQuotationIntent;
    private Intent stopQuotationIntent;
    /**
     * quotationRunning tracks whether a start broadcast was the last one sent; resumed and
     * isUserVisible must both be true before quotes start from either lifecycle path.
     */
    private boolean quotationRunning, chartShown, resumed, isUserVisible;
    private String openDetailText, hideDetailText;
    @BindView(R.id.bt_add_del)
    ImageView btAddDel;
    /**
     * Identity of the stock being traded; replaced together by loadStockFromDb or switchStock.
     */
    private long stockId;
    private int marketFlag;
    private String stockCode, stockName;
    /**
     * Server configuration for the current stock. It stays null until the purchase request
     * succeeds, and every amount calculation is skipped while it is null.
     */
    private StockConfBean stockConfig;
    /**
     * Absolute and percentage price change, shown in the header and used to pick the trend colour.
     */
    private double floating, floatingPercent;

    @BindView(R.id.tv_serve_money)
    TextView tvServeMoney;

    @BindView(R.id.et_up)
    EditText etUp;
    @BindView(R.id.iv_up_reduce)
    ImageView ivUpReduce;
    @BindView(R.id.iv_up_add)
    ImageView ivUpAdd;

    @BindView(R.id.tv_up_percent)
    TextView tvUpPercent;
    @BindView(R.id.et_down)
    EditText etDown;
    @BindView(R.id.iv_down_reduce)
    ImageView ivDownReduce;
    @BindView(R.id.iv_down_add)
    ImageView ivDownAdd;
    @BindView(R.id.tv_buy_count)
    TextView tvBuyCount;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_deferred_fee)
    TextView tvDeferredFee;
    @BindView(R.id.tv_down_percent)
    TextView tvDownPercent;

    @BindView(R.id.ngv_recommend_earnest_money)
    NGridView ngvRecommendEarnestMoney;
    @BindView(R.id.et_earnest_money)
    EditText etEarnestMoney;
    @BindView(R.id.tv_recommend_amount)
    TextView tvRecommendAmount;
    @BindView(R.id.tv_hint_earnest)
    TextView tvHintEarnest;
    @BindView(R.id.tv_hint_sale_time)
    TextView tvHintSaleTime;
    @BindView(R.id.sb_auto_postpone)
    SwitchButton sbAutoPostpone;
    @BindView(R.id.niv_discounts)
    NItemView nivDiscounts;

    @BindView(R.id.tv_stock_name)
    TextView tvStockName;
    @BindView(R.id.tv_stock_code)
    TextView tvStockCode;

    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_floating)
    TextView tvFloating;
    @BindView(R.id.tv_floating_percent)
    TextView tvFloatingPercent;

    @BindView(R.id.tv_market_value)
    TextView tvMarketValue;
    /**
     * Service fee in whole units, computed as purchase amount times the service-fee ratio and
     * truncated; it is sent with the order and added to the deposit for the balance check.
     */
    private long tradeFee;
    /**
     * Format strings from resources, loaded once in initData and filled by String.format with the
     * Chinese locale.
     */
    private String countFormat, marketValueFormat, serviceFeeFormat, deferredFeeFormat, saleTimeFormat;
    /**
     * Price before the latest quote, used only to skip recalculation when a quote leaves the price
     * unchanged.
     */
    private double lastPrice;
    /**
     * Latest quote split on commas; kept so a chart inflated later can be seeded with it.
     */
    private String[] quoteData;
    @BindView(R.id.vs_top_detail)
    ViewStub vsChartView;
    /**
     * Created lazily from the view stub the first time the detail section is opened.
     */
    private ChartView chartView;
    /**
     * skipTextWatch is set just before the deposit field is filled programmatically so the watcher
     * skips exactly one recalculation.
     */
    private boolean chartRefreshPending, skipTextWatch;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver quotationReceiver;
    /**
     * Deposit amounts parsed from the configuration's comma-separated list; validateOrder treats
     * the first as the minimum and the last as the maximum.
     */
    private Long[] depositOptions;
    /**
     * Deposit currently entered or selected; it divides every take-profit and stop-loss ratio.
     */
    private long earnestMoney;
    /**
     * Share counts, always whole multiples of 100 when computed here; quantity may be lowered by
     * the user through the dialog.
     */
    private long quantity, maxQuantity;
    /**
     * upMinPrice is the lowest allowed take-profit price and downMaxPrice the highest allowed
     * stop-loss price; downPrice doubles as the lower bound of the stop-loss field.
     */
    private double upPrice, downPrice, upMinPrice, downMaxPrice;
    @BindView(R.id.v_holder_center)
    View vHolderCenter;
    /**
     * upEditing and downEditing record that a price stepper was used, and keyboardShown that the
     * soft keyboard covers part of the window; onQuoteReceived reads them to decide whether to
     * keep user-edited prices.
     */
    private boolean showImmediately, keyboardShown, watchlistSynced, quoteAllowed, upEditing, downEditing;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_hint_price)
    TextView tvHintBalance;
    @BindView(R.id.tv_need_pay)
    TextView tvNeedPay;
    /**
     * Spendable balance, real or simulated according to the account type, compared against fee
     * plus deposit before submitting.
     */
    private double availableBalance;
    @BindView(R.id.tv_submit_order)
    TextView tvSubmitOrder;
    @BindView(R.id.cb_contract)
    CheckBox cbContract;
    @BindView(R.id.tv_contract)
    TextView tvContract;
    @BindView(R.id.tv_hide_show)
    TextView tvHideShow;

    /**
     * trendColor caches the colour last applied so text colours are only reset when the sign of
     * the change flips; tradeType 1 selects real-money endpoints and balance.
     */
    private int trendColor, tradeType;
    /**
     * isRealAccount selects wallet endpoints and prompts; inWatchlist drives the add/remove icon.
     */
    private boolean isRealAccount, inWatchlist;
    /**
     * Reused for every watchlist add or remove request, with only the id entry overwritten.
     */
    private String watchlistUrl;
    private HashMap<String, String> watchlistParams;
    private MineStockDBeanDao mineStockDao;
    private StockDBeanDao stockDao;

    /**
     * Stop ratios are sent with the order and are always relative to the deposit, not to the trade
     * value.
     */
    private double deferredFee, stopProfitRatio, stopLossRatio;
    /**
     * Host activity callback, required in onAttach and cleared in onDetach.
     */
    private OnInteractionListener interactionListener;

    // 信用金最小单位的位数
    private int depositDigits;
    // 信用金Hint格式
    private String earnestHintFormat;
    // 推荐金额选中位置
    private int selectedDepositIndex;
    /**
     * Set when the user confirms a custom share count in the dialog, so refreshOrderAmounts keeps
     * that count instead of resetting it to the maximum.
     */
    private boolean priceManual;
    /**
     * True only while the fragment is resumed and visible; polling ticks restart quotes only in
     * that state.
     */
    private boolean isForeground;
    /**
     * Reused request parameters for the configuration request, holding only the stock id.
     */
    private HashMap<String, String> requestParams;

    /**
     * Packs the stock identity, trade type and display flag into arguments that initData reads
     * back under the same keys.
     */
    public static DBuyFragment newInstance(long stockId, int marketFlag,
                                           String stockCode, String stockName,
                                           int trade_type, boolean showImmediately) {
        Bundle bundle = new Bundle();
        bundle.putLong("id", stockId);
        bundle.putInt("marketFlag", marketFlag);
        bundle.putString("code", stockCode);
        bundle.putString("name", stockName);
        bundle.putInt("vora", trade_type);
        bundle.putBoolean("showImmediately", showImmediately);

        DBuyFragment dBuyFragment = new DBuyFragment();
        dBuyFragment.setArguments(bundle);
        return dBuyFragment;
    }

    /**
     * Restarts quotes and balance only when already resumed, because the visibility hint can
     * arrive before onResume; hiding always stops quotes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (resumed) {
                LogUtils.e("t", "setUserVisibleHint");
                isForeground = true;
                startQuotation();
                loadBalance();
            }
        } else {
            isForeground = false;
            stopQuotation();
        }
    }

    /**
     * Reads the arguments, prepares database access, intent templates, cached balance and format
     * strings. A missing market flag defaults to -1, which together with an empty code or name
     * sends the lookup to the local stock table.
     */
    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        if (bundle != null) {
            stockId = bundle.getLong("id");
            marketFlag = bundle.getInt("marketFlag", -1);
            marketPrefix = getMarketPrefix(marketFlag);
            stockCode = bundle.getString("code");
            stockName = bundle.getString("name");
            tradeType = bundle.getInt("vora");
            showImmediately = bundle.getBoolean("showImmediately", true);
        }

        // Sentinel meaning no price yet, checked by onViewClicked.
        nowPrice = -1;
        openDetailText = getString(R.string.open_detail);
        hideDetailText = getString(R.string.hide_detail);
        // Real versus simulated mode comes from the trade type here, while the balance read below
        // tests tradeType against 1 directly.
        isRealAccount = MarketHours.getInstance().isRealTradeType(tradeType);
        DaoSession daoSession = App.instance.getDaoSession();
        mineStockDao = daoSession.getMineStockDBeanDao();
        stockDao = daoSession.getStockDBeanDao();

        // 查询本地股票
        if (-1 == marketFlag || TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(stockName)) {
            loadStockFromDb(stockId);
        }

        // 行情开始/停止广播
        startQuotationIntent = new Intent("request_start_detail_quotation");
        stopQuotationIntent = new Intent("stop_detail_quotation");

        // Shows the cached balance immediately so the field is filled before loadBalance returns.
        if (AccountManager.getInstance().isLoggedIn()) {
            if (tradeType == 1) {
                availableBalance = AccountManager.getInstance().getValidBalance();
            } else {
                availableBalance = AccountManager.getInstance().getSimulateValidMoney();
            }
        }

        suggestionAdapter = new TagSelectAdapter(mContext,
                R.layout.item_buy_money_suggest, R.id.tv_tag);
        countFormat = getString(R.string.reg_stock_count);
        marketValueFormat = getString(R.string.reg_stock_market_price);
        serviceFeeFormat = getString(R.string.reg_service_fee);
        deferredFeeFormat = getString(R.string.reg_deferred_fee);
        saleTimeFormat = getString(R.string.reg_sale_time);

        // Initial market-open state, later refreshed on every tick by updateQuotationState.
        quoteAllowed = MarketHours.getInstance().isMarketOpenNow();
        // Default deposit digit count used by the text watcher until a configuration replaces it.
        depositDigits = 4;
        earnestHintFormat = getString(R.string.reg_earest);
    }

    /**
     * Mirrors the visible path of setUserVisibleHint and also applies a chart update deferred by
     * switchStock, clearing the pending flag whether or not the chart exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (isUserVisible) {
            LogUtils.e("t", "onStart");
            isForeground = true;
            startQuotation();
            loadBalance();

            if (chartRefreshPending) {
                if (chartView != null) {
                    chartView.setStock(stockId, marketPrefix + stockCode);
                }
                chartRefreshPending = false;
            }
        }
    }

    /**
     * Leaving the foreground always stops quotes, so no updates are processed while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        isForeground = false;
        // fragment到后台 停止行情
        stopQuotation();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

    }

    /**
     * Maps the market flag to its quote prefix: 0 gives "sz", 1 gives "sh", any other value gives
     * an empty prefix.
     */
    private String getMarketPrefix(int marketFlag) {
        String marketPrefix;
        switch (marketFlag) {
            case 0:
                marketPrefix = "sz";
                break;
            case 1:
                marketPrefix = "sh";
                break;
            default:
                marketPrefix = "";
                break;
        }
        return marketPrefix;
    }

    /**
     * Fills the stock identity from the local stock table. When no row matches, a fixed default
     * stock is used instead, and the prefix is recomputed in both cases.
     */
    private void loadStockFromDb(long id) {
        List<StockDBean> beanList = stockDao.queryBuilder()
                .limit(1)
                .where(StockDBeanDao.Properties.Id.eq(id))
                .list();
        if (beanList != null && beanList.size() > 0) {
            StockDBean stockDBean = beanList.get(0);
            stockId = id;
            marketFlag = stockDBean.getMarketFlag();
            stockName = stockDBean.getName();
            stockCode = stockDBean.getCode();
        } else {
            stockId = 16381;
            marketFlag = 0;
            stockName = "平安银行";
            stockCode = "000001";
        }
        marketPrefix = getMarketPrefix(marketFlag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dbuy;
    }

    /**
     * Builds the form in an order the later steps rely on: the quote receiver, and with it the
     * broadcast manager used by startQuotation, is registered before the configuration request
     * goes out.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        bindSuggestionAdapter();
        // Auto-postpone starts switched on, so the deferred fee is visible by default.
        sbAutoPostpone.setChecked(true);
        // Disables long-press on the deposit field so no selection or paste menu opens there.
        etEarnestMoney.setLongClickable(false);
        bindStockHeader();
        loadWatchlistState(stockId);
        showBalance(availableBalance, true);
        registerQuotationReceiver();
        loadStockConfig(true);
    }

    // 绑定适配器
    private void bindSuggestionAdapter() {
        ngvRecommendEarnestMoney.setAdapter(suggestionAdapter);
    }

    /**
     * Unregistering drops quote responses and login broadcasts once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterQuotationReceiver();
        stopQuotation();
    }

    /**
     * Each polling tick passes its time to the market-hours check, which starts or stops quotes.
     */
    @Override
    protected void onTick(long tick) {
        updateQuotationState(tick);
    }

    /**
     * Attaches the listeners that turn edits, suggestion taps and stepper taps into
     * recalculations.
     */
    @Override
    public void onViewLoaded() {
        super.onViewLoaded();

        sbAutoPostpone.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // INVISIBLE rather than GONE keeps the fee row's space, so the layout does not
                // shift when toggled.
                tvDeferredFee.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            }
        });

        // Pads and parses the deposit as it is typed, then recalculates the order.
        etEarnestMoney.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            // Example with depositDigits 4: typing "5" into an empty field appends "000" to give
            // "5000" and puts the caret after the 5, so the next digit typed gives "52000". The
            // append re-enters this watcher with four characters, so padding happens once.
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // A lone zero is removed, so the amount can never start with 0.
                if ("0".equals(s.toString())) {
                    s.clear();
                } else {
                    // Padding covers depositDigits from 2 to 6; any other digit count appends
                    // nothing.
                    if (s.length() == 1) {
                        switch (depositDigits - 1) {
                            case 5:
                                s.append("00000");
                                break;
                            case 4:
                                s.append("0000");
                                break;
                            case 3:
                                s.append("000");
                                break;
                            case 2:
                                s.append("00");
                                break;
                            case 1:
                                s.append("0");
                                break;
                        }
                        etEarnestMoney.setSelection(1);
                    }
                    // Without a configuration there is nothing to compute, so only the padding
                    // applies.
                    if (null == stockConfig) {
                        return;
                    }
                    // Consumes the flag set by loadStockConfig so that programmatic fill does not
                    // trigger a second recalculation.
                    if (skipTextWatch) {
                        skipTextWatch = false;
                    } else {
                        // A typed deposit discards manual quantity and price edits, so the
                        // quantity returns to the maximum and both prices are recomputed; the
                        // suggestion highlight is synced to the new value.
                        earnestMoney = NumberFormatUtils.parseLong(s.toString());
                        resetEditFlags();
                        refreshOrderAmounts(true, false);
                    }
                }
            }
        });

        // Any key press in the deposit field also clears the manual-edit flags.
        etEarnestMoney.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                resetEditFlags();
                // 监听退格键
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Example with depositDigits 4: backspace with "5000" and the caret after the
                    // 5 clears the whole field instead of leaving "000".
                    Editable id = etEarnestMoney.getText();
                    if (id.length() <= depositDigits
                            && etEarnestMoney.getSelectionStart() > 0) {
                        id.clear();
                        return true;
                    }
                }
                return false;
            }
        });

        // Tapping a suggestion fills the deposit field; that setText runs the watcher, which
        // recalculates the order.
        ngvRecommendEarnestMoney.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the already selected suggestion does nothing.
                if (selectedDepositIndex != position) {
                    selectedDepositIndex = position;
                    suggestionAdapter.setSelectedPosition(selectedDepositIndex);
                    etEarnestMoney.setText(String.valueOf(earnestMoney = depositOptions[position]));
                    // Puts the caret after the significant digits: for "20000" with depositDigits
                    // 4, 5 - 4 + 1 gives position 2.
                    etEarnestMoney.setSelection(etEarnestMoney.length() - depositDigits + 1);
                }
            }
        });

        // Every change to the take-profit text, whether typed, stepped or set by refreshUpPrice,
        // re-enables the steppers and recomputes the take-profit ratio; only the lower bound
        // upMinPrice limits it.
        etUp.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                double price = NumberFormatUtils.parseDoubleSafe(s.toString());
                updatePriceRange(price, ivUpReduce, ivUpAdd, Long.MAX_VALUE,
                        upMinPrice, tvUpPercent, true);
            }
        });

        // The stop-loss field is bounded below by downPrice and above by downMaxPrice.
        etDown.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                double price = NumberFormatUtils.parseDoubleSafe(s.toString());
                updatePriceRange(price, ivDownReduce, ivDownAdd, downMaxPrice,
                        downPrice, tvDownPercent, false);
            }
        });

        // Detects the soft keyboard: when the visible frame ends above the root view's bottom,
        // something covers the window.
        ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //r will be populated with the coordinates of your view that area still visible.
                hostActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                int heightDiff = hostActivity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;
                // Any positive difference counts as shown; onQuoteReceived combines this with
                // field focus.
                keyboardShown = heightDiff > 0;
            }
        };
        // Registered on a view inside this layout, so the check runs on every layout pass of the
        // form.
        tvBalance.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Handles every form action, but only after the configuration and a price exist; until then it
     * shows a loading toast.
     */
    @OnClick({R.id.iv_down_reduce, R.id.tv_buy_count, R.id.tv_recommend_amount, R.id.bt_add_del,
            R.id.iv_down_add, R.id.ll_search, R.id.tv_submit_order, R.id.tv_contract, R.id.tv_hide_show,
            R.id.iv_up_reduce, R.id.iv_up_add, R.id.tv_market_value})
    public void onViewClicked(View view) {
        // After switchStock, nowPrice is 0 but stockConfig is null, so actions stay blocked until
        // the new configuration arrives.
        if (nowPrice != -1 && null != stockConfig) {
            switch (view.getId()) {
                case R.id.iv_down_reduce:
                    downEditing = true;
                    // Steps of 0.01 mark the price as user-edited, so the next quote keeps it and
                    // only recomputes ratios.
                    stepDownText(etDown.getText(), 0.01, downPrice);
                    break;
                case R.id.tv_buy_count:
                case R.id.tv_market_value:
                    showTradeDialog();
                    break;
                case R.id.iv_down_add:
                    downEditing = true;
                    stepUpText(etDown.getText(), 0.01, downMaxPrice);
                    break;
                case R.id.ll_search:
                    // Quotes stop while search is open and restart through onResume or
                    // reloadStock.
                    SearchActivity.startForResult(fragment, 65295);
                    stopQuotation();
                    break;
                case R.id.iv_up_reduce:
                    upEditing = true;
                    stepDownText(etUp.getText(), 0.01, upMinPrice);
                    break;
                case R.id.iv_up_add:
                    upEditing = true;
                    stepUpText(etUp.getText(), 0.01, Long.MAX_VALUE);
                    break;
                case R.id.bt_add_del:
                    toggleWatchlist(stockId, !inWatchlist);
                    break;
                case R.id.tv_recommend_amount:
                    // Resets the quantity to the maximum and recomputes both prices; it does
                    // nothing if the quantity is already the maximum.
                    if (quantity != maxQuantity) {
                        applyQuantityAndRecalc(nowPrice, maxQuantity);
                    }
                    break;
                case R.id.tv_submit_order:
                    if (validateOrder()) {
                        submitOrder();
                    }
                    break;
                case R.id.tv_contract:
                    WebActivity.startWithTitle(hostActivity, AgreementUrls.buyAgreement,
                            getString(R.string.buy_contract));
                    break;
                case R.id.tv_hide_show:
                    toggleChart();
                    break;
            }
        } else {
            ToastUtils.showMessage("数据加载中");
        }
    }

    /**
     * Fails with a RuntimeException at attach time when the host does not implement the callback
     * that onOrderPlaced relies on.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnInteractionListener) {
            this.interactionListener = (OnInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnDBuyInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }


    /**
     * Handles the wallet screen result by rereading the cached real balance from AccountManager
     * rather than asking the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Same request code as the one passed to WalletActivity in validateOrder.
                case 65296:
                    availableBalance = AccountManager.getInstance().getValidBalance();
                    showBalance(availableBalance, false);
                    break;
            }
        }
    }

    /**
     * Clearing these lets the next recalculation overwrite both prices and reset the quantity to
     * the maximum.
     */
    private void resetEditFlags() {
        upEditing = false;
        downEditing = false;
        priceManual = false;
    }

    /**
     * Checks the local watchlist on an io thread and sets the add/remove icon on the main thread
     * when done; on error the icon is left as it was.
     */
    private void loadWatchlistState(long id) {
        Observable.just(id)
                .map(new Func1<Long, Boolean>() {
                    @Override
                    public Boolean call(Long id) {
                        // inWatchlist is written from the io thread and read on the main thread in
                        // onCompleted.
                        inWatchlist = isInWatchlist(id);
                        return inWatchlist;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                        btAddDel.setImageResource(inWatchlist ?
                                R.drawable.icon_search_delete : R.drawable.icon_search_add);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }
                });
    }

    /**
     * Logged-out users are never treated as holding the stock in their watchlist.
     */
    private boolean isInWatchlist(long id) {
        if (AccountManager.getInstance().isLoggedIn()) {
            return mineStockDao.queryBuilder()
                    .where(MineStockDBeanDao.Properties.Id.eq(id))
                    .limit(1)
                    .count() > 0;
        } else {
            return false;
        }
    }

    /**
     * 更新行情状态
     */
    private void updateQuotationState(long tick) {
        // Starts quotes when the market is open and the fragment is in front, and stops them when
        // it closes; otherwise nothing changes.
        quoteAllowed = MarketHours.getInstance().isMarketOpenAt(tick);
        if (quoteAllowed && !quotationRunning && isForeground) {
            startQuotation();
        } else if (!quoteAllowed && quotationRunning) {
            stopQuotation();
        }
    }

    /**
     * One receiver handles quote responses and login events. A login reloads the configuration
     * without resetting the form, which only refreshes the deferred-fee ratio when a configuration
     * already exists.
     */
    private void registerQuotationReceiver() {
        localBroadcastManager = LocalBroadcastManager.getInstance(hostActivity);
        quotationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("response_start_detail_quotation")) {
                    // A response arriving after the market closed sends a stop, but its data is
                    // still applied.
                    if (!quoteAllowed) {
                        stopQuotation();
                    }
                    if (intent.hasExtra("data")) {
                        String datastr = intent.getStringExtra("data");
                        onQuoteReceived(datastr);
                    }
                } else if (intent.getAction().equals("login_success")) {
                    loadStockConfig(false);
                }
            }
        };
        // Two separate filters register the same receiver, so unregisterQuotationReceiver removes
        // both with one call.
        localBroadcastManager.registerReceiver(quotationReceiver, new IntentFilter("response_start_detail_quotation"));
        localBroadcastManager.registerReceiver(quotationReceiver, new IntentFilter("login_success"));
    }

    /**
     * Nulling the manager makes a later stopQuotation send nothing.
     */
    private void unregisterQuotationReceiver() {
        if (localBroadcastManager != null && quotationReceiver != null) {
            localBroadcastManager.unregisterReceiver(quotationReceiver);
        }
        localBroadcastManager = null;
    }

    /**
     * Requests the purchase configuration. With shouldReset true, or no configuration yet, the
     * whole form is rebuilt; otherwise only the deferred-fee ratio is updated from the response.
     */
    private void loadStockConfig(final boolean shouldReset) {
        if (null == requestParams) {
            requestParams = new HashMap<>();
        }
        requestParams.put("id", String.valueOf(stockId));

        HttpHelper.getJsonWithAuth(fragment, MarketApi.purchase, requestParams,
                new JsonCallback(false) {
                    @Override
                    public void onSuccess(JSONObject json) throws Exception {

                        // Full rebuild: price, change, deposit options, default amounts, header
                        // and auto-sale hint all come from this response.
                        if (shouldReset || stockConfig == null) {
                            stockConfig = GsonUtils.fromJsonString(json.toString(), StockConfBean.class);
                            // The server's time is handed to the shared clock.
                            ServerClock.getInstance().setServerTime(stockConfig.getServerTime());
                            if (chartView != null) {
                                chartView.setPriceLimits(stockConfig.getOpenPrice(), stockConfig.getClosePrice(),
                                        stockConfig.getUpLimit(), stockConfig.getDownLimit());
                            }
                            resetEditFlags();
                            nowPrice = stockConfig.getCurPrice();
                            floating = stockConfig.getFloating();
                            floatingPercent = stockConfig.getFloatingPercent();

                            // Example deposit "2000,5000,10000": the field shows 2000,
                            // depositDigits becomes 4, options are [2000, 5000, 10000] and the
                            // hint shows 1000 as the step. validateOrder then accepts multiples of
                            // 1000 from 2000 to 10000.
                            String deposit = stockConfig.getDeposit();
                            String[] depostiStrings = deposit.split(",");
                            // Set before filling the field so the watcher skips this programmatic
                            // change.
                            skipTextWatch = true;
                            etEarnestMoney.setText(depostiStrings[0]);
                            // The digit count of the first option drives padding, backspace
                            // clearing and the required multiple.
                            depositDigits = depostiStrings[0].length();
                            depositOptions = new Long[depostiStrings.length];
                            for (int i = 0, size = depostiStrings.length; i < size; i++) {
                                depositOptions[i] = Long.parseLong(depostiStrings[i]);
                            }

                            tvHintEarnest.setText(String.format(Locale.CHINA, earnestHintFormat,
                                    (int) Math.pow(10, (depositDigits - 1))));

                            // Selects the first option explicitly, since the watcher skipped its
                            // recalculation.
                            earnestMoney = depositOptions[0];
                            selectedDepositIndex = 0;
                            suggestionAdapter.clear();
                            suggestionAdapter.setSelectedPosition(selectedDepositIndex);
                            suggestionAdapter.addAll(depostiStrings);
                            // Computes maximum quantity, fee and default prices before refreshing
                            // the quote header, which reuses the new maximum.
                            refreshOrderAmounts(false, false);
                            refreshQuoteDisplay();
                            tvHintSaleTime.setText(String.format(Locale.CHINA, saleTimeFormat, stockConfig.getAutoSaleTime()));
                        } else {
                            // Only the deferred-fee ratio is taken, and the fee is recomputed for
                            // the current price and quantity.
                            stockConfig.setDeferredFeeRatio(json.optDouble("deferred_fee_ratio"));
                            refreshDeferredFee(nowPrice, quantity);
                        }

                    }

                    @Override
                    public void onFailure(Exception e, int id) {
                        super.onFailure(e, id);
                    }
                });
    }

    /**
     * Inflates the chart the first time it is shown, seeding it with the stock key, price limits
     * and any quote already received; later toggles only change visibility.
     */
    private void toggleChart() {
        if (!chartShown) {
            if (chartView == null) {
                View chartRoot = vsChartView.inflate();
                chartView = ((ChartView) chartRoot.findViewById(R.id.chartview));
                chartView.setFragmentManager(getChildFragmentManager());
                chartView.setStock(stockId, marketPrefix + stockCode);
                if (stockConfig != null) {
                    chartView.setPriceLimits(stockConfig.getOpenPrice(), stockConfig.getClosePrice(),
                            stockConfig.getUpLimit(), stockConfig.getDownLimit());
                }
                if (quoteData != null) {
                    chartView.updateMinuteQuote(quoteData);
                }
            }
            vsChartView.setVisibility(View.VISIBLE);
            chartShown = true;
            tvHideShow.setText(hideDetailText);
        } else {
            chartShown = false;
            vsChartView.setVisibility(View.GONE);
            tvHideShow.setText(openDetailText);
        }
    }

    /**
     * Looks the stock up locally, starts quotes for it, then rebuilds the form through switchStock
     * with the values just loaded.
     */
    public void reloadStock(long id) {
        loadStockFromDb(id);
        startQuotation();
        switchStock(id, marketFlag, stockCode, stockName);
    }

    /**
     * Replaces the current stock and clears everything derived from the old one; the chart update
     * waits for onResume.
     */
    public void switchStock(long id, int marketFlag, String code, String name) {
        this.stockId = id;
        this.marketFlag = marketFlag;
        this.stockCode = code;
        this.stockName = name;
        // Clearing the configuration blocks clicks and calculations until loadStockConfig
        // repopulates it.
        stockConfig = null;
        nowPrice = 0;
        marketPrefix = getMarketPrefix(this.marketFlag);
        resetPriceDisplay();
        bindStockHeader();
        loadWatchlistState(id);
        // Applied in onResume so a chart switched while the fragment is hidden is updated once it
        // is visible again.
        chartRefreshPending = true;
        loadStockConfig(true);
    }


    /**
     * Recomputes the order from deposit and configuration. Example: price ratio 10 and deposit
     * 2000 give an amount of 20000; with an up-limit price of 11.00, 20000 / 1100 = 18.18,
     * truncated to 18 lots, so 1800 shares; a fee ratio of 0.001 gives a fee of 20 and 2020 to
     * pay.
     */
    private void refreshOrderAmounts(boolean syncSuggestion, boolean updatePercent) {
        if (stockConfig != null) {
            // 购买额度
            long amount = stockConfig.getPriceRatio() * earnestMoney;
            // 可买的最大股数
            if (Math.abs(nowPrice) < 0.001 || Math.abs(stockConfig.getUpLimit()) < 0.001) {
                // A zero price or zero up-limit makes no shares buyable; the share count is
                // otherwise sized by the up-limit price, not the current price.
                maxQuantity = 0;
            } else {
                maxQuantity = (int) ((amount / (stockConfig.getUpLimit() * 100))) * 100;
            }

            // A quantity chosen in the dialog survives recalculation until resetEditFlags clears
            // priceManual.
            quantity = priceManual ? quantity : maxQuantity;
            tradeFee = (long) (amount * stockConfig.getServiceFeeRatio());
            tvServeMoney.setText(String.format(Locale.CHINA, serviceFeeFormat, tradeFee));
            // The amount due is the fee plus the deposit, the same sum validateOrder compares with
            // the balance.
            tvNeedPay.setText(String.valueOf(tradeFee + earnestMoney));
            applyQuantity(nowPrice, quantity);
            // When true, prices the user has edited stay in place and only their ratios change;
            // otherwise both prices are reset to defaults.
            if (updatePercent) {
                updatePercents(nowPrice, quantity);
            } else {
                refreshUpDownPrices();
            }
            if (syncSuggestion) {
                syncSuggestionSelection(earnestMoney);
            }
        }
    }

    /**
     * Sets the quantity and refreshes count, market value and deferred fee without touching the
     * stop prices.
     */
    private void applyQuantity(double nowPrice, long quantity) {
        this.quantity = quantity;
        refreshAmountDisplay(nowPrice, quantity);
    }

    /**
     * Like applyQuantity but also recomputes both stop prices for the new quantity.
     */
    private void applyQuantityAndRecalc(double price, long quantity) {
        this.quantity = quantity;
        refreshAmountDisplay(price, quantity);
        refreshUpDownPrices();
    }

    /**
     * Ratio is price gap times quantity over deposit. Example: price 10.00, take-profit 10.50,
     * 1800 shares and deposit 2000 give 0.45.
     */
    private void updatePercents(double price, long quantity) {
        double upPrice = NumberFormatUtils.parseDoubleSafe(etUp.getText().toString());
        double downPrice = NumberFormatUtils.parseDoubleSafe(etDown.getText().toString());
        stopProfitRatio = ((upPrice - price) * quantity) / earnestMoney;
        stopLossRatio = ((price - downPrice) * quantity) / earnestMoney;
        tvUpPercent.setText(NumberFormatUtils.formatPercentOneDecimal(stopProfitRatio));
        tvDownPercent.setText(NumberFormatUtils.formatPercentOneDecimal(stopLossRatio));
    }

    /**
     * Opens the share-count dialog, bounded by the current maximum.
     */
    private void showTradeDialog() {
        ChangeStockVolDialog changeStockVolDialog = new ChangeStockVolDialog(hostActivity);
        changeStockVolDialog.setMarketPrice(nowPrice);
        changeStockVolDialog.setMaxVol(maxQuantity);
        changeStockVolDialog.setCurrentVol(quantity);

        changeStockVolDialog.show();
        // The listener is attached after show, so it must be in place before the user confirms.
        changeStockVolDialog.setOnConfirmListener(new ChangeStockVolDialog.OnConfirmListener() {
            @Override
            public void onConfirm(long quantity) {
                // Confirming the same count changes nothing; a new count is kept as manual and
                // both prices are recomputed.
                if (quantity != DBuyFragment.this.quantity) {
                    priceManual = true;
                    applyQuantityAndRecalc(nowPrice, quantity);
                }
            }
        });
    }

    /**
     * Enables the steppers from the price's position between the bounds, with 0.0001 tolerance,
     * and recomputes the matching ratio. At or below the minimum only increase is enabled; at or
     * above the maximum only reduce is enabled.
     */
    private void updatePriceRange(double price, ImageView ivReduce, ImageView ivIncrease,
                                  double maxPrice, double minPrice, TextView percentView, boolean isIncrease) {
        if (Math.abs(minPrice - price) < 0.0001 || minPrice > price) {
            ivReduce.setEnabled(false);
            ivIncrease.setEnabled(true);
        } else if (Math.abs(maxPrice - price) < 0.0001 || maxPrice <= price) {
            ivReduce.setEnabled(true);
            ivIncrease.setEnabled(false);
        } else {
            ViewUtils.setEnabledAll(ivIncrease, ivReduce);
        }
        double percent;
        // isIncrease selects the take-profit formula and field; otherwise the stop-loss formula is
        // used, both divided by the deposit.
        if (isIncrease) {
            percent = stopProfitRatio = (price - nowPrice) * quantity / earnestMoney;
        } else {
            percent = stopLossRatio = (nowPrice - price) * quantity / earnestMoney;
        }
        percentView.setText(NumberFormatUtils.formatPercentOneDecimal(percent));
    }

    /**
     * Highlights the suggestion equal to the deposit, or clears the highlight with -1 when none
     * matches.
     */
    private void syncSuggestionSelection(long instant) {
        if (null != this.depositOptions) {
            for (int i = 0, size = depositOptions.length; i < size; i++) {
                if (depositOptions[i] == instant) {
                    selectedDepositIndex = i;
                    suggestionAdapter.setSelectedPosition(selectedDepositIndex);
                    return;
                }
            }
            // 不是备选金值
            selectedDepositIndex = -1;
            suggestionAdapter.setSelectedPosition(selectedDepositIndex);
        }
    }

    /**
     * Empty text counts as 0. Example: 10.00 with step 0.01 gives 10.01, clamped to the maximum;
     * clear and append each fire the field's watcher.
     */
    private void stepUpText(Editable text, double stepValue, double maxValue) {
        double value = 0;
        if (text.length() > 0) {
            value = NumberFormatUtils.parseDoubleSafe(text.toString());
        }
        value = value + stepValue > maxValue ? maxValue : value + stepValue;
        text.clear();
        text.append(NumberFormatUtils.formatTwoDecimals(value));
    }

    /**
     * Reaching or passing the minimum lands exactly on it: 9.50 with minimum 9.50 stays 9.50.
     */
    private void stepDownText(Editable text, double stepValue, double minValue) {
        double value = 0;
        if (text.length() > 0) {
            value = NumberFormatUtils.parseDoubleSafe(text.toString());
        }
        value = value - stepValue <= minValue ? minValue : value - stepValue;
        text.clear();
        text.append(NumberFormatUtils.formatTwoDecimals(value));
    }

    /**
     * Refreshes the count text, market value and deferred fee together.
     */
    private void refreshAmountDisplay(double price, long quantity) {
        refreshCountText(quantity);
        refreshMarketValue(price, quantity);
    }

    private void refreshCountText(long quantity) {
        String countString = String.format(Locale.CHINA, countFormat, quantity);
        tvBuyCount.setText(countString);
    }

    private void refreshMarketValue(double price, long quantity) {
        // Market value is truncated to a whole number: price 10.00 times 1800 gives 18000.
        tvMarketValue.setText(String.format(Locale.CHINA, marketValueFormat, (long) (price * quantity)));
        refreshDeferredFee(price, quantity);
    }

    /**
     * Deferred fee is trade value times the configured ratio, kept as a double for display.
     */
    private void refreshDeferredFee(double price, long quantity) {
        deferredFee = price * quantity * stockConfig.getDeferredFeeRatio();
        tvDeferredFee.setText(String.format(Locale.CHINA, deferredFeeFormat, deferredFee));
    }

    /**
     * Recomputes the take-profit price first, then the stop-loss price.
     */
    private void refreshUpDownPrices() {
        refreshUpPrice();
        refreshDownPrice();
    }

    /**
     * With zero quantity both take-profit values equal the current price at 0%. Otherwise: price
     * 10, deposit 2000, 1800 shares and highest gain 0.5 give 10 + 1000/1800 = 10.5556, rounded up
     * to 10.56; the minimum is 10 + 40/1800, rounded up to 10.03.
     */
    private void refreshUpPrice() {
        if (quantity == 0) {
            upMinPrice = upPrice = nowPrice;
            etUp.setText(String.format(Locale.CHINA, "%.2f", upPrice));
            tvUpPercent.setText("0%");
        } else {
            upPrice = nowPrice + (earnestMoney * stockConfig.getHighestGain()) / quantity;
            upMinPrice = nowPrice + (earnestMoney * 0.02) / quantity;
            upPrice = roundPrice(upPrice);
            upMinPrice = roundPrice(upMinPrice);
            etUp.setText(String.format(Locale.CHINA, "%.2f", upPrice));
            // The displayed ratio is the configured maximum, not one recomputed from the rounded
            // price.
            stopProfitRatio = stockConfig.getHighestGain();
            tvUpPercent.setText(NumberFormatUtils.formatPercentOneDecimal(stopProfitRatio));
        }
    }

    /**
     * With zero quantity both stop-loss values equal the current price. Otherwise, at price 10,
     * deposit 2000 and 1800 shares, the highest allowed stop is 10 - 40/1800 = 9.9778, rounded to
     * 9.98.
     */
    private void refreshDownPrice() {
        if (quantity == 0) {
            downPrice = downMaxPrice = nowPrice;
            etDown.setText(String.format(Locale.CHINA, "%.2f", downPrice));
            tvDownPercent.setText("0%");
        } else {
            // 跌
            downPrice = computeDownPrice();
            downMaxPrice = nowPrice - (earnestMoney * 0.02) / quantity;
            downMaxPrice = roundPrice(downMaxPrice);
            etDown.setText(String.format(Locale.CHINA, "%.2f", downPrice));
            // As with take-profit, the ratio shown is the configured limit.
            stopLossRatio = stockConfig.getHighestLose();
            tvDownPercent.setText(NumberFormatUtils.formatPercentOneDecimal(stopLossRatio));
        }
    }

    /**
     * Example: price 10, deposit 2000, highest loss 0.2 and 1800 shares give 10 - 400/1800 =
     * 9.7778, returned as 9.78.
     */
    private double computeDownPrice() {
        return roundPrice(nowPrice - (earnestMoney * stockConfig.getHighestLose()) / quantity);
    }

    /**
     * Rounds to two decimals away from zero: 9.771 becomes 9.78 and 10.0222 becomes 10.03.
     */
    private double roundPrice(double price) {
        BigDecimal bigDecimal = BigDecimal.valueOf(price);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Sends the stock id and quote key with the reusable start intent and marks quotes as running.
     */
    private void startQuotation() {
        quotationRunning = true;
        startQuotationIntent.putExtra("id", stockId);
        startQuotationIntent.putExtra("sina", marketPrefix + stockCode);
        localBroadcastManager.sendBroadcast(startQuotationIntent);
    }

    /**
     * Marks quotes as stopped even when no manager exists to send the stop.
     */
    private void stopQuotation() {
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(stopQuotationIntent);
        }
        quotationRunning = false;
    }

    /**
     * Applies one comma-separated quote: index 0 is the price, 1 the percent change and 2 the
     * absolute change. Any parse failure is caught and logged, leaving fields set before the
     * failure updated.
     */
    private void onQuoteReceived(String data) {
        try {
            quoteData = data.split(",");
            lastPrice = nowPrice;
            nowPrice = Double.parseDouble(quoteData[0]);
            floating = Double.parseDouble(quoteData[2]);
            floatingPercent = Double.parseDouble(quoteData[1]);

            if (chartView != null) {
                chartView.updateMinuteQuote(quoteData);
            }

            // Only a price move of at least 0.0001 triggers the header and order recalculation.
            if (!(Math.abs(nowPrice - lastPrice) < 0.0001)) {
                refreshQuoteDisplay();
                // User-edited prices are kept when the keyboard is up with a price field focused,
                // or after a stepper tap; otherwise both prices are reset to defaults for the new
                // price.
                refreshOrderAmounts(false, keyboardShown && (etUp.hasFocus() || etDown.hasFocus()) || upEditing || downEditing);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the current name and code in the header.
     */
    private void bindStockHeader() {
        tvStockName.setText(stockName);
        tvStockCode.setText(stockCode);
    }

    /**
     * Placeholder header text shown between switching stocks and the first quote.
     */
    private void resetPriceDisplay() {
        tvPrice.setText("NaNa");
        tvFloating.setText("Na");
        tvFloatingPercent.setText("Na");
    }

    /**
     * Colours the header by sign of the percent change and refreshes the price texts.
     */
    private void refreshQuoteDisplay() {
        if (floatingPercent < 0) {
            if (trendColor != ServerConfig.greenDownColor) {
                setTrendColor(ServerConfig.greenDownColor);
            }
        } else if (floatingPercent > 0) {
            if (trendColor != ServerConfig.redUpColor) {
                setTrendColor(ServerConfig.redUpColor);
            }
        } else {
            if (trendColor != ServerConfig.grayColor) {
                setTrendColor(ServerConfig.grayColor);
            }
        }
        tvPrice.setText(NumberFormatUtils.formatTwoDecimals(nowPrice));
        tvFloating.setText(NumberFormatUtils.formatTwoDecimals(floating));
        tvFloatingPercent.setText(NumberFormatUtils.formatTwoDecimals(floatingPercent) + "%");

        // 当前价格变化后需要重新计算股票数量，不能超过最大购买数量
        if (stockConfig != null) {
            // Same maximum-share formula as refreshOrderAmounts, recomputed because a quote may
            // arrive before that method runs again.
            if (Math.abs(nowPrice) < 0.001 || Math.abs(stockConfig.getUpLimit()) < 0.001) {
                maxQuantity = 0;
            } else {
                maxQuantity = ((int) (stockConfig.getPriceRatio() * earnestMoney / (stockConfig.getUpLimit() * 100))) * 100;
            }

            // A quantity above the new maximum is lowered to it; it is never raised here.
            if (quantity > maxQuantity) {
                quantity = maxQuantity;
                refreshCountText(quantity);
            }
            refreshMarketValue(nowPrice, quantity);
        }
    }

    /**
     * Applies one colour to price, change and percent so they always match.
     */
    private void setTrendColor(int trendColor) {
        this.trendColor = trendColor;
        tvPrice.setTextColor(trendColor);
        tvFloating.setTextColor(trendColor);
        tvFloatingPercent.setTextColor(trendColor);
    }

    /**
     * True once any watchlist add or remove has succeeded in this fragment.
     */
    public boolean isWatchlistSynced() {
        return watchlistSynced;
    }

    /**
     * Runs the order checks in sequence and stops at the first failure, showing its prompt and
     * returning false. Only when all of them pass is true returned.
     */
    private boolean validateOrder() {
        // 参数校验
        if (stockConfig == null) {
            // Configuration missing: only a wait message.
            ToastUtils.showMessage("请等待数据加载");
        } else if (!AccountManager.getInstance().isLoggedIn()) {
            // A logged-out user is sent to login instead of submitting.
            LoginActivity.startLogin(hostActivity);
        } else if (!AccountManager.getInstance().isRealNameVerified()) {
            // A user without real-name verification is offered the certification screen.
            promptRealNameVerify();
        } else if (earnestMoney < depositOptions[0] || earnestMoney > depositOptions[depositOptions.length - 1]
                || Math.abs(earnestMoney) < 0.001) {
            // Deposit must lie between the first and last options.
            ToastUtils.showMessage("请输入有效信用金");
        } else if (earnestMoney % (int) Math.pow(10, depositDigits - 1) > 0) {
            // Deposit must be a whole multiple of 10 to the power depositDigits - 1, for example
            // 1000 when depositDigits is 4.
            ToastUtils.showMessage(tvHintEarnest.getText() + "信用金");
        } else if (quantity < 100) {
            // Fewer than 100 shares means no valid lot can be bought.
            ToastUtils.showMessage("股数异常，或该股已停盘");
        } else if (!stockConfig.isTradingToday() || DateUtils.isWeekend(App.instance.getStoredLong())) {
            // Trading is refused when the configuration marks today as non-trading or the stored
            // time falls on a weekend.
            ToastUtils.showMessage("非交易日不可交易");
        } else if (stopLossRatio > stockConfig.getHighestLose()) {
            // 止损超过防线
            DialogUtils.createHtmlConfirmDialog(hostActivity, "止损价格过低，将重置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming resets the stop-loss price and ratio to the configured
                            // limit; the order is not submitted in this pass.
                            refreshDownPrice();
                        }
                    }).show();
        } else if (!cbContract.isChecked()) {
            DialogUtils.createHtmlMessageDialog(hostActivity, "请同意《相关协议》").show();
        } else if (tradeFee + earnestMoney > availableBalance) {

            // Real accounts are offered the wallet, whose result is handled in onActivityResult;
            // simulated accounts only see a message.
            if (isRealAccount) {
                DialogUtils.createConfirmCancelDialog(hostActivity, "策略余额不足，\n请充值或转入 ",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                WalletActivity.startForResult(fragment, 65296);
                            }
                        }).show();
            } else {
                DialogUtils.createHtmlMessageDialog(hostActivity, "可用模拟币不足").show();
            }
        } else return true;
        // Reached by every failing branch.
        return false;
    }

    /**
     * Sends the validated order and reports the outcome through dialogs.
     */
    private void submitOrder() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(stockId));
        params.put("delegate_quantity", String.valueOf(quantity));
        params.put("assurance_amount", String.valueOf(earnestMoney));
        params.put("trade_fee", String.valueOf(tradeFee));
        // Ratios are formatted to four decimals, matching the values shown as percentages.
        params.put("stop_profit_ratio", NumberFormatUtils.format4Decimals(stopProfitRatio));
        params.put("stop_loss_ratio", NumberFormatUtils.format4Decimals(stopLossRatio));
        // The auto-postpone switch is sent as "1" or "0".
        params.put("auto_hold", sbAutoPostpone.isChecked() ? "1" : "0");

        // tradeType 1 posts to the real-trade endpoint, any other value to the simulation
        // endpoint.
        HttpHelper.getStringWithAuth(fragment, tradeType == 1 ? TradeApi.policyAdd : SimulationApi.policyAdd,
                params, new StringCallback() {
                    @Override
                    public void onBefore(Request response, int id) {
                        super.onBefore(response, id);
                        // Quotes stop before the request so prices do not change while submitting.
                        stopQuotation();
                        showProgressDialog(R.string.submitting);
                    }

                    @Override
                    public void onSuccess(String response) throws Exception {
                        dismissProgressDialog();
                        DialogUtils.createHtmlConfirmDialog(hostActivity, "点买成功",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only after the user confirms success is the host told an
                                        // order was placed.
                                        interactionListener.onOrderPlaced();
                                        dialog.dismiss();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(Exception e, int errCode, int id) {
                        super.onFailure(e, errCode, id);
                        // A 403 response prompts the user to create a group first.
                        if (errCode == 403) {
                            DialogUtils.createConfirmCancelDialog(mContext,
                                    "组合未创建，请先创建组合",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            CreateGroupActivity.start(hostActivity);
                                        }
                                    }).show();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, int id) {
                        super.onFailure(e, id);
                        dismissProgressDialog();
                    }
                });
    }

    private void promptRealNameVerify() {
        DialogUtils.createHtmlConfirmDialog(hostActivity, getString(R.string.verify_real_name),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SimpleBackNavigator.openDoCertificate(mContext);
                    }
                }).show();
    }

    /**
     * Fetches the spendable balance for the account type, caches it in AccountManager for initData
     * to read later, and shows it; nothing happens when logged out.
     */
    private void loadBalance() {
        if (AccountManager.getInstance().isLoggedIn()) {
            HttpHelper.postStringWithAuth(hostActivity,
                    isRealAccount ? WalletApi.availableBalance : WalletApi.simulationAvailableBalance,
                    new StringCallback(false) {
                        @Override
                        public void onSuccess(String response) throws Exception {
                            // The response body is parsed directly as the balance number.
                            availableBalance = NumberFormatUtils.parseDouble(response); //真/模

                            if (isRealAccount) {
                                AccountManager.getInstance().setValidBalance(availableBalance);
                            } else {
                                AccountManager.getInstance().setSimulateValidMoney(availableBalance);
                            }
                            showBalance(availableBalance, false);
                        }
                    });
        }
    }


    /**
     * Shows the balance with two decimals; the label is only set on the first call from initView.
     */
    private void showBalance(double balance, boolean isShowHint) {
        tvBalance.setText(NumberFormatUtils.formatTwoDecimals(balance));
        if (isShowHint) {
            tvHintBalance.setText(isRealAccount ? R.string.hint_balabce :
                    R.string.hint_simulate_balance);
        }
    }

    private void toggleWatchlist(final long id, final boolean add) {
        // Logged-out users are sent to login and the icon is unchanged.
        if (!AccountManager.getInstance().isLoggedIn()) {//未登录
            LoginActivity.startLogin(hostActivity);
        } else {
            if (null == watchlistParams) {
                watchlistParams = new HashMap<>();
            }
            watchlistParams.put("id", String.valueOf(id));
            // The same parameter map serves both add and remove; only the endpoint differs.
            watchlistUrl = add ? MarketApi.userStockAdd : MarketApi.userStockDestroy;
            HttpHelper.getStringWithAuth(fragment, watchlistUrl,
                    watchlistParams, new StringCallback() {
                        @Override
                        public void onSuccess(final String response) throws Exception {
                            watchlistSynced = true;
                            // The local table is written on an io thread after the server
                            // confirms.
                            inWatchlist = add;

                            Observable.just(add)
                                    .map(new Func1<Boolean, MineStockDBean>() {
                                        @Override
                                        public MineStockDBean call(Boolean aBoolean) {
                                            MineStockDBean stockDBean = null;
                                            if (aBoolean) {
                                                StockDBean stockDBean1 = findStockById(id);
                                                // An added stock is copied into the local watchlist
                                                // only when it exists in the local stock table.
                                                if (stockDBean1 != null) {
                                                    stockDBean = new MineStockDBean();
                                                    stockDBean.setId(id);
                                                    stockDBean.setCode(stockDBean1.getCode());
                                                    stockDBean.setName(stockDBean1.getName());
                                                    stockDBean.setMarketFlag(stockDBean1.getMarketFlag());
                                                    mineStockDao.insert(stockDBean);
                                                }
                                            } else {
                                                // Removal deletes by id whether or not a row exists.
                                                mineStockDao.deleteByKey(id);
                                            }
                                            return stockDBean;
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe();
                        }

                        @Override
                        public void onFailure(Exception e, int id) {
                            super.onFailure(e, id);
                            // On failure the flag goes back to the state before the toggle.
                            inWatchlist = !add;
                            ToastUtils.showMessage(add ? "添加至\"自选股\" 失败" : "移出\"自选股\" 失败");
                        }


                        @Override
                        public void onAfter(int progress) {
                            super.onAfter(progress);
                            // Runs after success or failure, so the icon always reflects the final
                            // flag.
                            btAddDel.setImageResource(inWatchlist ? R.drawable.icon_search_delete : R.drawable.icon_search_add);
                        }
                    });
        }
    }

    /**
     * Returns the first local stock row with this id, or null when none exists.
     */
    private StockDBean findStockById(long id) {
        List<StockDBean> children = stockDao.queryBuilder()
                .where(StockDBeanDao.Properties.Id.eq(id))
                .limit(1)
                .list();
        if (children != null && children.size() > 0) {
            return children.get(0);
        } else {
            return null;
        }
    }

    // 点买成功后的自动操作 回调
    public interface OnInteractionListener {
        /**
         * Called from the success dialog's button after an order is accepted.
         */
        void onOrderPlaced();
    }
}
