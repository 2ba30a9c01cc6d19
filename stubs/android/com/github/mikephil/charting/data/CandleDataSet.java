// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): candles; a candle spans its
// shadow from low to high.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;

import java.util.List;

public class CandleDataSet extends LineScatterCandleRadarDataSet<CandleEntry> implements ICandleDataSet {

    private float mBarSpace = 0.1f;
    /**
     * In this stub the candle colours default to black; in the library they start unset, and the
     * candle then takes the data set's colour.
     */
    private int mIncreasingColor = Color.BLACK;
    private int mDecreasingColor = Color.BLACK;
    private int mNeutralColor = Color.BLACK;
    private Paint.Style mIncreasingPaintStyle = Paint.Style.STROKE;
    private Paint.Style mDecreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float getLow(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float getHigh(CandleEntry e) {
        return e.getHigh();
    }

    public void setBarSpace(float space) {
        // Here the space is not clamped, while the library limits it to 0 to 0.45.
        mBarSpace = space;
    }

    @Override
    public float getBarSpace() {
        return mBarSpace;
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    @Override
    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    @Override
    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setNeutralColor(int color) {
        mNeutralColor = color;
    }

    @Override
    public int getNeutralColor() {
        return mNeutralColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        mIncreasingPaintStyle = style;
    }

    @Override
    public Paint.Style getIncreasingPaintStyle() {
        return mIncreasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        mDecreasingPaintStyle = style;
    }

    @Override
    public Paint.Style getDecreasingPaintStyle() {
        return mDecreasingPaintStyle;
    }

    /**
     * The stand-in always draws the shadow in the candle's colour.
     */
    public void setShadowColorSameAsCandle(boolean enabled) {
    }
}
