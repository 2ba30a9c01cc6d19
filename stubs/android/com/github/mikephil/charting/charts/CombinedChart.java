// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): candles with lines over them;
// each x index holds a slot of width 1.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    public CandleData getCandleData() {
        return mData == null ? null : mData.getCandleData();
    }

    @Override
    protected void calcXRange() {
        super.calcXRange();
        // Unlike the library, which widens the x range by half a slot only when candle, bar or
        // bubble data is set, this stub always widens it, even for line data alone.
        mXChartMin = -0.5f;
        mDeltaX += 1f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // The draw order is fixed: candles first, then lines over them. The library's default
        // order draws lines before candles, and it can be changed with setDrawOrder.
        if (getCandleData() != null) {
            for (ICandleDataSet set : getCandleData().getDataSets()) {
                drawCandles(canvas, set);
            }
        }
        if (getLineData() != null) {
            for (ILineDataSet set : getLineData().getDataSets()) {
                drawLines(canvas, set);
            }
        }
    }

    /**
     * A line from low to high and a body from open to close, in the rising, falling or flat
     * colour.
     */
    private void drawCandles(Canvas canvas, ICandleDataSet set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        float half = (1f - set.getBarSpace()) / 2f;
        float[] shadow = new float[4];
        float[] body = new float[4];
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            shadow[0] = e.getXIndex();
            shadow[1] = e.getHigh();
            shadow[2] = e.getXIndex();
            shadow[3] = e.getLow();
            trans.pointValuesToPixel(shadow);
            body[0] = e.getXIndex() - half;
            body[1] = Math.max(e.getOpen(), e.getClose());
            body[2] = e.getXIndex() + half;
            body[3] = Math.min(e.getOpen(), e.getClose());
            trans.pointValuesToPixel(body);
            if (e.getClose() > e.getOpen()) {
                mRenderPaint.setColor(set.getIncreasingColor());
                mRenderPaint.setStyle(set.getIncreasingPaintStyle());
            } else if (e.getClose() < e.getOpen()) {
                mRenderPaint.setColor(set.getDecreasingColor());
                mRenderPaint.setStyle(set.getDecreasingPaintStyle());
            } else {
                mRenderPaint.setColor(set.getNeutralColor());
                mRenderPaint.setStyle(Paint.Style.STROKE);
            }
            canvas.drawLine(shadow[0], shadow[1], shadow[2], shadow[3], mRenderPaint);
            canvas.drawRect(body[0], body[1], body[2], body[3], mRenderPaint);
        }
    }

    /**
     * Searches the line data first, then the candle data; the highlight's data index says which.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        List<ChartData<?>> all = mData.getAllData();
        for (int i = 0; i < all.size(); i++) {
            Highlight h = findHighlight(all.get(i), i, x);
            if (h != null) {
                return h;
            }
        }
        return null;
    }
}
