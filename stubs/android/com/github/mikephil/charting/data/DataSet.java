// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): entries ordered by x index,
// with colours and highlight settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mYVals;
    private List<Integer> mColors = new ArrayList<>();
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.BLACK;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected float mYMin;
    protected float mYMax;

    /**
     * The label is not kept: the stand-in draws no legend.
     */
    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        // In this stub the default colour is gray; the library starts with a light blue.
        mColors.add(Color.GRAY);
    }

    public void setYVals(List<T> yVals) {
        mYVals = yVals;
    }

    public void clear() {
        mYVals.clear();
    }

    @Override
    public int getEntryCount() {
        return mYVals.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mYVals.get(index);
    }

    @Override
    public T getEntryForXIndex(int xIndex) {
        int low = 0;
        int high = mYVals.size() - 1;
        T closest = null;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            T e = mYVals.get(middle);
            if (e.getXIndex() == xIndex) {
                return e;
            }
            closest = e;
            if (xIndex > e.getXIndex()) {
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        return closest;
    }

    /**
     * NaN values are left out; with no value in range the minimum ends above the maximum.
     */
    @Override
    public void calcMinMax(int start, int end) {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T e : mYVals) {
            // In this stub entries are chosen by x index, and an empty range leaves the minimum
            // above the maximum. The library loops over list positions start to end instead and
            // sets both bounds to 0 when it finds no value.
            if (e.getXIndex() < start || e.getXIndex() > end || Float.isNaN(e.getVal())) {
                continue;
            }
            mYMin = Math.min(mYMin, getLow(e));
            mYMax = Math.max(mYMax, getHigh(e));
        }
    }

    /**
     * The lowest value an entry reaches.
     */
    protected float getLow(T e) {
        return e.getVal();
    }

    /**
     * The highest value an entry reaches.
     */
    protected float getHigh(T e) {
        return e.getVal();
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    /**
     * The colours are used in turn: index 4 of three colours gives the second.
     */
    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    /**
     * Ignored: the stand-in draws no values.
     */
    public void setDrawValues(boolean enabled) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }
}
