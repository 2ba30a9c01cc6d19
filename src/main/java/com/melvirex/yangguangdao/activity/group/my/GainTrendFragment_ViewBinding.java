/*
 * Connects GainTrendFragment to its layout: the constructor finds the chart and error-layout views
 * in source by id and assigns them to the fragment's fields, failing if either is missing or of
 * the wrong type. unbind clears both fields and works only once; a second call throws
 * IllegalStateException.
 */
package com.melvirex.yangguangdao.activity.group.my;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.chart.NLineChart;
import com.melvirex.yangguangdao.widget.empty.ErrorLayout;

public class GainTrendFragment_ViewBinding implements Unbinder {
    private GainTrendFragment target;

    public GainTrendFragment_ViewBinding(GainTrendFragment target, View source) {
        this.target = target;

        target.mChart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'mChart'", NLineChart.class);
        target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    }

    @Override
    public void unbind() {
        GainTrendFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mChart = null;
        target.errorLayout = null;
    }
}
