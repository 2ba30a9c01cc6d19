// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): bar chart; each x index holds
// a slot of width 1 and its bar stands on zero.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void calcXRange() {
        super.calcXRange();
        mXChartMin = -0.5f;
        mDeltaX += 1f;
    }

    /**
     * Without negative values an axis starts at zero.
     */
    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        if (mData.getYMin(AxisDependency.LEFT) >= 0f) {
            mAxisLeft.mAxisMinimum = 0f;
        }
        if (mData.getYMin(AxisDependency.RIGHT) >= 0f) {
            mAxisRight.mAxisMinimum = 0f;
        }
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        float[] rect = new float[4];
        for (IBarDataSet set : mData.getDataSets()) {
            Transformer trans = getTransformer(set.getAxisDependency());
            float half = (1f - set.getBarSpace()) / 2f;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (Float.isNaN(e.getVal())) {
                    continue;
                }
                rect[0] = e.getXIndex() - half;
                rect[1] = e.getVal();
                rect[2] = e.getXIndex() + half;
                rect[3] = 0f;
                trans.pointValuesToPixel(rect);
                mRenderPaint.setColor(getBarColor(set, e, i));
                canvas.drawRect(rect[0], Math.min(rect[1], rect[3]), rect[2], Math.max(rect[1], rect[3]), mRenderPaint);
            }
        }
    }

    /**
     * Colour of the bar of entry e, the index-th of its set: the set's colours in turn.
     */
    protected int getBarColor(IBarDataSet set, BarEntry e, int index) {
        return set.getColor(index);
    }
}
