/*
 * An XAxis that carries a SparseArray from x index to label text, which CustomXAxisRenderer reads
 * to place labels and grid lines; it is null until setLabels is called.
 */
package com.melvirex.yangguangdao.chart;

import android.util.SparseArray;

import com.github.mikephil.charting.components.XAxis;

public class IndexedXAxis extends XAxis {
    private SparseArray<String> labels;

    public SparseArray<String> getLabels() {
        return labels;
    }

    public void setLabels(SparseArray<String> labels) {
        this.labels = labels;
    }
}
