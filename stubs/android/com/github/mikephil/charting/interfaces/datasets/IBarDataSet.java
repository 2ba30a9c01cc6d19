// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {

    /**
     * Part of each x slot left empty beside the bar, 0 to 1.
     */
    float getBarSpace();
}
