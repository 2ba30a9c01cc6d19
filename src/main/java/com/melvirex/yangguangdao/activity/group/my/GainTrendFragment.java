/*
 * Shows one user's revenue trend as a single filled line chart for one of three trend types, and
 * caches each type's result so that switching back can redraw without a new request. initView sets
 * up the chart and axes, then calls loadData, which asks the server for the series. A response for
 * the current type stores its start and end dates in fields and passes the comma-separated values
 * to setData. setData parses off the main thread and draws on it, handing results across through
 * the pointCount, trendYVals and lineData fields. changeType cancels any pending parse and then
 * either reuses the cached content and dates or loads again; onStop cancels both the request and
 * the parse.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;

import butterknife.BindView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.activity.base.fragments.BaseFragment;
import com.melvirex.yangguangdao.api.ApiUrls;
import com.melvirex.yangguangdao.chart.CustomYAxis;
import com.melvirex.yangguangdao.chart.IndexedXAxis;
import com.melvirex.yangguangdao.chart.NLineChart;
import com.melvirex.yangguangdao.net.http.HttpHelper;
import com.melvirex.yangguangdao.net.http.JsonCallback;
import com.melvirex.yangguangdao.util.NumberFormatUtils;
import com.melvirex.yangguangdao.util.StringUtils;
import com.melvirex.yangguangdao.widget.empty.ErrorLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Call;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link GainTrendFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GainTrendFragment extends BaseFragment {

    @BindView(R.id.chart)
    NLineChart mChart;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    private static final String PARAM1 = "param1";
    private static final String PARAM2 = "param2";

    private long userId;// 用户ID
    private int type;// 收益类型
    private String startDate;// 图表开始日期
    private String endDate;// 图表结束日期
    /**
     * Slot type - 1 holds a type's data, so type 1 uses index 0. setContent writes contents,
     * startDates and endDates together, and changeType reads them back.
     */
    private String[] contents;// 缓存，长度等于类型数量
    private Boolean[] loaded;// 加载标识，长度等于类型数量
    private String[] startDates, endDates;// 缓存各类型的开始和结束日期

    /**
     * Only the latest setData pipeline is kept here; changeType and onStop unsubscribe it so that
     * its onCompleted no longer runs.
     */
    private Subscription subscription;// 对应加载数据的subscription
    /**
     * A value of 0 tells onCompleted to show the no-data view instead of drawing.
     */
    private int pointCount;// 折线图点的数量

    private IndexedXAxis xAxis;// 横坐标对象
    /**
     * Built only for the first draw, while the chart has no data set yet.
     */
    private LineData lineData;// 折线图绘图数据
    /**
     * Written on the computation thread only when the chart already has a data set, and read in
     * onCompleted to refill that set.
     */
    private ArrayList<Entry> trendYVals;// 折线图点数据
    private CustomYAxis rightAxis, leftAxis;

    public GainTrendFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param userId Parameter 1.
     * @param type   Parameter 2.
     * @return A new instance of fragment GainTrendFragment.
     */
    public static GainTrendFragment newInstance(long userId, int type) {
        GainTrendFragment fragment = new GainTrendFragment();
        Bundle args = new Bundle();
        args.putLong(PARAM1, userId);
        args.putInt(PARAM2, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gain_trend;
    }

    @Override
    protected void initData(Bundle args) {
        super.initData(args);
        // userId and type are read from the arguments, under the keys newInstance uses.
        if (args != null) {
            userId = args.getLong(PARAM1);
            type = args.getInt(PARAM2);
        }
        // Three slots, one for each of types 1 to 3, all null at first. A null content slot means
        // the type has never completed, which triggers both the reload in changeType and the
        // first-draw animation.
        contents = new String[3];
        loaded = new Boolean[3];
        startDates = new String[3];
        endDates = new String[3];
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The loading text stays until data arrives; the error and no-data paths replace it later.
        mChart.setNoDataText(getString(R.string.loading));
        mChart.setDrawBorders(false);
        mChart.setScaleEnabled(false);
        mChart.setBorderWidth(1f);
        mChart.setBorderColor(getResources().getColor(R.color.minute_gray_border));
        mChart.setDescription("");
        mChart.getLegend().setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        xAxis = mChart.getXAxis();
        xAxis.setDrawLabels(true);// 绘制x轴坐标文字
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// x轴坐标显示在底部
        xAxis.setDrawAxisLine(true);// 绘制x轴坐标线
        xAxis.setDrawGridLines(false);// 不绘制网格线
        xAxis.setAxisLineColor(getResources().getColor(R.color.line_color));
        /* 左侧y轴 */
        leftAxis = mChart.getAxisLeft();
        leftAxis.setSpaceTop(0);
        leftAxis.setSpaceBottom(0);
        // The left axis is hidden, so only the right axis shows labels and grid lines.
        leftAxis.setEnabled(false);
        /* 右侧y轴 */
        rightAxis = mChart.getAxisRight();
        rightAxis.setLabelCount(4, true);// 右侧y轴显示4个标签
        rightAxis.setDrawLabels(true);
        rightAxis.setDrawGridLines(true);// 设置绘制网格线
        rightAxis.setGridColor(mContext.getResources().getColor(R.color.line_color));// 设置y轴网格线颜色
        rightAxis.setGridLineWidth(1f);// 设置y轴网格线宽度
        rightAxis.setDrawAxisLine(false);// 不绘制y轴线
        // Zero top and bottom space adds no margin beyond the data range.
        rightAxis.setSpaceTop(0);
        rightAxis.setSpaceBottom(0);
        rightAxis.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                return NumberFormatUtils.formatDecimal(v) + "%";
            }
        });
        // Loading starts only after the chart is configured, because the load callbacks draw on
        // mChart and errorLayout.
        loadData();
    }

    @Override
    public void onStop() {
        super.onStop();
        HttpHelper.cancel(fragment);
        // Stops a setData pipeline that is still running, so its onCompleted does not touch the
        // chart after the fragment stops.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Caches content together with the current startDate and endDate fields in slot type - 1;
     * types outside 1 to 3 are not cached. Callers must set the date fields for this content
     * first.
     */
    private void setContent(int type, String content) {
        switch (type) {
            case 1:
                contents[0] = content;
                startDates[0] = startDate;
                endDates[0] = endDate;
                break;
            case 2:
                contents[1] = content;
                startDates[1] = startDate;
                endDates[1] = endDate;
                break;
            case 3:
                contents[2] = content;
                startDates[2] = startDate;
                endDates[2] = endDate;
                break;
        }
    }

    /**
     * Returns null when the type has never completed or lies outside 1 to 3. An empty string is a
     * cached no-data result and is distinct from null.
     */
    private String getContent(int type) {
        String content = null;
        switch (type) {
            case 1:
                content = contents[0];
                break;
            case 2:
                content = contents[1];
                break;
            case 3:
                content = contents[2];
                break;
        }
        return content;
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Captures the type at request time. onSuccess drops the response if changeType has
        // switched types since then, so one type's data is never drawn or cached under another.
        final int requestType = type;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(userId));
        params.put("type", String.valueOf(type));
        HttpHelper.getJsonWithAuth(fragment, ApiUrls.MarketApi.combinationRevenueTrends, params, new JsonCallback(false) {
            @Override
            public void onBefore(Request response, int id) {
                super.onBefore(response, id);
                // State 2 is set while the request runs; onDataError, onError and the draw in
                // onCompleted later set state 4.
                errorLayout.setErrorType(2);
            }

            @Override
            public void onSuccess(JSONObject json) throws Exception {
                if (requestType != type) {
                    return;
                }
                // A null body is treated as empty content, which setData turns into the no-data
                // view.
                if (json == null) {
                    setData("");
                } else {
                    String content = json.optString("content");
                    // The dates are stored before setData runs, because onCompleted labels the
                    // axis from these fields and caches them.
                    startDate = json.optString("start_date");
                    endDate = json.optString("end_date");
                    setData(content);
                }
            }

            @Override
            public void onDataError(JSONObject data, Exception e, int id) {
                super.onDataError(data, e, id);
                // mChart is null-checked because the view bindings may already be cleared when a
                // late callback arrives.
                if (mChart != null) {
                    mChart.setNoDataText(getString(R.string.error_data_process));
                    // Clearing lets the error text replace any drawn line. Errors are not cached,
                    // so changeType back to this type requests again.
                    mChart.clear();
                    mChart.invalidate();
                    errorLayout.setErrorType(4);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id, int errCode) {
                super.onError(call, e, id, errCode);
                if (mChart != null) {
                    mChart.setNoDataText(getString(R.string.error_network));
                    mChart.clear();
                    mChart.invalidate();
                    errorLayout.setErrorType(4);
                }
            }
        });
    }

    /**
     * 重新绘制图表
     *
     * @param content 以逗号分隔的数据
     */
    private void setData(final String content) {
        // Parsing runs on the computation thread and drawing on the main thread. map returns null;
        // the results pass through the pointCount, trendYVals and lineData fields, not through onNext.
        subscription = Observable.just(content)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String content) {
                        handleData(content);
                        return null;
                    }

                    private void handleData(String content) {

                        // Null or empty content, or content with no comma (for example "5.1"),
                        // gives pointCount 0.
                        if (StringUtils.isEmpty(content) || !content.contains(",")) {
                            pointCount = 0;
                            return;
                        }
                        String data[] = content.split(",");
                        // At least three values are needed: "1,2" splits into two and is rejected,
                        // while "1,2,3" gives three. String.split drops trailing empty strings, so
                        // "1,2,," also counts as two.
                        if (data.length <= 2) {
                            pointCount = 0;
                            return;
                        }
                        ArrayList<Entry> yVals = new ArrayList<>();

                        for (int i = 0, n = data.length; i < n; i++) {
                            // Each value becomes an entry at x index i, so "0.5,1.2,-0.3" gives
                            // points (0.5, 0), (1.2, 1) and (-0.3, 2), with no dates attached.
                            yVals.add(new Entry(NumberFormatUtils.parseFloat(data[i]), i));
                        }

                        // After the first draw, the values are handed to the main thread in
                        // trendYVals, which refills the existing data set in place. Otherwise a
                        // new LineData is built and handed to the main thread in lineData.
                        if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                            pointCount = data.length;
                            trendYVals = yVals;
                        } else {
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            LineDataSet trendDataSet = createLineDataSet(yVals, "组合", R.color.chart_trend_line, false);
                            trendDataSet.setDrawFilled(true);
                            dataSets.add(trendDataSet);

                            // The x values are an array of nulls of the same length; the visible
                            // labels come from showXAxisLabels.
                            lineData = new LineData(createXValues(yVals.size()), dataSets);
                            pointCount = data.length;
                        }
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        // A no-data result is still cached, so switching back to this type shows
                        // the empty view without a new request.
                        if (pointCount == 0) {
                            mChart.clear();
                            mChart.setNoDataText(getString(R.string.error_view_no_data));
                            mChart.invalidate();
                            errorLayout.setErrorType(4);
                            setContent(type, content);
                        } else {
                            showXAxisLabels(startDate, endDate, pointCount);
                            // Same test as in handleData. The first draw installs lineData; later
                            // draws refill the data set with trendYVals and notify the chart.
                            if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
                                mChart.getData().setXVals(Arrays.asList(createXValues(trendYVals.size())));
                                LineDataSet set = (LineDataSet) mChart.getData().getDataSetByIndex(0);
                                // The existing set is emptied and refilled in place rather than
                                // replaced, and then both the data and the chart are notified so
                                // they pick up the new values.
                                set.clear();
                                set.setYVals(trendYVals);
                                set.setDrawFilled(true);
                                mChart.getData().notifyDataChanged();
                                mChart.notifyDataSetChanged();
                                mChart.invalidate();
                            } else {
                                mChart.setData(lineData);
                            }

                            // The chart animates only the first time a type is drawn. getContent
                            // is still null then, and the setContent call below fills the slot, so
                            // a later return to the same type redraws without animation.
                            if (getContent(type) == null) {
                                mChart.animateX(2500);
                            }
                            setContent(type, content);
                            errorLayout.setErrorType(4);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the load errors, a parse failure keeps the existing data and
                        // leaves errorLayout in its current state.
                        if (mChart != null) {
                            mChart.setNoDataText(getString(R.string.error_data_process));
                            if (mChart.getData() != null) {
                                mChart.getData().notifyDataChanged();
                            }
                            mChart.invalidate();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                    }
                });
    }

    /**
     * Builds a line with no circles, values or fill. When highlight is true, tap highlighting is
     * drawn in black without the horizontal line; the one caller passes false and turns fill on
     * afterwards.
     */
    private LineDataSet createLineDataSet(ArrayList<Entry> yVals, String legend, int colorId, boolean highlight) {
        LineDataSet dataSet = new LineDataSet(yVals, legend);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        dataSet.setCircleRadius(0f);
        dataSet.setColor(getResources().getColor(colorId));

        if (highlight) {
            dataSet.setHighlightEnabled(true);
            dataSet.setHighLightColor(getResources().getColor(R.color.black));
            dataSet.setDrawHorizontalHighlightIndicator(false);
        } else {
            dataSet.setHighlightEnabled(false);
        }

        dataSet.setDrawFilled(false);

        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        return dataSet;
    }

    /**
     * 获取X轴坐标
     *
     * @param count X轴坐标数量
     * @return X轴字符数组
     */
    public String[] createXValues(int count) {

        // 创建一个具有给定大小的新数组。
        return new String[count];
    }

    /**
     * 设置时间轴显示
     *
     * @param startDate  第一个点的标签
     * @param endDate    最后一个点的标签
     * @param pointCount 点的数量
     */
    private void showXAxisLabels(String startDate, String endDate, int pointCount) {

        // Only the first and last points get labels, at keys 0 and pointCount - 1; with 5 points
        // the keys are 0 and 4. pointCount is at least 3 here, so the two keys never collide.
        SparseArray<String> labels = new SparseArray<>();
        labels.put(0, startDate);
        labels.put(pointCount - 1, endDate);

        xAxis.setLabels(labels);
    }

    /**
     * A cached type is redrawn from its saved content and dates without a request. A type that has
     * never completed, or any value outside 1 to 3 (getContent returns null for these), goes
     * through loadData instead.
     */
    public void changeType(int type) {
        this.type = type;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        String content = getContent(this.type);
        if (content == null) {
            loadData();
        } else {
            // Index type - 1 is in range here, because a non-null cache entry exists only for
            // types 1 to 3.
            startDate = startDates[this.type - 1];
            endDate = endDates[this.type - 1];
            setData(content);
        }
    }
}
