/*
 * Marker for a highlighted K-line point that shows the m5, m10 and m20 values formatted to two
 * decimals. The values come from the KLineBean given to setData, not from the highlighted entry,
 * so the marker shows whatever bean was set last. Zero offsets leave the marker where the chart
 * places it.
 */
package com.melvirex.yangguangdao.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.stock.KLineBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

/**
 * K线图选中MarkView
 */
public class KLineMarkerView extends MarkerView {


    private TextView tvM5, tvM10, tvM20;
    private KLineBean klineData;

    public KLineMarkerView(Context context) {
        super(context, R.layout.view_marker_kline_m35);
        tvM5 = (TextView) findViewById(R.id.tv_m5);
        tvM10 = (TextView) findViewById(R.id.tv_m10);
        tvM20 = (TextView) findViewById(R.id.tv_m20);
    }

    public void setData(KLineBean klineData) {
        this.klineData = klineData;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // klineData is read without a null check, so setData must come before the first refresh.
        tvM5.setText(NumberFormatUtils.formatTwoDecimals(klineData.m5));
        tvM10.setText(NumberFormatUtils.formatTwoDecimals(klineData.m10));
        tvM20.setText(NumberFormatUtils.formatTwoDecimals(klineData.m20));
    }

    @Override
    public int getXOffset(float xpos) {
        return 0;
    }

    @Override
    public int getYOffset(float ypos) {
        return 0;
    }

}
