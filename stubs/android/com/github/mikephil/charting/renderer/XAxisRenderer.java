// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): draws the x axis: the data's x
// labels, every n-th one so that they do not overlap, with a grid line at each (none for a null
// label).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelPaint(mXAxis);
        // Every position other than TOP puts the labels below the content here, while
        // MPAndroidChart also handles the inside and both-sided positions.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.contentTop() - mXAxis.getYOffset(), new PointF(0.5f, 1f));
        } else {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), new PointF(0.5f, 0f));
        }
    }

    /**
     * Draws the labels centred on their x; anchor.y 0 puts their top at pos, 1 their bottom.
     */
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        List<String> values = mXAxis.getValues();
        float y = pos + (1f - anchor.y) * mAxisLabelPaint.getTextSize();
        float[] position = new float[2];
        // The step is measured again on every draw, while MPAndroidChart steps by the axis' label
        // modulus, which is computed beforehand.
        int step = labelStep();
        for (int i = 0; i < values.size(); i += step) {
            String label = values.get(i);
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            if (label != null && mViewPortHandler.isInBoundsX(position[0])) {
                c.drawText(label, position[0], y, mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        applyGridPaint(mXAxis);
        float[] position = new float[2];
        int step = labelStep();
        List<String> values = mXAxis.getValues();
        for (int i = 0; i < values.size(); i += step) {
            position[0] = i;
            mTrans.pointValuesToPixel(position);
            if (values.get(i) != null && mViewPortHandler.isInBoundsX(position[0])) {
                c.drawLine(position[0], mViewPortHandler.contentBottom(), position[0], mViewPortHandler.contentTop(), mGridPaint);
            }
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }

    /**
     * Every how many x indices a label fits: the widest label plus a gap, over the pixels
     * between two neighbouring indices.
     */
    private int labelStep() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        float widest = 0f;
        for (String value : mXAxis.getValues()) {
            if (value != null) {
                widest = Math.max(widest, Utils.calcTextWidth(mAxisLabelPaint, value));
            }
        }
        float[] pts = new float[]{0f, 0f, 1f, 0f};
        mTrans.pointValuesToPixel(pts);
        float perIndex = Math.abs(pts[2] - pts[0]);
        if (perIndex == 0f) {
            return 1;
        }
        return Math.max(1, (int) Math.ceil((widest + Utils.convertDpToPixel(4f)) / perIndex));
    }
}
