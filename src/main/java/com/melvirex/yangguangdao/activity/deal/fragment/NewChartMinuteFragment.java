/*
 * Shows an intraday chart for one stock: a price line and a trailing-average line above, a volume
 * bar chart below on the same 242 x slots, and ten order-book price labels. onCreate reads the
 * arguments set by newInstance and builds the x-axis labels and title templates. initView then
 * configures both charts, links their highlights and starts a load. The loaded text gets a prefix
 * naming its source, is parsed off the main thread in setData into the fields minuteBeans,
 * lineData and barData, and is handed to the charts on the main thread. updateQuotes keeps the
 * last quote array, so it works whether it is called before or after the views exist.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.deal.StockDataParser;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.stock.NewMinutesBean;
import com.melvirex.yangguangdao.chart.NBarChart;
import com.melvirex.yangguangdao.chart.NLineChart;
import com.melvirex.yangguangdao.chart.MinutesMarkerView;
import com.melvirex.yangguangdao.chart.IndexedXAxis;
import com.melvirex.yangguangdao.chart.CustomYAxis;
import com.melvirex.yangguangdao.net.http.HttpClient;
import com.melvirex.yangguangdao.net.http.callback.ResponseCallback;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 新图表 - 分时图 Fragment
 *
 * 使用 MPAndroidChart 绘制分时图，上方为价格折线图 + 均价线，
 * 下方为成交量柱状图，两图共享 X 轴，支持十字线联动。
 */
public class NewChartMinuteFragment extends BaseFragment {

    /** 分时线图表（上方，价格+均价） */
    @BindView(R.id.chart_top)
    NLineChart chartTop;
    /** 成交量图表（下方） */
    @BindView(R.id.chart_down)
    NBarChart chartDown;

    /**
     * Declared from sell 5 down to buy 5; getPriceViews reorders them so that each array slot
     * matches the quote index that updateQuotes writes.
     */
    @BindView(R.id.tv_sell_5)
    TextView tvSell5;
    @BindView(R.id.tv_sell_4)
    TextView tvSell4;
    @BindView(R.id.tv_sell_3)
    TextView tvSell3;
    @BindView(R.id.tv_sell_2)
    TextView tvSell2;
    @BindView(R.id.tv_sell_1)
    TextView tvSell1;
    @BindView(R.id.tv_buy_1)
    TextView tvBuy1;
    @BindView(R.id.tv_buy_2)
    TextView tvBuy2;
    @BindView(R.id.tv_buy_3)
    TextView tvBuy3;
    @BindView(R.id.tv_buy_4)
    TextView tvBuy4;
    @BindView(R.id.tv_buy_5)
    TextView tvBuy5;

    /**
     * Sent to Sina as the symbol query value; stockId is instead sent as the id parameter to the
     * app's own server.
     */
    private String stockCode;
    private long stockId;
    /** 买卖五档标题模板 */
    private String buyTitleFormat;
    /**
     * Both templates take a level number from 1 to 5 and a price string, which updateQuotes fills
     * in.
     */
    private String sellTitleFormat;
    /** Top X轴（有标签） */
    private IndexedXAxis topXAxis;
    /** Left Y轴 */
    private CustomYAxis leftYAxis;
    /** 分时数据列表 */
    private ArrayList<NewMinutesBean> minuteBeans;
    /** 价格折线图数据 */
    private LineData lineData;
    /** 成交量图数据 */
    private BarData barData;
    /** 时间标签映射 */
    private SparseArray<String> timeLabels;
    /** 盘口数据原始字符串 */
    private String[] quotes;
    /** 五档价格 TextView 数组 */
    TextView[] textViews;

