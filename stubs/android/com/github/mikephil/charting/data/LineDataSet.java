// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a line; the stand-in draws it
// as a plain line (no circles, no fill).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends LineScatterCandleRadarDataSet<Entry> implements ILineDataSet {

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }

    public void setCircleRadius(float radius) {
    }

    public void setDrawFilled(boolean filled) {
    }
}
