// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): only the gesture kinds; the
// stand-in charts handle touches in BarLineChartBase.onTouchEvent.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP
    }
}
