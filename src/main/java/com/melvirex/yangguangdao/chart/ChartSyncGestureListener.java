/*
 * Listens to the gestures of one source chart and, on each scale or pan, copies that chart's
 * horizontal zoom and offset onto each destination chart. The source's touch matrix is read as
 * nine floats, and each destination keeps its own vertical values. The listener must be registered
 * as the source chart's gesture listener to have any effect.
 */
package com.melvirex.yangguangdao.chart;

import android.graphics.Matrix;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

/**
 * Keeps other charts at the zoom and pan of the source chart: after each zoom or pan of the
 * source, its x scale and x translation are copied into every destination chart.
 */
public class ChartSyncGestureListener implements OnChartGestureListener {

    private final Chart srcChart;
    private final Chart[] dstCharts;

    public ChartSyncGestureListener(Chart srcChart, Chart[] dstCharts) {
        this.srcChart = srcChart;
        this.dstCharts = dstCharts;
    }

    /**
     * Only scale and translate start a sync; the other gesture callbacks do nothing.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {
    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {
    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {
    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
        syncCharts();
    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {
        syncCharts();
    }

    /**
     * Syncing reads the source's 3x3 touch matrix once, then for each destination replaces only
     * MSCALE_X and MTRANS_X. For example, a source zoomed 2x and panned -300 px gives each
     * destination x scale 2 and x translation -300, while its y scale and y translation stay as
     * they were.
     */
    private void syncCharts() {
        float[] srcValues = new float[9];
        // This array is reused across destinations, because getValues overwrites all nine entries
        // on each pass.
        float[] dstValues = new float[9];
        srcChart.getViewPortHandler().getMatrixTouch().getValues(srcValues);
        for (Chart dstChart : dstCharts) {
            // Editing a copy leaves the destination's own matrix untouched until refresh applies
            // the new one.
            Matrix dstMatrix = new Matrix();
            dstMatrix.set(dstChart.getViewPortHandler().getMatrixTouch());
            dstMatrix.getValues(dstValues);
            dstValues[Matrix.MSCALE_X] = srcValues[Matrix.MSCALE_X];
            dstValues[Matrix.MTRANS_X] = srcValues[Matrix.MTRANS_X];
            dstMatrix.setValues(dstValues);
            // refresh applies the matrix within the chart's zoom and pan limits, and the true
            // argument redraws the chart.
            dstChart.getViewPortHandler().refresh(dstMatrix, dstChart, true);
        }
    }
}
