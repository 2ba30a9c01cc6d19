// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a candle data set.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

public interface ICandleDataSet extends IDataSet<CandleEntry> {

    /**
     * Part of each x slot left empty beside the candle body, 0 to 1.
     */
    float getBarSpace();

    int getIncreasingColor();

    int getDecreasingColor();

    int getNeutralColor();

    Paint.Style getIncreasingPaintStyle();

    Paint.Style getDecreasingPaintStyle();
}
