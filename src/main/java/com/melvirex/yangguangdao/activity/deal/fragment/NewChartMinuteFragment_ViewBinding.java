/*
 * Connects the fragment's annotated fields to the views of its inflated layout. The constructor
 * finds each id in the source view, checks its type and assigns it to a field, and unbind sets
 * every one of those fields back to null. Because of that nulling, the fragment checks chartTop
 * for null in callbacks that can arrive after its view is gone.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.chart.NBarChart;
import com.melvirex.yangguangdao.chart.NLineChart;

public class NewChartMinuteFragment_ViewBinding implements Unbinder {
    private NewChartMinuteFragment target;

    /**
     * Each lookup is required, so a missing view or a view of the wrong type fails here, and the
     * quoted field name appears in the message.
     */
    public NewChartMinuteFragment_ViewBinding(NewChartMinuteFragment target, View source) {
        this.target = target;

        target.chartTop = Utils.findRequiredViewAsType(source, R.id.chart_top, "field 'chartTop'", NLineChart.class);
        target.chartDown = Utils.findRequiredViewAsType(source, R.id.chart_down, "field 'chartDown'", NBarChart.class);
        target.tvSell5 = Utils.findRequiredViewAsType(source, R.id.tv_sell_5, "field 'tvSell5'", TextView.class);
        target.tvSell4 = Utils.findRequiredViewAsType(source, R.id.tv_sell_4, "field 'tvSell4'", TextView.class);
        target.tvSell3 = Utils.findRequiredViewAsType(source, R.id.tv_sell_3, "field 'tvSell3'", TextView.class);
        target.tvSell2 = Utils.findRequiredViewAsType(source, R.id.tv_sell_2, "field 'tvSell2'", TextView.class);
        target.tvSell1 = Utils.findRequiredViewAsType(source, R.id.tv_sell_1, "field 'tvSell1'", TextView.class);
        target.tvBuy5 = Utils.findRequiredViewAsType(source, R.id.tv_buy_5, "field 'tvBuy5'", TextView.class);
        target.tvBuy4 = Utils.findRequiredViewAsType(source, R.id.tv_buy_4, "field 'tvBuy4'", TextView.class);
        target.tvBuy3 = Utils.findRequiredViewAsType(source, R.id.tv_buy_3, "field 'tvBuy3'", TextView.class);
        target.tvBuy2 = Utils.findRequiredViewAsType(source, R.id.tv_buy_2, "field 'tvBuy2'", TextView.class);
        target.tvBuy1 = Utils.findRequiredViewAsType(source, R.id.tv_buy_1, "field 'tvBuy1'", TextView.class);
    }

    @Override
    public void unbind() {
        NewChartMinuteFragment target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment's own chartTop null checks make late network and parse
        // callbacks return without touching the views.
        target.chartTop = null;
        target.chartDown = null;
        target.tvSell5 = null;
        target.tvSell4 = null;
        target.tvSell3 = null;
        target.tvSell2 = null;
        target.tvSell1 = null;
        target.tvBuy5 = null;
        target.tvBuy4 = null;
        target.tvBuy3 = null;
        target.tvBuy2 = null;
        target.tvBuy1 = null;
    }
}
