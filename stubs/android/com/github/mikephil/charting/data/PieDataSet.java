// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): pie slices.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieDataSet extends DataSet<Entry> implements IPieDataSet {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Ignored, as is the selection shift: the stand-in draws the slices edge to edge.
     */
    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}
