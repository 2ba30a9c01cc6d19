// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): data of a pie chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

public class PieData extends ChartData<IPieDataSet> {

    public PieData(String[] xVals, IPieDataSet dataSet) {
        super(xVals, toList(dataSet));
    }
}
