/*
 * Renders an X axis whose labels and vertical grid lines sit only at the x values that are the
 * keys of the IndexedXAxis label SparseArray. drawLabels converts each key to a pixel x with the
 * transformer and skips keys outside the view port. A label that would cross the left or right
 * content edge is shifted so it sits against that edge. renderGridLines draws one line per key,
 * from content bottom to content top, reusing one Path that is reset after each line. Both methods
 * read the label array with no null check, so setLabels must be called on the axis before the
 * chart draws.
 */
package com.melvirex.yangguangdao.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomXAxisRenderer extends XAxisRenderer {

    /**
     * The same axis object given to super, kept with its IndexedXAxis type so the label array can
     * be read.
     */
    protected IndexedXAxis xAxis;
    /**
     * Supplies the content edges used when shifting labels and the scale-x flag read in
     * renderGridLines.
     */
    private final BarLineChartBase chart;

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, IndexedXAxis xAxis, Transformer trans, BarLineChartBase chart) {
        super(viewPortHandler, xAxis, trans);
        this.xAxis = xAxis;
        this.chart = chart;
    }

    /**
     * One Path reused by every renderGridLines call instead of a new one per draw.
     */
    protected Path gridPath = new Path();

    @Override
    protected void drawLabels(Canvas c, float pos, PointF anchor) {
        final float[] position = new float[]{0f, 0f};
        int count = xAxis.getLabels().size();

        for (int i = 0; i < count; i++) {
            position[0] = xAxis.getLabels().keyAt(i);

            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                String text = xAxis.getLabels().valueAt(i);
                int p = Utils.calcTextWidth(mAxisLabelPaint, text);

                // 标签超出内容区域时贴边显示
                if (p / 2 + position[0] > chart.getViewPortHandler().contentRight()) {
                    position[0] = chart.getViewPortHandler().contentRight() - p / 2;
                } else if (position[0] - p / 2 < chart.getViewPortHandler().contentLeft()) {
                    position[0] = chart.getViewPortHandler().contentLeft() + p / 2;
                }
                // The baseline is pos plus the chart's bottom offset converted from pixels to dp.
                float dip = Utils.convertPixelsToDp(chart.getViewPortHandler().offsetBottom());
                c.drawText(text, position[0], dip + pos, this.mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (xAxis.isDrawGridLinesEnabled() && xAxis.isEnabled()) {
            float[] positions = new float[]{0.0F, 0.0F};
            this.mGridPaint.setColor(xAxis.getGridColor());
            this.mGridPaint.setStrokeWidth(xAxis.getGridLineWidth());
            this.mGridPaint.setPathEffect(xAxis.getGridDashPathEffect());

            Path gridLinePath = this.gridPath;
            gridLinePath.reset();
            int i = xAxis.getLabels().size();
            if (!chart.isScaleXEnabled()) {
                i = i - 1;
            }

            // The k < size test keeps keyAt within the array whatever bound i was given above.
            for (int k = 0; k <= i && k < xAxis.getLabels().size(); ++k) {
                positions[0] = xAxis.getLabels().keyAt(k);
                mTrans.pointValuesToPixel(positions);
                // A line is drawn only when its pixel x lies between the left offset and the full
                // chart width.
                if (positions[0] >= mViewPortHandler.offsetLeft() && positions[0] <= mViewPortHandler.getChartWidth()) {
                    gridLinePath.moveTo(positions[0], this.mViewPortHandler.contentBottom());
                    gridLinePath.lineTo(positions[0], this.mViewPortHandler.contentTop());
                    c.drawPath(gridLinePath, this.mGridPaint);
                }

                // Resetting after each key makes the next drawPath draw only that key's line.
                gridLinePath.reset();
            }
        }
    }
}
