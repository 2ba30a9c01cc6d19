/*
 * Turns a stock line chart into one that uses IndexedXAxis and CustomYAxis objects drawn by
 * matching custom renderers. The swap happens in init, and the axis getters return the custom
 * types.
 */
package com.melvirex.yangguangdao.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;

/**
 * Line chart whose x labels and grid lines stand only at the keys of an IndexedXAxis (minute and
 * gain-trend charts), with CustomYAxis on both sides.
 */
public class NLineChart extends LineChart {

    public NLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        // super.init runs first because it creates the viewport handler and transformers the new
        // renderers need. The renderers are rebuilt after the axes because the default ones would
        // still draw the old axis objects.
        super.init();
        mXAxis = new IndexedXAxis();
        mAxisLeft = new CustomYAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new CustomYAxis(YAxis.AxisDependency.RIGHT);
        mXAxisRenderer = new CustomXAxisRenderer(mViewPortHandler, (IndexedXAxis) mXAxis, mLeftAxisTransformer, this);
        mAxisRendererLeft = new CustomYAxisRenderer(mViewPortHandler, (CustomYAxis) mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new CustomYAxisRenderer(mViewPortHandler, (CustomYAxis) mAxisRight, mRightAxisTransformer);
    }

    /**
     * These covariant overrides spare callers a cast. The casts hold because init always installs
     * these types.
     */
    @Override
    public IndexedXAxis getXAxis() {
        return (IndexedXAxis) mXAxis;
    }

    @Override
    public CustomYAxis getAxisLeft() {
        return (CustomYAxis) mAxisLeft;
    }

    @Override
    public CustomYAxis getAxisRight() {
        return (CustomYAxis) mAxisRight;
    }
}
