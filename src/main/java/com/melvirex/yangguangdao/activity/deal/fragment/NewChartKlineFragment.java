/*
 * Downloads candlestick data for one stock and one chart category, then shows it as a candle chart
 * with 5-, 10- and 20-bar moving averages on the top chart and volume bars on the bottom chart.
 * initView configures both charts and their listeners, then calls requestData. A successful
 * response passes the raw string to renderKLine, which parses it, builds the entries, caches the
 * string under the stock and category, and hands attaching or refreshing to the subscriber's
 * onCompleted. reload changes stock or category and renders from the cache when it can. The map
 * step and onCompleted share klineBeans, combinedData and barData through fields.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.deal.StockDataParser;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.api.ServerConfig;
import com.melvirex.yangguangdao.bean.stock.KLineBean;
import com.melvirex.yangguangdao.chart.ChartSyncGestureListener;
import com.melvirex.yangguangdao.chart.KLineMarker;
import com.melvirex.yangguangdao.chart.KLineMarkerView;
import com.melvirex.yangguangdao.chart.NBarChart;
import com.melvirex.yangguangdao.chart.NKLineChart;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.widget.empty.ErrorLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class NewChartKlineFragment extends BaseFragment {

    /**
     * Set from the arguments in initData, falling back to -1 when no stockId was supplied; reload
     * replaces it.
     */
    private long stockId;
    private int chartType;

    /**
     * Bars from the most recent parse, reassigned inside the map step; averagePrice reads it and
     * onCompleted checks its size, so both depend on the map step having run first.
     */
    private ArrayList<KLineBean> klineBeans;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.chart_top)
    NKLineChart chartTop;
    @BindView(R.id.chart_down)
    NBarChart chartDown;

    private HashMap<String, String> requestParams;
    /**
     * Raw response strings keyed as "stockId_chartType", for example "42_1"; reload clears it on a
     * stock change, so it only holds categories of the current stock.
     */
    private HashMap<String, String> klineCache;
    /**
     * Kept so reload and onDestroyView can cancel a render that has not yet run.
     */
    private Subscription subscription;
    private CandleDataSet candleDataSet;
    private BarDataSet volumeDataSet;
    /**
     * Created by the map step on a first render and attached to chartTop in onCompleted; later
     * renders update it in place.
     */
    CombinedData combinedData;
    private BarData barData;
    YAxis leftAxis;
    YAxis rightAxis;
    XAxis xAxis;

    /**
     * Arguments go into a Bundle rather than the constructor so initData can read them again
     * whenever the framework recreates the fragment.
     */
    public static NewChartKlineFragment newInstance(long stockId, int chartType) {
        Bundle args = new Bundle();
        args.putLong("stockId", stockId);
        args.putInt("chartType", chartType);
        NewChartKlineFragment fragment = new NewChartKlineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_chart_kline;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        if (args != null) {
            stockId = args.getLong("stockId", -1);
            chartType = args.getInt("chartType");
        }
    }

    @Override
    public void initView(View view) {
        // Setup must come before requestData, because the request callbacks and the render write
        // into the charts and the error layout.
        super.initView(view);

        setupTopChart();
        setupDownChart();
        setupListeners();

        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a pending render so its subscriber does not reach chart views after the view is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void reload(long stockId, int chartType) {
        // Compared before the fields are overwritten; otherwise it would always be false.
        boolean stockChanged = this.stockId != stockId;
        this.stockId = stockId;
        this.chartType = chartType;

        // Cancels any render still queued for the previous selection so it cannot draw over the
        // new one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (stockChanged) {
            // Cached strings belong to the old stock, so they are dropped and the data is fetched
            // again.
            clearCache();
            requestData();
        } else {
            // Same stock: a category already fetched for it is redrawn from memory with no network
            // request.
            String cachedData = getCachedData(stockId, chartType);
            if (StringUtils.isEmpty(cachedData)) {
                requestData();
            } else {
                renderKLine(cachedData);
            }
        }
    }

    private void setupTopChart() {
        chartTop.setDrawBorders(true);
        chartTop.setBorderColor(getResources().getColor(R.color.minute_gray_border));
        chartTop.setDescription("");
        chartTop.setNoDataText("");
        chartTop.setDragEnabled(true);
        // Only horizontal zoom is allowed; the volume chart below cannot scale, and the sync
        // listener keeps the two charts aligned along x.
        chartTop.setScaleYEnabled(false);// 是否可以缩放
        Legend legend = chartTop.getLegend();
        legend.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        int[] colors = new int[]{
                getResources().getColor(R.color.kline_yellow),
                getResources().getColor(R.color.kline_blue),
                getResources().getColor(R.color.kline_green)
        };
        String[] labels = new String[]{"M5", "M10", "M20"};
        // The legend is fixed to three entries whose colors match the ones createLineSet gets for
        // M5, M10 and M20.
        legend.setCustom(colors, labels);

        xAxis = chartTop.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(getResources().getColor(R.color.minute_gray_line));

        leftAxis = chartTop.getAxisLeft();
        // Dashed grid lines with 10px dashes and 5px gaps, at phase 0.
        leftAxis.enableGridDashedLine(10f, 5f, 0);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(getResources().getColor(R.color.minute_zhoutv));
        leftAxis.setGridColor(getResources().getColor(R.color.minute_gray_line));
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        // Adds 20 percent of the range above the highest price and below the lowest, so candles do
        // not touch the borders.
        leftAxis.setSpaceTop(20);// 设置最大值上面的空间占比
        leftAxis.setSpaceBottom(20);// 设置最小值下面的空间占比

        rightAxis = chartTop.getAxisRight();
        rightAxis.setEnabled(false);

        chartTop.setDragDecelerationEnabled(true);
        chartTop.setDragDecelerationFrictionCoef(0.2f);

        // The larger 20dp bottom offset leaves room for the x labels; the volume chart uses 4dp
        // because it draws no labels.
        chartTop.setViewPortOffsets(DensityUtils.dpToPx(2), DensityUtils.dpToPx(4), DensityUtils.dpToPx(2), DensityUtils.dpToPx(20));

        // Markers go on the top chart only.
        bindChartRenderers();
    }

    private void setupDownChart() {
        chartDown.setNoDataText("");
        chartDown.setScaleEnabled(false);// 是否可以缩放

        chartDown.setViewPortOffsets(DensityUtils.dpToPx(2), DensityUtils.dpToPx(4), DensityUtils.dpToPx(2), DensityUtils.dpToPx(4));
        chartDown.setDescription("");
        chartDown.setDrawBorders(true);
        chartDown.setBorderColor(getResources().getColor(R.color.minute_gray_border));
        //不显示图例
        Legend mChart1Legend = chartDown.getLegend();
        mChart1Legend.setEnabled(false);
        //不显示X轴
        XAxis x1 = chartDown.getXAxis();
        x1.setEnabled(false);//不绘制
        //不显示Y轴
        YAxis left1 = chartDown.getAxisLeft();
        left1.setEnabled(false);
        YAxis right1 = chartDown.getAxisRight();
        right1.setEnabled(false);
        chartDown.setDragDecelerationFrictionCoef(0.2f);
    }

    private void setupListeners() {
        // Each chart's gesture listener receives the other chart, so dragging or zooming either
        // one moves both.
        chartTop.setOnChartGestureListener(new ChartSyncGestureListener(chartTop, new Chart[]{chartDown}));
        chartDown.setOnChartGestureListener(new ChartSyncGestureListener(chartDown, new Chart[]{chartTop}));
        chartTop.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                //同步当前天的成交量选择
                chartDown.highlightValues(new Highlight[]{h});
            }

            @Override
            public void onNothingSelected() {
                chartDown.highlightValue(null);
            }
        });
        chartDown.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                //同步当前天的K线选择
                chartTop.highlightValue(new Highlight(h.getXIndex(), Float.NaN, 1, 0));

            }

            @Override
            public void onNothingSelected() {
                chartTop.highlightValue(null);
            }
        });
    }

    private void requestData() {
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // The parameter map is reused between calls; put overwrites the previous id and category.
        requestParams.put("id", String.valueOf(stockId));
        requestParams.put("category", String.valueOf(chartType));
        // Snapshot of the selection at request time, so onSuccess can tell whether the response
        // still matches.
        final long requestStockId = stockId;
        final int requestChartType = chartType;
        HttpHelper.getStringWithAuth(this, ApiUrls.MarketApi.quotationKLine, requestParams,
                R.layout.fragment_new_chart_kline, new StringCallback(false) {
                    @Override
                    public void onBefore(Request response, int id) {
                        super.onBefore(response, id);
                        // Error-layout type 2 is set before each request; every completion path in
                        // this file sets type 4.
                        errorLayout.setErrorType(2);
                    }

                    @Override
                    public void onSuccess(String data) throws Exception {
                        // A response for a selection that reload has since replaced is ignored, so
                        // stale data is not drawn or cached.
                        if (requestStockId != NewChartKlineFragment.this.stockId
                                || requestChartType != NewChartKlineFragment.this.chartType) {
                            return;
                        }
                        if (klineCache == null) {
                            klineCache = new HashMap<>(3);
                        }
                        renderKLine(data);
                    }

                    @Override
                    public void onServerError(int code, String warnInfo) {
                        super.onServerError(code, warnInfo);
                        // Guards against the callback arriving after the view bindings have been
                        // cleared.
                        if (chartTop != null) {
                            chartTop.setNoDataText(getString(R.string.error_data_process));
                            chartTop.clear();
                            chartDown.clear();
                            chartTop.invalidate();
                            chartDown.invalidate();
                            errorLayout.setErrorType(4);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, int id) {
                        super.onFailure(e, id);
                        if (chartTop != null) {
                            chartTop.setNoDataText(getString(R.string.error_network));
                            chartTop.clear();
                            chartDown.clear();
                            chartTop.invalidate();
                            chartDown.invalidate();
                            errorLayout.setErrorType(4);
                        }
                    }
                });
    }

    /**
     * Parsing and entry building run on the main thread, as do attaching and refreshing the
     * charts in onCompleted. The map step returns the list only when it
     * is empty, otherwise null, so onNext never carries chart data.
     */
    private void renderKLine(String cachedKLineData) {
        // With Observable.just the map step runs once per call on the raw string, and the stored
        // subscription replaces the previous one.
        subscription = Observable.just(cachedKLineData)
                .map(new Func1<String, List<KLineBean>>() {
                    @Override
                    public List<KLineBean> call(String data) {
                        StockDataParser parser = new StockDataParser();
                        // Parsing depends on chartType, so the category in the field at the time
                        // the step runs decides the format.
                        klineBeans = parser.parseKLines(data, chartType);
                        // An empty parse leaves the charts as they are; onCompleted then shows the
                        // no-data text.
                        if (klineBeans.size() == 0) {
                            return klineBeans;
                        }

                        ArrayList<String> xVals = new ArrayList<>();//X轴显示的时间
                        ArrayList<CandleEntry> k_vals = new ArrayList<>();//K线数据
                        ArrayList<BarEntry> barEntries = new ArrayList<>();//成交量数据
                        ArrayList<Entry> m5 = new ArrayList<>();
                        ArrayList<Entry> m10 = new ArrayList<>();
                        ArrayList<Entry> m20 = new ArrayList<>();

                        int length = klineBeans.size();
                        int lastPosition;
                        for (int i = 0; i < length; i++) {
                            KLineBean klineBean = klineBeans.get(i);
                            xVals.add(klineBean.simpleTime + "");

                            int color;
                            // Open and close within 1E-05 count as flat, for example open
                            // 10.000000 and close 10.000004 gives index 2.
                            if (Math.abs(klineBean.close - klineBean.open) < 1E-05) {
                                color = 2;
                            } else if (klineBean.close > klineBean.open) {
                                color = 0;
                            } else {
                                color = 1;
                            }
                            // The color index 0, 1 or 2 is stored as the entry's data and lines up
                            // with the order of the colors list built for the volume set.
                            barEntries.add(new BarEntry(klineBean.volAmount, i, color));

                            // The window start is clamped at 0, so early bars average fewer
                            // values: at i=2 the M5 window covers bars 0..2, and at i=7 it covers
                            // 3..7.
                            lastPosition = i - 4;
                            if (lastPosition < 0) {
                                lastPosition = 0;
                            }
                            float lastPrice5 = averagePrice(lastPosition, i);

                            m5.add(new Entry(lastPrice5, i));
                            lastPosition = i - 9;
                            if (lastPosition < 0) {
                                lastPosition = 0;
                            }
                            float lastPrice10 = averagePrice(lastPosition, i);
                            m10.add(new Entry(lastPrice10, i));
                            lastPosition = i - 19;
                            if (lastPosition < 0) {
                                lastPosition = 0;
                            }
                            float lastPrice20 = averagePrice(lastPosition, i);
                            m20.add(new Entry(lastPrice20, i));

                            // The averages are also stored on the bean, which is attached to its
                            // candle entry as data.
                            klineBean.m5 = lastPrice5;
                            klineBean.m10 = lastPrice10;
                            klineBean.m20 = lastPrice20;
                            k_vals.add(new CandleEntry(i, klineBean.high, klineBean.low, klineBean.open, klineBean.close, klineBean));
                        }

                        // 修改数据
                        if (chartTop.getCandleData() != null && chartTop.getCandleData().getDataSetCount() > 0
                                && chartTop.getLineData() != null && chartTop.getLineData().getDataSetCount() > 0
                                && chartDown.getData() != null && chartDown.getData().getDataSetCount() > 0) {
                            combinedData.setXVals(xVals);
                            candleDataSet = (CandleDataSet) chartTop.getCandleData().getDataSetByIndex(0);
                            candleDataSet.setYVals(k_vals);
                            LineData lineData = chartTop.getLineData();
                            // The old average lines are removed before the three new ones are
                            // added, so repeated renders do not pile up lines.
                            lineData.clearValues();
                            LineDataSet lineDataSet_5 = createLineSet(m5, "M5", R.color.kline_yellow);
                            LineDataSet lineDataSet_10 = createLineSet(m10, "M10", R.color.kline_blue);
                            LineDataSet lineDataSet_20 = createLineSet(m20, "M20", R.color.kline_green);
                            lineData.addDataSet(lineDataSet_5);
                            lineData.addDataSet(lineDataSet_10);
                            lineData.addDataSet(lineDataSet_20);
                            barData = chartDown.getData();
                            // Placeholder labels keep the volume x count equal to the number of
                            // bars.
                            barData.setXVals(Arrays.asList(newLabels(klineBeans.size())));
                            volumeDataSet = (BarDataSet) barData.getDataSetByIndex(0);
                            volumeDataSet.setYVals(barEntries);
                            // The string is cached only after entries were built; an empty parse
                            // returns earlier and is never cached.
                            cacheData(data);
                            return null;
                        }

                        //蜡烛图样式
                        candleDataSet = new CandleDataSet(k_vals, "KLine");
                        candleDataSet.setHighlightEnabled(true);
                        candleDataSet.setDrawHorizontalHighlightIndicator(false);// 设置此图不显示横向点击线
                        candleDataSet.setHighLightColor(getResources().getColor(R.color.black));
                        candleDataSet.setDrawValues(false);// 不显示数据值
                        candleDataSet.setIncreasingColor(ServerConfig.redUpColor);// 设置上涨的K线的颜色
                        candleDataSet.setDecreasingColor(ServerConfig.greenDownColor);// 设置下跌的K线的颜色
                        candleDataSet.setDecreasingPaintStyle(Paint.Style.FILL);// 设置下跌的K线填充样式
                        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);// 设置上涨的K线填充样式
                        candleDataSet.setShadowColorSameAsCandle(true);// k线阴影跟实体颜色一致
                        candleDataSet.setBarSpace(0.2f);// 设置蜡烛图之间的空隙
                        candleDataSet.setNeutralColor(Color.BLACK);// 设置价格持平时的颜色
                        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                        // Only the candle data and the combined data carry the real time labels;
                        // the line and bar data get placeholders of the same length.
                        CandleData candleData = new CandleData(xVals, candleDataSet);
                        combinedData = new CombinedData(xVals);

                        //添加均线
                        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                        LineDataSet lineDataSet_5 = createLineSet(m5, "M5", R.color.kline_yellow);
                        LineDataSet lineDataSet_10 = createLineSet(m10, "M10", R.color.kline_blue);
                        LineDataSet lineDataSet_20 = createLineSet(m20, "M20", R.color.kline_green);
                        dataSets.add(lineDataSet_5);
                        dataSets.add(lineDataSet_10);
                        dataSets.add(lineDataSet_20);
                        LineData lineData = new LineData(newLabels(klineBeans.size()), dataSets);

                        combinedData.setData(candleData);
                        combinedData.setData(lineData);
                        // 处理 bottomChart
                        volumeDataSet = new BarDataSet(barEntries, "成交量");
                        volumeDataSet.setBarSpacePercent(50f);//柱形之间的间隙 占一个柱形的比例
                        volumeDataSet.setHighlightEnabled(true);
                        volumeDataSet.setHighLightAlpha(255);
                        volumeDataSet.setHighLightColor(getResources().getColor(R.color.black));
                        volumeDataSet.setDrawValues(false);// 不显示数据值
                        volumeDataSet.setColor(ServerConfig.redUpColor);
                        // The order matters: position 0 is the rising color, 1 the falling color
                        // and 2 the flat color, matching the indices from the loop.
                        List<Integer> colors = new ArrayList<>();

                        colors.add(ServerConfig.redUpColor);
                        colors.add(ServerConfig.greenDownColor);
                        colors.add(Color.BLACK);
                        volumeDataSet.setColors(colors);
                        barData = new BarData(newLabels(klineBeans.size()), volumeDataSet);
                        cacheData(data);
                        return null;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<KLineBean>>() {
                    @Override
                    public void onNext(List<KLineBean> klineBeans) {
                        handleResult(klineBeans);
                    }

                    public void handleResult(List<KLineBean> klineBeans) {
                    }

                    @Override
                    public void onCompleted() {
                        if (chartTop != null) {
                            // Reads the fragment field, not the onNext parameter, because the map
                            // step emits null for non-empty data.
                            if (NewChartKlineFragment.this.klineBeans.size() == 0) {
                                chartTop.setNoDataText(getString(R.string.error_view_no_data));
                                chartTop.invalidate();
                                errorLayout.setErrorType(4);
                            } else {
                                // Checked after the map step has run: on a first render the charts
                                // are still empty and get the new objects; otherwise the updated
                                // objects only need to be notified.
                                if (!(chartTop.getCandleData() != null && chartTop.getCandleData().getDataSetCount() > 0
                                        && chartTop.getLineData() != null && chartTop.getLineData().getDataSetCount() > 0
                                        && chartDown.getData() != null && chartDown.getData().getDataSetCount() > 0)) {
                                    chartTop.setData(combinedData);
                                    chartDown.setData(barData);
                                } else {
                                    combinedData.notifyDataChanged();
                                    chartTop.notifyDataSetChanged();
                                    barData.notifyDataChanged();
                                    chartDown.notifyDataSetChanged();
                                }

                                try {
                                    // Clears any selection, since an old highlight index may point
                                    // at a different bar or past the end of the new data.
                                    chartTop.highlightValue(null);
                                    chartDown.highlightValue(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The zoom limit grows with the bar count so wide histories can be
                                // zoomed further.
                                chartTop.getViewPortHandler().setMaximumScaleX(maxScale(NewChartKlineFragment.this.klineBeans.size()));
                                chartDown.getViewPortHandler().setMaximumScaleX(maxScale(NewChartKlineFragment.this.klineBeans.size()));

                                errorLayout.setErrorType(4);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (chartTop != null) {
                            // Only the top chart's placeholder text is changed; data already shown
                            // stays, and the combined data is notified before redrawing.
                            chartTop.setNoDataText(getString(R.string.error_data_process));
                            if (chartTop.getData() != null) {
                                ((CombinedData) chartTop.getData()).notifyDataChanged();
                            }
                            chartTop.invalidate();
                        }
                    }
                });
    }

    /**
     * Average lines are set to draw no highlight, circles, values or fill, and they use the left
     * axis like the candles.
     */
    private LineDataSet createLineSet(ArrayList<Entry> entries, String label, int res) {
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setHighlightEnabled(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setColor(getResources().getColor(res));
        dataSet.setDrawFilled(false);
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return dataSet;
    }

    // 获取均线
    private float averagePrice(int pos5, int i) {
        float total = 0;
        for (int j = pos5; j <= i; j++) {
            total += klineBeans.get(j).close;
        }
        // Equal bounds mean a single close, so the total is already the average.
        if (i == pos5) {
            return total;
        }

        return total / (i - pos5 + 1);
    }

    // 最大可放大倍数
    private float maxScale(float i) {
        return i / 127f * 4f;
    }

    // 绑定K线图的标记
    private void bindChartRenderers() {
        //标记
        KLineMarker mv = new KLineMarker(mContext);
        //自定义Marker
        KLineMarkerView mvc = new KLineMarkerView(mContext);
        chartTop.setMarkers(mv, mvc);
    }

    // 空标签，仅用于占位
    public String[] newLabels(int xLabelCount) {
        String[] labels = new String[xLabelCount];
        return labels;
    }

    private void cacheData(String data) {
        if (klineCache == null) {
            klineCache = new HashMap<>(3);
        }
        // The key uses the fields at the time of the call, which the map step reads when it runs.
        klineCache.put(stockId + "_" + chartType, data);
    }

    private void clearCache() {
        if (klineCache != null) {
            klineCache.clear();
        }
    }

    private String getCachedData(long stockId, int chartType) {
        // Returns null both when nothing has been cached yet and when this stock and category pair
        // is missing; reload treats either as a reason to fetch.
        return klineCache == null ? null : klineCache.get(stockId + "_" + chartType);
    }
}
