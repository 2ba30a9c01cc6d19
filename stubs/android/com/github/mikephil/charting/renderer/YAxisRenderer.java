// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): draws a y axis: labels spread
// evenly over its range, with a grid line at each.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mYAxis = yAxis;
    }

    /**
     * Sets the axis' label values: its label count, evenly from yMin to yMax.
     */
    public void computeAxis(float yMin, float yMax) {
        // Values are spread evenly from yMin to yMax, while MPAndroidChart rounds the interval to
        // a significant value unless the label count is forced.
        int count = mYAxis.getLabelCount();
        float step = (yMax - yMin) / (count - 1);
        float[] entries = new float[count];
        for (int i = 0; i < count; i++) {
            entries[i] = yMin + step * i;
        }
        mYAxis.mEntries = entries;
    }

    /**
     * Labels sit beside the content on the axis' side (OUTSIDE_CHART) or just within it
     * (INSIDE_CHART), centred on their value but kept within the content's height.
     */
    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelPaint(mYAxis);
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float x;
        if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? mViewPortHandler.contentLeft() + mYAxis.getXOffset() : mViewPortHandler.contentLeft() - mYAxis.getXOffset();
        } else {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? mViewPortHandler.contentRight() - mYAxis.getXOffset() : mViewPortHandler.contentRight() + mYAxis.getXOffset();
        }
        float textSize = mAxisLabelPaint.getTextSize();
        float[] position = new float[2];
        int last = mYAxis.mEntries.length - 1;
        for (int i = 0; i <= last; i++) {
            if (mYAxis.isShowOnlyMinMaxEnabled() && i != 0 && i != last) {
                continue;
            }
            position[1] = mYAxis.mEntries[i];
            mTrans.pointValuesToPixel(position);
            float y = Math.min(Math.max(position[1] + textSize / 2f, mViewPortHandler.contentTop() + textSize),
                    mViewPortHandler.contentBottom() - textSize / 4f);
            c.drawText(mYAxis.getFormattedLabel(i), x, y, mAxisLabelPaint);
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        applyGridPaint(mYAxis);
        float[] position = new float[2];
        for (float entry : mYAxis.mEntries) {
            position[1] = entry;
            mTrans.pointValuesToPixel(position);
            c.drawLine(mViewPortHandler.contentLeft(), position[1], mViewPortHandler.contentRight(), position[1], mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT
                ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
