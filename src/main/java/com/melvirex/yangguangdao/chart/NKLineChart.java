package com.melvirex.yangguangdao.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ICandleDataSet;
import com.melvirex.yangguangdao.bean.stock.KLineBean;

/**
 * K-line chart: candles with the M5/M10/M20 lines. A highlighted day shows two markers: the day's
 * prices at its close, and its moving averages at the top left of the content.
 */
public class NKLineChart extends CombinedChart {

    private KLineMarker mark;
    private KLineMarkerView averagesMarker;

    public NKLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarkers(KLineMarker mark, KLineMarkerView averagesMarker) {
        this.mark = mark;
        this.averagesMarker = averagesMarker;
    }

    /**
     * Both markers read the candle of the highlighted day, whichever data set the highlight
     * names; its KLineBean is handed to the averages marker before it is filled.
     */
    @Override
    protected void drawMarkers(Canvas canvas) {
        if (mark == null || !valuesToHighlight() || getCandleData() == null) {
            return;
        }
        ICandleDataSet set = getCandleData().getDataSetByIndex(0);
        for (Highlight h : getHighlighted()) {
            CandleEntry e = set.getEntryForXIndex(h.getXIndex());
            if (e == null) {
                continue;
            }
            averagesMarker.setData((KLineBean) e.getData());
            drawMarkerView(canvas, averagesMarker, e, h, mViewPortHandler.contentLeft(), mViewPortHandler.contentTop());
            float[] pos = new float[]{e.getXIndex(), e.getClose()};
            getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pos);
            drawMarkerView(canvas, mark, e, h, pos[0], pos[1]);
        }
    }
}
