// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): bars.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private float mBarSpace = 0.15f;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * @param percent part of each x slot left empty, in percent
     */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    /**
     * Ignored: the stand-in highlights with a line, not a shaded bar.
     */
    public void setHighLightAlpha(int alpha) {
    }
}
