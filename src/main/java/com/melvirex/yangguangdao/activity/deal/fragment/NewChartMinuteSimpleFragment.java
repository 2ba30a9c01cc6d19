/*
 * Shows an intraday minute price chart for one stock. newInstance stores the stock id in the
 * arguments, onCreate reads it and builds the fixed time labels, and initView sets up the chart
 * before requesting the minute data. The response is tagged with a source prefix and parsed on a
 * computation thread into a price line and a trailing average line, then applied to the chart on
 * the main thread. minuteData, lineData and leftAxis are written during that background parse and
 * read in the main-thread callbacks. The completion and error callbacks check chartTop for null
 * because the view can be unbound before results arrive.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.activity.deal.StockDataParser;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.bean.stock.NewMinutesBean;
import com.melvirex.yangguangdao.chart.CustomYAxis;
import com.melvirex.yangguangdao.chart.IndexedXAxis;
import com.melvirex.yangguangdao.chart.MinutesMarkerView;
import com.melvirex.yangguangdao.chart.NLineChart;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.StringCallback;
import com.melvirex.yangguangdao.util.DensityUtils;
import com.melvirex.yangguangdao.prefs.AppSettings;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NewChartMinuteSimpleFragment extends BaseFragment {
    @BindView(R.id.chart_top)
    NLineChart chartTop;

    /**
     * Stays 0 when the fragment has no arguments, and becomes -1 when arguments exist without the
     * "param1" key.
     */
    private long stockId;
    /**
     * Parsed rows, where the list index is the x position and null rows are allowed; the
     * background parse writes it and onCompleted reads it.
     */
    private ArrayList<NewMinutesBean> minuteData;

    /**
     * Built in the background map step and handed to the chart only in onCompleted.
     */
    private LineData lineData;
    private IndexedXAxis xAxis;
    private CustomYAxis leftAxis;
    /**
     * Maps x index to label text; built once in onCreate and applied in setupChart.
     */
    private SparseArray<String> timeLabels;


    public static NewChartMinuteSimpleFragment newInstance(long id) {
        NewChartMinuteSimpleFragment fragment = new NewChartMinuteSimpleFragment();

        // The id travels in the arguments under "param1", which onCreate reads back.
        Bundle args = new Bundle();
        args.putLong("param1", id);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            stockId = getArguments().getLong("param1", -1);
        }

        // setupChart passes these labels to the x axis, so they must exist before initView runs.
        timeLabels = buildTimeLabels();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_chart_minute_simple;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        // The axes and marker are configured before the request starts, so the parse step can set
        // axis bounds on configured axes.
        setupChart();
        loadData();
    }


    private void setupChart() {

        NLineChart chart = chartTop;

        // This placeholder stays until setData or one of the error handlers replaces the text.
        chart.setNoDataText(getString(R.string.loading));
        chart.setDrawBorders(true);
        chart.setAutoScaleMinMaxEnabled(true);

        chart.setScaleEnabled(false);
        chart.setBorderWidth(1);
        chart.setBorderColor(getResources().getColor(R.color.minute_gray_border));

        chart.setDescription("");

        // 设置显示示例
        Legend l = chart.getLegend();
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        // GET X AXIS
        xAxis = chart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // BOTTOM

        // GET Y AXIS
        leftAxis = chart.getAxisLeft();
        // The forced count of two plus setShowOnlyMinMax leaves only the bottom and top values as
        // labels.
        leftAxis.setLabelCount(2, true);
        leftAxis.setDrawLabels(true);
        leftAxis.setDrawGridLines(false); // no grid lines
        leftAxis.setDrawAxisLine(false);   // 不显示线
        leftAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);  // 内部显示
        leftAxis.setShowOnlyMinMax(true); // 只显示最大最小

        // GET Y AXIS OF RIGHT
        chart.getAxisRight().setEnabled(false);

        //改变颜色
        xAxis.setGridColor(getResources().getColor(R.color.minute_gray_line));
        xAxis.enableGridDashedLine(10f, 5f, 0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(getResources().getColor(R.color.minute_zhoutv));


        /** Y周字体颜色*/
        leftAxis.setGridColor(getResources().getColor(R.color.minute_gray_line));
        leftAxis.setTextColor(getResources().getColor(R.color.minute_zhoutv));

        leftAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, YAxis yAxis) {
                // Two decimals are used, so 12.3456 is shown as "12.35".
                DecimalFormat mFormat = new DecimalFormat("#0.00");
                String percentStr = mFormat.format(value);
                return percentStr;
            }
        });

        // The offsets are given in dp and converted to pixels; the 12dp bottom leaves room for the
        // x labels drawn below the chart.
        chart.setViewPortOffsets(DensityUtils.dpToPx(2f), DensityUtils.dpToPx(4), DensityUtils.dpToPx(2f), DensityUtils.dpToPx(12f));

        setupMarker();
        xAxis.setLabels(timeLabels);
    }

    private SparseArray<String> buildTimeLabels() {
        // With the default value, splitting on commas gives "09:30", "11:30/13:00" and "15:00", so
        // the middle label covers the break; the setting must yield at least three pieces or
        // indexing fails.
        String[] time = AppSettings.getMinuChartTime("09:30,11:30/13:00,15:00").split(",");
        SparseArray<String> labels = new SparseArray<>();

        // Keys 0, 60, 121, 182 and 241 fall inside the 242 x slots that setData creates; the keys
        // 60 and 182 carry empty text.
        labels.put(0, time[0]);
        labels.put(60, "");
        labels.put(121, time[1]);
        labels.put(182, "");
        labels.put(241, time[2]);
        return labels;
    }

    /**
     * Returns an array of nulls whose length sets the number of x slots in LineData.
     */
    public String[] createLabelArray(int count) {
        return new String[count];
    }


    private void loadData() {
        requestData();
    }

    private void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(stockId));
        // Success responses are prefixed with "our" so setData takes the parseMinutes branch.
        HttpHelper.getStringWithAuth(fragment, ApiUrls.MarketApi.quotationMinute, params, R.layout.fragment_new_chart_minute, new StringCallback(false) {
            @Override
            public void onSuccess(String data) throws Exception {
                setData("our" + data);
            }

            @Override
            public void onDataError(String errorMsg, Exception element, int position) {
                // A response that could not be processed shows a data error text in place of the
                // loading text.
                super.onDataError(errorMsg, element, position);
                if (chartTop != null) {
                    // 无数据处理
                    chartTop.setNoDataText(getString(R.string.error_data_process));
                    chartTop.invalidate();
                }
            }


            @Override
            public void onError(Call call, Exception e, int id, int retry) {
                // A failed request shows a network error text in place of the loading text.
                super.onError(call, e, id, retry);
                if (chartTop != null) {
                    chartTop.setNoDataText(getString(R.string.error_network));
                    chartTop.invalidate();
                }
            }
        });
    }

    private void setData(String data) {
        // The parse and the entry building run on a computation thread; the chart is touched only
        // in the main-thread subscriber.
        Observable.just(data)
                .map(new Func1<String, List<NewMinutesBean>>() {
                    @Override
                    public List<NewMinutesBean> call(String data) {
                        StockDataParser parser = new StockDataParser();

                        int interval;
                        // The "sina" prefix selects tick parsing and sets interval to 1, which
                        // scales volumes below; "our" selects minute parsing with interval 0.
                        if (data.startsWith("sina")) {
                            String newData = data.substring(4);
                            minuteData = parser.parseTicks(newData);
                            interval = 1;
                        } else {
                            if (data.startsWith("our")) {
                                String newData = data.substring(3);
                                minuteData = parser.parseMinutes(newData);
                            }
                            interval = 0;
                        }

                        // An empty result skips the axes and data sets, and onCompleted then shows
                        // the no-data text.
                        if (minuteData.size() == 0) {
                            return minuteData;
                        }

                        // The y bounds come from the minimum and maximum that the parser tracked
                        // while parsing.
                        leftAxis.setAxisMinValue(parser.getMinPrice());
                        leftAxis.setAxisMaxValue(parser.getMaxPrice());

                        ArrayList<Entry> priceEntries = new ArrayList<>();
                        ArrayList<Entry> avgEntries = new ArrayList<>();
                        ArrayList<BarEntry> valueEntries = new ArrayList<>();

                        int size = minuteData.size();
                        for (int i = 0; i < size; i++) {
                            NewMinutesBean mb = minuteData.get(i);

                            // A null row still gets a NaN entry at index i, so later points keep
                            // their x positions; no average point is added for it.
                            if (mb == null) {
                                priceEntries.add(new Entry(Float.NaN, i));
                                valueEntries.add(new BarEntry(Float.NaN, i));
                            } else {

                                long vol = mb.getTradingVol();
                                // For tick data the volume is integer-divided by 100, for example
                                // 12345 becomes 123, and it is written back into the bean.
                                if (interval != 0) {
                                    vol = vol / 100;
                                    mb.setTradingVol(vol);
                                }

                                priceEntries.add(new Entry(mb.getPrice(), i, mb));
                                // The window covers the last eleven rows, up to and including i;
                                // for i = 15 it averages rows 5 to 15, and for i = 3 it averages
                                // rows 0 to 3.
                                float avg = averagePrice(i - 10 < 0 ? 0 : i - 10, i);
                                avgEntries.add(new Entry(avg, i));
                                // The third argument is 0 when holding volume is positive, 1 when
                                // it is negative and 2 when it is zero.
                                valueEntries.add(new BarEntry(vol, i, mb.getHoldingVol() == 0 ? 2 : mb.getHoldingVol() > 0 ? 0 : 1));

                                mb.setAvgPrice(avg);
                            }
                        }

                        ArrayList<ILineDataSet> sets = new ArrayList<>();
                        LineDataSet lineDataSetPrice = createDataSet(priceEntries, "成交价", R.color.minute_blue, true);
                        LineDataSet lineDataSetAvg = createDataSet(avgEntries, "均价", R.color.kline_yellow, false);

                        sets.add(lineDataSetPrice);
                        sets.add(lineDataSetAvg);

                        // There are 242 x slots, indices 0 to 241, which matches the highest time
                        // label key.
                        lineData = new LineData(createLabelArray(242), sets);

                        return minuteData;
                    }
                })
                .subscribeOn(Schedulers.computation()) // 就是执行的是在子线程中，
                .observeOn(AndroidSchedulers.mainThread()) // 最后要结果。我们回到主线程中
                .subscribe(new Subscriber<List<NewMinutesBean>>() { // 观察者
                    @Override
                    public void onNext(List<NewMinutesBean> minutesBeen) {
                        // the chart is updated in onCompleted
                    }

                    @Override
                    public void onCompleted() {
                        // The view may be gone when the parse ends after the user left the screen.
                        if (chartTop == null) {
                            return;
                        }
                        // onCompleted runs after the single onNext, so minuteData and lineData are
                        // already set by the map step.
                        if (minuteData.size() == 0) {
                            // 无数据处理
                            chartTop.setNoDataText(getString(R.string.error_view_no_data));
                            chartTop.invalidate();
                        } else {
                            chartTop.setData(lineData);
                            chartTop.invalidate();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (chartTop != null) {
                            chartTop.setNoDataText(getString(R.string.error_data_process));
                            // Existing data is refreshed, so a chart drawn earlier stays visible
                            // with the error text.
                            if (chartTop.getData() != null) {
                                ((LineData) chartTop.getData()).notifyDataChanged();
                            }
                            chartTop.invalidate();
                        }
                    }
                });
    }

    /**
     * Both lines use the left axis and draw no circles or values; only the price line gets a black
     * vertical highlight, and its horizontal indicator is turned off.
     */
    private LineDataSet createDataSet(ArrayList<Entry> entries, String name, int color, boolean isPrice) {
        LineDataSet lineDataSet = new LineDataSet(entries, name);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setCircleRadius(0);
        lineDataSet.setColor(getResources().getColor(color));
        if (isPrice) {
            lineDataSet.setHighlightEnabled(true); // allow highlighting for DataSet
            lineDataSet.setHighLightColor(getResources().getColor(R.color.black)); // 设置十字线颜色
            lineDataSet.setDrawHorizontalHighlightIndicator(false);
        } else {
            lineDataSet.setHighlightEnabled(false); // no highlighting for DataSet
        }
        lineDataSet.setDrawFilled(false);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT); // 这是是设置 左右 yaix
        return lineDataSet;
    }

    /**
     * Averages the prices from start to end, both included, skipping null rows. A window of one
     * returns that price.
     */
    private float averagePrice(int start, int end) {
        float sum = 0;
        int count = 0;
        for (int i = start; i <= end; i++) {
            NewMinutesBean mb = minuteData.get(i);
            if (mb == null) {
                continue;
            }
            sum += mb.getPrice();
            count++;
        }
        // In its only caller, row end is non-null, so count is at least 1; with one row the sum is
        // that price, and larger windows divide the sum by the number of non-null rows.
        if (end == start) {
            return sum;
        } else {
            return sum / count;
        }
    }

    private void setupMarker() {
        // The marker is created with the host activity and shown for highlighted price entries,
        // which carry their bean as entry data.
        MinutesMarkerView markerView = new MinutesMarkerView(hostActivity, R.layout.view_marker_minutes);
        chartTop.setMarkerView(markerView);
    }
}
