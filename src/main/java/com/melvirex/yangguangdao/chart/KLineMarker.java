/*
 * Fills a popup marker with the highlighted candle's date and its open, high, low and close at two
 * decimals. The offsets place the popup centred horizontally on the point and just above it.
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
 * K线图选中标记：the highlighted day's date, open, high, low and close, centred above its close.
 */
public class KLineMarker extends MarkerView {

    /**
     * The constructor looks up these five views once from the inflated layout, and refreshContent
     * reuses them on every highlight.
     */
    private TextView tvDate, tvOpen, tvHigh, tvLow, tvClose;

    public KLineMarker(Context context) {
        super(context, R.layout.view_marker_kline);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvOpen = (TextView) findViewById(R.id.tv_open);
        tvHigh = (TextView) findViewById(R.id.tv_high);
        tvLow = (TextView) findViewById(R.id.tv_low);
        tvClose = (TextView) findViewById(R.id.tv_close);
    }

    /**
     * The entry must be a candle whose data is its KLineBean.
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The entry's data must be a non-null KLineBean. Other data fails the cast, and missing
        // data fails at the first setText.
        KLineBean bean = (KLineBean) e.getData();
        tvDate.setText(bean.date);
        tvOpen.setText(NumberFormatUtils.formatTwoDecimals(bean.open));
        tvHigh.setText(NumberFormatUtils.formatTwoDecimals(bean.high));
        tvLow.setText(NumberFormatUtils.formatTwoDecimals(bean.low));
        tvClose.setText(NumberFormatUtils.formatTwoDecimals(bean.close));
    }

    @Override
    public int getXOffset(float xpos) {
        // A width of 200 gives -100, so the marker spans from x-100 to x+100 around the point.
        return -getWidth() / 2;
    }

    @Override
    public int getYOffset(float ypos) {
        // Shifting up by the full height puts the marker's bottom edge on the point, so it sits
        // above it.
        return -getHeight();
    }
}
