/*
 * Shows a stock's price header and a chart area that swaps between a minute chart and one shared
 * K-line chart, using four tab text views and a FragmentManager supplied by the host.
 * setFragmentManager must be called before setStock or setStockInfo for a chart to appear. Those
 * two methods record the stock, toggle the limit-price rows for simple mode and open the minute
 * tab. Each tab click then goes through showMinuteChart or showKlineChart into switchFragment,
 * which tracks the visible fragment in currentFragment. Header values come from setOpenAndClose,
 * setPriceLimits and the two quote-update methods, and onInterceptTouchEvent keeps clearly
 * horizontal drags away from the parent.
 */
package com.melvirex.yangguangdao.activity.deal.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.deal.fragment.NewChartKlineFragment;
import com.melvirex.yangguangdao.activity.deal.fragment.NewChartMinuteFragment;
import com.melvirex.yangguangdao.activity.deal.fragment.NewChartMinuteSimpleFragment;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.ViewUtils;

public class ChartView extends LinearLayout implements View.OnClickListener {
    private Context mContext;

    //今日开盘价
    TextView tvTodayOpen;
    //昨日收盘价
    TextView tvYesterdayClose;
    //涨停价
    TextView limitUpPriceView;
    //跌停价
    TextView limitDownPriceView;
    //最高价
    TextView tvHighest;
    //最低价
    TextView tvLowest;
    //成交量
    TextView tvTradingVolume;
    //成交额
    TextView tvTransactionVolume;

    //分钟线 日K 周K 月K
    TextView minuteTab, dayKTab, weekKTab, monthKTab;
    /**
     * When true, the simple minute fragment is used instead of the full one, and the limit-up and
     * limit-down rows are hidden and never updated.
     */
    private boolean isSimpleChart;
    //涨、跌停标题
    TextView hintLimitUpPriceView;
    TextView hintLimitDownPriceView;

    //声明fragment manager
    private FragmentManager fragmentManager;
    //分钟线
    private NewChartMinuteFragment minuteFragment;
    /**
     * Only one of the two minute fragments is used, depending on the mode, and each is rebuilt
     * whenever a positive stock id is shown.
     */
    private NewChartMinuteSimpleFragment minuteSimpleFragment;
    //日K线 周K线 月K线
    private NewChartKlineFragment klineFragment;

    /**
     * Kept so that tab clicks can build or reload charts without the caller passing the stock
     * again.
     */
    private long stockId;
    private String stockCode;

    /**
     * The fragment last shown in the chart container. switchFragment hides it before showing
     * another one, and does nothing when asked to show it again.
     */
    private Fragment currentFragment;

