// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a y axis, its range and the
// values of its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /** Values of the labels, from the bottom up; set by the axis renderer. */
    public float[] mEntries = new float[0];
    public float mAxisMinimum;
    public float mAxisMaximum;

    private final AxisDependency mAxisDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private int mLabelCount = 6;
    private boolean mShowOnlyMinMax;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private float mCustomAxisMin = Float.NaN;
    private float mCustomAxisMax = Float.NaN;
    private YAxisValueFormatter mYAxisValueFormatter;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency position) {
        mAxisDependency = position;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /**
     * The labels are always spread evenly from the axis minimum to its maximum, as force asks.
     */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setShowOnlyMinMax(boolean enabled) {
        mShowOnlyMinMax = enabled;
    }

    public boolean isShowOnlyMinMaxEnabled() {
        return mShowOnlyMinMax;
    }

    /**
     * @param percent space above the largest value, in percent of the value range
     */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        mYAxisValueFormatter = formatter;
    }

    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        if (mYAxisValueFormatter == null) {
            return new DecimalFormat("###,###,##0.##").format(value);
        }
        return mYAxisValueFormatter.getFormattedValue(value, this);
    }

    /**
     * Sets the axis range from the data range: a value given by setAxisMinValue/MaxValue is kept
     * as is, otherwise the space percentages are added. An empty range is widened by 1 both ways.
     */
    public void calculate(float dataMin, float dataMax) {
        float min = Float.isNaN(mCustomAxisMin) ? dataMin : mCustomAxisMin;
        float max = Float.isNaN(mCustomAxisMax) ? dataMax : mCustomAxisMax;
        if (max - min == 0f) {
            min -= 1f;
            max += 1f;
        }
        float range = max - min;
        mAxisMinimum = Float.isNaN(mCustomAxisMin) ? min - range / 100f * mSpacePercentBottom : min;
        mAxisMaximum = Float.isNaN(mCustomAxisMax) ? max + range / 100f * mSpacePercentTop : max;
    }
}
