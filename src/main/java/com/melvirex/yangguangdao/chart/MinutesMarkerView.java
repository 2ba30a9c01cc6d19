/*
 * Marker for a highlighted point on the minute chart that shows its time, price, average price and
 * trading volume. The values come from the entry's data object, so entries must carry a
 * NewMinutesBean. For any other data the text views keep their previous text. Zero offsets leave
 * the marker where the chart places it.
 */
package com.melvirex.yangguangdao.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.bean.stock.NewMinutesBean;
import com.melvirex.yangguangdao.util.NumberFormatUtils;

public class MinutesMarkerView extends MarkerView {


    private TextView tvTime, tvPrice, tvAvgPrice, tvSaleAmount;

    /**
     * The layout passed in must hold tv_time, tv_price, tv_avg_price and tv_sale_amount, or the
     * matching fields stay null.
     */
    public MinutesMarkerView(Context context, int Layoutid) {
        super(context, Layoutid);

        tvTime = (TextView) findViewById(R.id.tv_time);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvAvgPrice = (TextView) findViewById(R.id.tv_avg_price);
        tvSaleAmount = (TextView) findViewById(R.id.tv_sale_amount);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        Object data = e.getData();
        if (data instanceof NewMinutesBean) {
            NewMinutesBean minute = (NewMinutesBean) data;
            tvTime.setText(minute.getTime());
            tvPrice.setText(NumberFormatUtils.formatTwoDecimals(minute.getPrice()));
            tvAvgPrice.setText(NumberFormatUtils.formatTwoDecimals(minute.getAvgPrice()));
            // Volume is shown by String.valueOf, without the two-decimal formatting used for the
            // prices.
            tvSaleAmount.setText(String.valueOf(minute.getTradingVol()));
        }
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