    /**
     * Stores the id and code under the keys param1 and param2, which onCreate reads back.
     */
    public static NewChartMinuteFragment newInstance(long stockId, String stockCode) {
        NewChartMinuteFragment fragment = new NewChartMinuteFragment();
        Bundle args = new Bundle();
        args.putLong("param1", stockId);
        args.putString("param2", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing id falls back to -1, and the code stays null when it is absent.
            stockId = getArguments().getLong("param1", -1);
            stockCode = getArguments().getString("param2");
        }
        // Built here because setupTopChart, which runs later from initView, passes these labels to
        // the x axis.
        timeLabels = buildTimeLabels();
        buyTitleFormat = getString(R.string.reg_buy_1_5);
        sellTitleFormat = getString(R.string.reg_sell_1_5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_chart_minute;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // Must be set before updateQuotes is called below, because while textViews is null
        // updateQuotes only stores the array.
        textViews = getPriceViews();

        setupTopChart();
        setupBottomChart();
        setupChartLinkage();
        loadChartData();
        // 如果五档数据已在 updateQuotes() 中先行到达，在此补设显示
        updateQuotes(quotes);
    }

    /**
     * 返回 10 个盘口文本视图（买一至买五在前，卖五至卖一在后）
     */
    private TextView[] getPriceViews() {
        // Slots 0 to 4 are buy 1 to buy 5 and slots 5 to 9 are sell 5 to sell 1, so updateQuotes
        // can write quotes[i] to textViews[i - 7] for i from 7 to 16.
        return new TextView[]{tvBuy1, tvBuy2, tvBuy3, tvBuy4, tvBuy5,
                tvSell5, tvSell4, tvSell3, tvSell2, tvSell1};
    }

    /**
     * 价格折线图（上方）：左侧标签绘制在图内，右侧 Y 轴关闭
     */
    private void setupTopChart() {
        chartTop.setNoDataText(getString(R.string.loading));
        chartTop.setDrawBorders(true);
        chartTop.setAutoScaleMinMaxEnabled(true);
        chartTop.setScaleEnabled(false);
        chartTop.setBorderWidth(1f);
        chartTop.setBorderColor(getResources().getColor(R.color.minute_gray_border));
        chartTop.setDescription("");
        chartTop.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        topXAxis = chartTop.getXAxis();
        topXAxis.setDrawLabels(true);
        topXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        leftYAxis = chartTop.getAxisLeft();
        leftYAxis.setDrawLabels(true);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setDrawAxisLine(false);
        leftYAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        leftYAxis.setShowOnlyMinMax(true);

        YAxis rightYAxis = chartTop.getAxisRight();
        rightYAxis.setEnabled(false);

        topXAxis.setGridColor(getResources().getColor(R.color.minute_gray_line));
        topXAxis.enableGridDashedLine(10f, 5f, 0f);
        topXAxis.setDrawAxisLine(false);
        topXAxis.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        leftYAxis.setGridColor(getResources().getColor(R.color.minute_gray_line));
        leftYAxis.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        leftYAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Always two decimals: 12.5 prints as 12.50 and 9.996 as 10.00.
                DecimalFormat df = new DecimalFormat("#0.00");
                return df.format(value);
            }
        });

        // The 12dp bottom offset leaves room for the time labels drawn below the plot; the lower
        // chart uses 4dp because its x axis is disabled.
        chartTop.setViewPortOffsets(
                DensityUtils.dpToPx(2),
                DensityUtils.dpToPx(4),
                DensityUtils.dpToPx(2),
                DensityUtils.dpToPx(12));

        setupMarker();

        // Label keys are x indices from buildTimeLabels, in the same 0 to 241 range as the 242
        // slots given to the data.
        topXAxis.setLabels(timeLabels);
    }

    /**
     * 成交量图（下方）：隐藏图例与坐标轴，仅保留高亮联动
     */
    private void setupBottomChart() {
        chartDown.setNoDataText("");
        chartDown.setScaleEnabled(false);
        // The 2dp left and right offsets match the top chart, so both plot areas have the same
        // width and each bar sits under its price point.
        chartDown.setViewPortOffsets(
                DensityUtils.dpToPx(2),
                DensityUtils.dpToPx(4),
                DensityUtils.dpToPx(2),
                DensityUtils.dpToPx(4));
        chartDown.setDescription("");
        chartDown.setDrawBorders(true);
        chartDown.setBorderColor(getResources().getColor(R.color.minute_gray_border));
        chartDown.getLegend().setEnabled(false);
        chartDown.getXAxis().setEnabled(false);
        chartDown.getAxisLeft().setEnabled(false);
        chartDown.getAxisRight().setEnabled(false);
    }

    /**
     * 图表间十字线联动监听器
     */
    private void setupChartLinkage() {
        // Selecting a point on either chart highlights the same x index on the other, so one
        // crosshair follows both price and volume; clearing one selection clears the other.
        chartTop.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Data set 0 is the volume set, the only set in barData.
                chartDown.highlightValue(new Highlight(h.getXIndex(), 0));
            }

            @Override
            public void onNothingSelected() {
                chartDown.highlightValue(null);
            }
        });

        chartDown.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Data set 0 of lineData is the price line; highlighting is turned off on the
                // average line.
                chartTop.highlightValue(new Highlight(h.getXIndex(), 0));
            }

            @Override
            public void onNothingSelected() {
                chartTop.highlightValue(null);
            }
        });
    }

    /**
     * 构建 X 轴时间标签（分时点索引 → 时间文本）
     */
    private SparseArray<String> buildTimeLabels() {
        // The setting must split into at least three comma-separated parts. With the default the
        // parts are 09:30, 11:30/13:00 and 15:00, placed at x 0, 121 and 241, with blank labels at
        // 60 and 182.
        String timeStr = AppSettings.getMinuChartTime("09:30,11:30/13:00,15:00");
        String[] parts = timeStr.split(",");

        SparseArray<String> labels = new SparseArray<>();
        labels.put(0, parts[0]);
        labels.put(60, "");
        labels.put(121, parts[1]);
        labels.put(182, "");
        labels.put(241, parts[2]);

        return labels;
    }

    /**
     * Returns an array of size null strings; setData uses it to give the line and bar data 242 x
     * slots, however many minutes were parsed.
     */
    public String[] createLabelArray(int size) {
        return new String[size];
    }

    /**
     * 加载分时数据
     */
    private void loadChartData() {
        // The flag picks the source: Sina's tick list when it is set, otherwise the app's own
        // minute endpoint. Both paths end in setData, with a prefix naming the source.
        if (ServerConfig.initialized) {
            loadSinaData();
        } else {
            loadOurData();
        }
    }

    /**
     * 从新浪获取分时数据
     */
    private void loadSinaData() {
        final String url = ServerConfig.mapHost("http://vip.stock.finance.sina.com.cn/quotes_service/view/CN_TransListV2.php?symbol=" + stockCode);
        HttpClient.get().url(url)
                .tag(fragment)
                .createCall()
                .execute(new ResponseCallback() {
                    @Override
                    public void onDataResponse(Object response, int id, int status) throws Exception {
                        String resp = (String) response;
                        handleResponse(resp, id, status);
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id, int status) {
                        // This null check covers a response that arrives after unbind has set the
                        // views to null.
                        if (chartTop != null) {
                            chartTop.setNoDataText(getString(R.string.error_network));
                            chartTop.invalidate();
                        }
                    }

                    @Override
                    public void onDataError(String errorCode, Exception exception, int id) {
                        if (chartTop != null) {
                            chartTop.setNoDataText(getString(R.string.error_data_process));
                            chartTop.invalidate();
                        }
                    }

                    public void handleResponse(String content, int id, int status) throws Exception {
                        // The sina prefix makes setData strip four characters and parse with
                        // parseTicks.
                        content = "sina" + content;
                        setData(content);
                    }
                });
    }

    /**
     * 从自有服务器获取分时数据
     */
    private void loadOurData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(stockId));
        HttpHelper.getStringWithAuth(fragment, ApiUrls.MarketApi.quotationMinute, params, R.layout.fragment_new_chart_minute, new StringCallback(false) {
            @Override
            public void onSuccess(String data) throws Exception {
                // The our prefix makes setData strip three characters and parse with parseMinutes.
                data = "our" + data;
                setData(data);
            }

            @Override
            public void onDataError(String error, Exception exception, int id) {
                // The base handling runs first, then the chart shows the data-processing message.
                super.onDataError(error, exception, id);
                if (chartTop != null) {
                    chartTop.setNoDataText(getString(R.string.error_data_process));
                    chartTop.invalidate();
                }
            }

            @Override
            public void onError(Call call, Exception exception, int id, int status) {
                super.onError(call, exception, id, status);
                if (chartTop != null) {
                    chartTop.setNoDataText(getString(R.string.error_network));
                    chartTop.invalidate();
                }
            }
        });
    }

    /**
     * 解析数据并设置到图表
     */
    private void setData(String data) {
        // Parsing and dataset building run on a computation thread. Results pass through the
        // fields rather than onNext, and onCompleted applies them on the main thread.
        Observable.just(data)
                .map(new Func1<String, List<NewMinutesBean>>() {
                    @Override
                    public List<NewMinutesBean> call(String data) {
                        StockDataParser parser = new StockDataParser();
                        boolean isSina = false;
                        if (data.startsWith("sina")) {
                            data = data.substring(4);
                            minuteBeans = parser.parseTicks(data);
                            isSina = true;
                        } else if (data.startsWith("our")) {
                            data = data.substring(3);
                            minuteBeans = parser.parseMinutes(data);
                        }
                        // An empty parse skips the axis and dataset work, so lineData and barData
                        // keep their earlier values and onCompleted shows the no-data text.
                        if (minuteBeans.size() == 0) {
                            return minuteBeans;
                        }
                        // Fixes the left axis range to the lowest and highest prices the parser
                        // found.
                        leftYAxis.setAxisMinValue(parser.getMinPrice());
                        leftYAxis.setAxisMaxValue(parser.getMaxPrice());
                        ArrayList<Entry> priceEntries = new ArrayList<>();
                        ArrayList<Entry> avgEntries = new ArrayList<>();
                        ArrayList<BarEntry> volEntries = new ArrayList<>();

                        int size = minuteBeans.size();
                        for (int i = 0; i < size; i++) {
                            NewMinutesBean bean = minuteBeans.get(i);
                            // A missing minute still adds NaN price and volume entries at index i,
                            // so x indices stay aligned with the bean list; no average entry is
                            // added for it.
                            if (bean == null) {
                                priceEntries.add(new Entry(Float.NaN, i));
                                volEntries.add(new BarEntry(Float.NaN, i));
                            } else {
                                long tradingVol = bean.getTradingVol();
                                if (isSina) {
                                    // Sina volumes are divided by 100 using integer division, so
                                    // 12345 becomes 123, and the result is written back into the
                                    // bean.
                                    tradingVol = tradingVol / 100;
                                    bean.setTradingVol(tradingVol);
                                }
                                priceEntries.add(new Entry(bean.getPrice(), i, bean));
                                // Averages at most the last eleven minutes up to i: for i = 3 it
                                // averages indices 0 to 3, and for i = 15 it averages 5 to 15.
                                float avg = calcAveragePrice(i - 10 < 0 ? 0 : i - 10, i);
                                avgEntries.add(new Entry(avg, i));
                                // The third argument is stored as the entry's data: 0 for positive
                                // holdingVol, 1 for negative and 2 for zero, in the same order as
                                // the red, green and black colors listed below.
                                volEntries.add(new BarEntry(tradingVol, i, bean.getHoldingVol() == 0 ? 2 : (bean.getHoldingVol() > 0 ? 0 : 1)));
                                bean.setAvgPrice(avg);
                            }
                        }
                        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
                        LineDataSet priceDataSet = createLineDataSet(priceEntries, "成交价", R.color.minute_blue, true);
                        LineDataSet avgDataSet = createLineDataSet(avgEntries, "均价", R.color.kline_yellow, false);
                        lineDataSets.add(priceDataSet);
                        lineDataSets.add(avgDataSet);
                        // Both charts get 242 x slots, covering label indices 0 to 241.
                        lineData = new LineData(createLabelArray(242), lineDataSets);
                        BarDataSet volDataSet = new BarDataSet(volEntries, "成交量");
                        volDataSet.setBarSpacePercent(50f);
                        volDataSet.setHighLightColor(getResources().getColor(R.color.black));
                        volDataSet.setHighLightAlpha(255);
                        volDataSet.setDrawValues(false);
                        volDataSet.setHighlightEnabled(true);
                        // setColors below replaces this single color with the three-color list.
                        volDataSet.setColor(ServerConfig.redUpColor);
                        List<Integer> colors = new ArrayList<>();
                        colors.add(ServerConfig.redUpColor);
                        colors.add(ServerConfig.greenDownColor);
                        colors.add(Color.BLACK);
                        volDataSet.setColors(colors);

                        barData = new BarData(createLabelArray(242), volDataSet);
                        return minuteBeans;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NewMinutesBean>>() {
                    @Override
                    public void onCompleted() {
                        // This runs on the main thread after map has filled minuteBeans, lineData
                        // and barData. The view may be gone when the user left the screen first.
                        if (chartTop == null) {
                            return;
                        }
                        // minuteBeans holds the list from the latest parse, so an empty list means
                        // no minutes came back.
                        if (minuteBeans.size() == 0) {
                            chartTop.setNoDataText(getString(R.string.error_view_no_data));
                            chartTop.invalidate();
                        } else {
                            chartTop.setData(lineData);
                            chartDown.setData(barData);
                            chartTop.invalidate();
                            chartDown.invalidate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (chartTop != null) {
                            chartTop.setNoDataText(getString(R.string.error_data_process));
                            // This local variable shadows the field and reads whatever data the
                            // chart is already showing.
                            LineData lineData = chartTop.getData();
                            // 首次加载失败时图表尚无数据
                            if (lineData != null) {
                                lineData.notifyDataChanged();
                            }
                            chartTop.invalidate();
                        }
                    }

                    @Override
                    public void onNext(List<NewMinutesBean> minutesBeans) {
                    }
                });
    }

    /**
     * 创建折线数据集
     */
    private LineDataSet createLineDataSet(ArrayList<Entry> entries, String label, int colorRes, boolean highlight) {
        // Circles, values and fill are turned off, so only the line is drawn. Only a set created
        // with highlight true responds to taps, and it draws only a vertical indicator.
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setCircleRadius(0f);
        dataSet.setColor(getResources().getColor(colorRes));
        if (highlight) {
            dataSet.setHighlightEnabled(true);
            dataSet.setHighLightColor(getResources().getColor(R.color.black));
            dataSet.setDrawHorizontalHighlightIndicator(false);
        } else {
            dataSet.setHighlightEnabled(false);
        }
        dataSet.setDrawFilled(false);
        // Both lines use the left axis, whose min and max setData fixes.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return dataSet;
    }

    /**
     * 计算 [start, end] 区间内价格的平均值
     */
    private float calcAveragePrice(int start, int end) {
        // This sums prices over [start, end], both ends included, skipping missing minutes.
        float amount = 0;
        int count = 0;
        for (int i = start; i <= end; i++) {
            NewMinutesBean bean = minuteBeans.get(i);
            if (bean == null) {
                continue;
            }
            amount += bean.getPrice();
            count++;
        }
        // A window of one point (i = 0) returns the sum directly, which equals that single price.
        if (end == start) {
            return amount;
        }
        // count is at least 1 here, because setData calls this only when the bean at end is
        // non-null.
        return amount / count;
    }

    /**
     * 设置图表点击标记提示
     */
    private void setupMarker() {
        // Only the top chart gets the marker; the lower chart shows just its highlight.
        MinutesMarkerView markerView = new MinutesMarkerView(hostActivity, R.layout.view_marker_minutes);
        chartTop.setMarkerView(markerView);
    }

    /**
     * 更新五档盘口数据
     */
    public void updateQuotes(String[] quotes) {
        // The array is stored first so that initView can apply it again once the views exist.
        this.quotes = quotes;
        if (quotes != null && textViews != null) {
            // quotes[7] to quotes[11] fill buy 1 to buy 5: i = 7 writes level 1 to textViews[0].
            // The array must hold at least 17 entries.
            for (int i = 7; i < 12; i++) {
                String price = NumberFormatUtils.formatTwoDecimals(
                        NumberFormatUtils.parseDoubleSafe(quotes[i]));
                textViews[i - 7].setText(String.format(Locale.CHINA, buyTitleFormat, i - 6, price));
            }
            // quotes[12] to quotes[16] fill textViews[5] to textViews[9], which hold sell 5 to
            // sell 1: i = 12 writes level 5 to tvSell5, and i = 16 writes level 1 to tvSell1.
            for (int i = 12; i < 17; i++) {
                String price = NumberFormatUtils.formatTwoDecimals(
                        NumberFormatUtils.parseDoubleSafe(quotes[i]));
                textViews[i - 7].setText(String.format(Locale.CHINA, sellTitleFormat, 17 - i, price));
            }
        }
    }
}
