// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): the x labels and data sets of
// a chart, and their value range.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<String> mXVals;
    protected List<T> mDataSets;
    protected float mYMin;
    protected float mYMax;
    protected float mLeftAxisMin;
    protected float mLeftAxisMax;
    protected float mRightAxisMin;
    protected float mRightAxisMax;

    public ChartData(List<String> xVals) {
        this(xVals, new ArrayList<T>());
    }

    public ChartData(String[] xVals, List<T> dataSets) {
        this(Arrays.asList(xVals), dataSets);
    }

    /**
     * An x label may be null; it is then not drawn.
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
    }

    protected static <T> List<T> toList(T dataSet) {
        List<T> list = new ArrayList<>();
        list.add(dataSet);
        return list;
    }

    /**
     * Recomputes the value range over all x indices; call it after changing entries or data sets.
     */
    public void notifyDataChanged() {
        calcMinMax(0, Math.max(0, getXValCount() - 1));
    }

    /**
     * Value range of the entries whose x index lies in [start, end], overall and per axis. An axis
     * with no data set takes the overall range, and no value at all gives 0.
     */
    public void calcMinMax(int start, int end) {
        mYMin = mLeftAxisMin = mRightAxisMin = Float.MAX_VALUE;
        mYMax = mLeftAxisMax = mRightAxisMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            set.calcMinMax(start, end);
            if (set.getYMin() > set.getYMax()) {
                continue;
            }
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            if (set.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                mLeftAxisMin = Math.min(mLeftAxisMin, set.getYMin());
                mLeftAxisMax = Math.max(mLeftAxisMax, set.getYMax());
            } else {
                mRightAxisMin = Math.min(mRightAxisMin, set.getYMin());
                mRightAxisMax = Math.max(mRightAxisMax, set.getYMax());
            }
        }
        if (mYMin > mYMax) {
            mYMin = 0f;
            mYMax = 0f;
        }
        if (mLeftAxisMin > mLeftAxisMax) {
            mLeftAxisMin = mYMin;
            mLeftAxisMax = mYMax;
        }
        if (mRightAxisMin > mRightAxisMax) {
            mRightAxisMin = mYMin;
            mRightAxisMax = mYMax;
        }
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMax : mRightAxisMax;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public void setXVals(List<String> xVals) {
        mXVals = xVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    public void addDataSet(T dataSet) {
        mDataSets.add(dataSet);
    }

    /**
     * Removes all data sets; the x labels stay.
     */
    public void clearValues() {
        mDataSets.clear();
    }

    public T getDataSetByHighlight(Highlight highlight) {
        return getDataSetByIndex(highlight.getDataSetIndex());
    }

    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByHighlight(highlight);
        return set == null ? null : set.getEntryForXIndex(highlight.getXIndex());
    }

    /**
     * Ignored, as are the value formatter, text size and colour: the stand-in draws no values.
     */
    public void setDrawValues(boolean enabled) {
    }

    public void setValueFormatter(ValueFormatter formatter) {
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }
}
