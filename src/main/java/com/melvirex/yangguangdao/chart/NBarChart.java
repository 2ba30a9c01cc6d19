package com.melvirex.yangguangdao.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Volume bar chart under the minute and K-line charts.
 */
public class NBarChart extends BarChart {

    public NBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each bar carries the position of its colour in the set's colours as its data: 0 up, 1
     * down, 2 flat. A bar without one takes the set's first colour.
     */
    @Override
    protected int getBarColor(IBarDataSet set, BarEntry e, int index) {
        return e.getData() instanceof Integer ? set.getColor((Integer) e.getData()) : set.getColor();
    }
}
