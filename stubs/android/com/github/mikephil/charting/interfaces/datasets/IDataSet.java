// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): what a chart reads from a data
// set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    /**
     * The entry at xIndex, or the nearest one when there is none there; null when empty.
     */
    T getEntryForXIndex(int xIndex);

    /**
     * Sets getYMin/getYMax to the range of the entries whose x index lies in [start, end].
     */
    void calcMinMax(int start, int end);

    float getYMin();

    float getYMax();

    int getColor();

    int getColor(int index);

    boolean isHighlightEnabled();

    int getHighLightColor();

    YAxis.AxisDependency getAxisDependency();
}
