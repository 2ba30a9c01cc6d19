// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): pie chart; its slices are
// drawn from the top clockwise, with a hole in the middle.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieChart extends Chart<PieData> {

    private float mHoleRadiusPercent = 50f;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored, as are rotation and slice texts: the stand-in draws the slices only.
     */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void setDrawSliceText(boolean enabled) {
    }

    /**
     * @param percent of the pie's radius
     */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getDataSetCount() == 0) {
            return;
        }
        IPieDataSet set = mData.getDataSetByIndex(0);
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += set.getEntryForIndex(i).getVal();
        }
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        RectF oval = new RectF(content.centerX() - radius, content.centerY() - radius,
                content.centerX() + radius, content.centerY() + radius);
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount() && total > 0f; i++) {
            float sweep = set.getEntryForIndex(i).getVal() / total * 360f;
            mSlicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mSlicePaint);
            angle += sweep;
        }
        // The hole here is always plain white, and there is no ring around it; by default the
        // library also draws a half-transparent ring at 55% of the radius.
        mSlicePaint.setColor(Color.WHITE);
        canvas.drawCircle(content.centerX(), content.centerY(), radius * mHoleRadiusPercent / 100f, mSlicePaint);
    }
}