    //**************************Constructor***********************************************************
    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so inflation and view lookups run whichever constructor
        // the framework calls.
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        mContext = context;

        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the findViewById calls in initView can find them.
        LayoutInflater.from(mContext).inflate(R.layout.widget_buy_detail, this);
        //初始化一些东西
        initView();
    }

    private void initView(){
        //开盘价
        tvTodayOpen = (TextView) findViewById(R.id.tv_today_open);
        //最高价
        tvHighest = (TextView) findViewById(R.id.tv_highest);
        //开盘价
        tvTodayOpen = (TextView) findViewById(R.id.tv_today_open);
        //成交量
        tvTradingVolume = (TextView) findViewById(R.id.tv_trading_volume);
        //涨停价
        hintLimitUpPriceView = (TextView) findViewById(R.id.tv_hint_limit_up_price);
        limitUpPriceView = (TextView) findViewById(R.id.tv_limit_up_price);
        //收盘价
        tvYesterdayClose = (TextView) findViewById(R.id.tv_yesterday_close);
        //最低价
        tvLowest = (TextView) findViewById(R.id.tv_lowest);
        //成交额
        tvTransactionVolume = (TextView) findViewById(R.id.tv_transaction_volume);
        //跌停价
        hintLimitDownPriceView = (TextView) findViewById(R.id.tv_hint_limit_down_price);
        limitDownPriceView = (TextView) findViewById(R.id.tv_limit_down_price);

        //分时切换按钮tab
        minuteTab = (TextView) findViewById(R.id.tv_minute);
        dayKTab = (TextView) findViewById(R.id.tv_day_k);
        weekKTab = (TextView) findViewById(R.id.tv_week_k);
        monthKTab = (TextView) findViewById(R.id.tv_month_k);

        // Listeners are attached only after all four tab views are found, because
        // setTabClickListeners dereferences each one.
        setTabClickListeners();
    }

    /**
     * The raw screen position of the touch-down point, compared with each move to measure how far
     * the finger has dragged.
     */
    int downX, downY;
    int deltaX, deltaY;
    /**
     * Makes sure the parent is asked to stop intercepting only once per gesture. It is reset on up
     * or cancel.
     */
    boolean isIntercepting;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int moveX, moveY;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used so that scrolling or translation inside the view does
                // not change the measured distance.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getRawX();
                moveY = (int) ev.getRawY();

                deltaX = Math.abs(moveX - downX);
                deltaY = Math.abs(moveY - downY);

                // 横向滑动明显时阻止父容器拦截
                if (deltaX > 2 * deltaY && !isIntercepting){
                    getParent().requestDisallowInterceptTouchEvent(true);
                    isIntercepting = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing at the end of the gesture lets the parent intercept again on the next
                // touch, for example for vertical scrolling.
                getParent().requestDisallowInterceptTouchEvent(false);
                isIntercepting = false;
                break;
        }
        // This view itself never intercepts, so events still reach the chart fragments below it.
        return super.onInterceptTouchEvent(ev);
    }

    private void setTabClickListeners() {
        minuteTab.setOnClickListener(this);
        dayKTab.setOnClickListener(this);
        weekKTab.setOnClickListener(this);
        monthKTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.isSelected()) return; //避免重复点击

        switch (view.getId()) {
            case R.id.tv_minute: //分时
                // -1 is not a positive id, so showMinuteChart reuses the existing minute fragment
                // instead of recreating it.
                showMinuteChart(-1);
                break;
            case R.id.tv_day_k: //日K
                // The type value is passed unchanged to the K-line fragment, and it also decides
                // which tab is marked selected.
                showKlineChart(4);
                break;
            case R.id.tv_week_k: //周K
                showKlineChart(5);
                break;
            case R.id.tv_month_k: //月K
                showKlineChart(6);
                break;
        }
    }


    //***************************Public Methods*******************************************************
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * 可以切换股票
     * @param stockId
     * @param stockCode
     */
    public void setStock(long stockId, String stockCode) {
        // Always uses the full minute chart with the limit-price rows shown.
        setStockInfo(stockId, stockCode, false);
    }

    /**
     * 可以切换股票
     * @param stockId
     * @param stockCode
     */
    public void setStockInfo(long stockId, String stockCode, boolean simpleChart) {
        this.stockId = stockId;
        this.stockCode = stockCode;

        isSimpleChart = simpleChart;
        // Hiding the rows here pairs with setPriceLimits, which skips writing to them in simple
        // mode.
        if (isSimpleChart) {
            ViewUtils.hideAll(hintLimitDownPriceView, hintLimitUpPriceView, limitDownPriceView, limitUpPriceView);
        } else {
            ViewUtils.showAll(hintLimitDownPriceView, hintLimitUpPriceView, limitDownPriceView, limitUpPriceView);
        }
        //默认展示分时
        showMinuteChart(this.stockId);
    }

    //显示分时图 初始化/刷新页面的时间
    private void showMinuteChart(long stockId){
        //先选中，再展示图
        ViewUtils.selectView(minuteTab);
        ViewUtils.deselectAll(dayKTab, weekKTab, monthKTab);

        // Without a manager, only the tab selection changes, so calling setStockInfo before
        // setFragmentManager shows no chart.
        if (fragmentManager != null) {
            //删除原有分时fragement 有重新创建过实例
            if (stockId > 0) {
                if (!isSimpleChart) {
                    if (minuteFragment != null) {
                        // The old instance is removed instead of reused because newInstance builds
                        // the stock into a new fragment. currentFragment still points at the
                        // removed fragment, so switchFragment treats the new instance as different
                        // and adds it.
                        fragmentManager.beginTransaction().remove(minuteFragment).commit();
                    }
                    minuteFragment = NewChartMinuteFragment.newInstance(stockId, stockCode);
                } else {
                    if (minuteSimpleFragment != null) {
                        fragmentManager.beginTransaction().remove(minuteSimpleFragment).commit();
                    }
                    minuteSimpleFragment = NewChartMinuteSimpleFragment.newInstance(stockId);
                }
            }

            switchFragment(isSimpleChart ? minuteSimpleFragment : minuteFragment);
        }
    }

    //show kLine 无论日K、周K、月K只需要更新 NewChartKlineFragment
    private void showKlineChart(int type){
        ViewUtils.deselectAll(dayKTab, weekKTab, monthKTab, minuteTab);
        switch (type) {
            case 4: //日K
                ViewUtils.selectView(dayKTab);
                break;
            case 5: //周K
                ViewUtils.selectView(weekKTab);
                break;
            case 6: //月K
                ViewUtils.selectView(monthKTab);
                break;
        }
        //再展示图
        if (klineFragment == null) {
            // Created on the first K tab click. Later clicks reload it in place, and when it is
            // already current, switchFragment adds nothing beyond that reload.
            klineFragment = NewChartKlineFragment.newInstance(stockId, type);
        } else {
            klineFragment.reload(stockId, type);
        }
        switchFragment(klineFragment);
    }

    private void switchFragment(Fragment fragment) {
        // Asking for the fragment that is already current does nothing, so repeated calls do not
        // stack transactions.
        if (currentFragment != fragment) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Each fragment is added once and afterwards only hidden and shown, which keeps each
            // chart's state while another tab is visible.
            if (!fragment.isAdded()) {
                fragmentTransaction.add(R.id.fg_chart, fragment);
            }
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            if (fragment.isHidden()) {
                fragmentTransaction.show(fragment);
            }
            // The add, hide and show steps go into a single transaction, so they are applied
            // together.
            fragmentTransaction.commit();
            currentFragment = fragment;
        }
    }

    /**
     * 设置开市和闭市的ui
     *
     * @param openPrice      今日开盘价
     * @param yesterdayClose 昨日收盘价
     */
    public void setOpenAndClose(double openPrice, double yesterdayClose) {
        tvTodayOpen.setText(NumberFormatUtils.formatTwoDecimals(openPrice));
        tvYesterdayClose.setText(NumberFormatUtils.formatTwoDecimals(yesterdayClose));
    }

    /**
     * 设置股票显示信息
     *
     * @param todayOpen 今日开盘价
     * @param yesterdayClose 昨日收盘价
     * @param upperPrice 涨停价
     * @param downPrice 跌停价
     */
    public void setPriceLimits(double todayOpen, double yesterdayClose, double upperPrice, double downPrice) {
        setOpenAndClose(todayOpen, yesterdayClose);

        // In simple mode the limit rows are hidden, so their text is left as it was.
        if (!isSimpleChart) {
            limitUpPriceView.setText(NumberFormatUtils.formatTwoDecimals(upperPrice));
            limitDownPriceView.setText(NumberFormatUtils.formatTwoDecimals(downPrice));
        }
    }

    /**
     * 更新分时的股票信息
     */
    public void updateMinuteQuote(String[] quotes){
        //最高价
        tvHighest.setText(NumberFormatUtils.formatTwoDecimals(Double.parseDouble(quotes[3])));
        //最低
        tvLowest.setText(NumberFormatUtils.formatTwoDecimals(Double.parseDouble(quotes[4])));
        //成交量
        tvTradingVolume.setText(NumberFormatUtils.formatCompactString(quotes[5]));
        //成交额
        tvTransactionVolume.setText(NumberFormatUtils.formatCompactString(quotes[6]));

        // Only the full minute fragment receives the raw quotes, while the simple variant gets
        // just the header update. Entries 3 and 4 were parsed as doubles above, so a non-numeric
        // value throws before this point, and an array with fewer than seven entries throws as
        // well.
        if (minuteFragment != null) {
            minuteFragment.updateQuotes(quotes);
        }
    }

    /**
     * 更新K线的股票信息
     */
    public void updateKlineQuote(String[] quotes){
        //最高价
        tvHighest.setText(NumberFormatUtils.formatTwoDecimals(Double.parseDouble(quotes[3])));
        //最低
        tvLowest.setText(NumberFormatUtils.formatTwoDecimals(Double.parseDouble(quotes[4])));
        //成交量
        tvTradingVolume.setText(NumberFormatUtils.formatCompactString(quotes[5]));
        //成交额
        tvTransactionVolume.setText(NumberFormatUtils.formatCompactString(quotes[6]));
    }
}
