/*
 * Looks up the error layout and the two charts by view id in the given root view and assigns them
 * into the fragment's fields; unbind sets those fields back to null.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.chart.NBarChart;
import com.melvirex.yangguangdao.chart.NKLineChart;
import com.melvirex.yangguangdao.widget.empty.ErrorLayout;

public class NewChartKlineFragment_ViewBinding implements Unbinder {
  private NewChartKlineFragment target;

  public NewChartKlineFragment_ViewBinding(NewChartKlineFragment target, View source) {
    this.target = target;

    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ErrorLayout.class);
    target.chartTop = Utils.findRequiredViewAsType(source, R.id.chart_top, "field 'chartTop'", NKLineChart.class);
    target.chartDown = Utils.findRequiredViewAsType(source, R.id.chart_down, "field 'chartDown'", NBarChart.class);
  }

  @Override
  public void unbind() {
    NewChartKlineFragment target = this.target;
    // Clearing target before nulling the fields means a second unbind call throws instead of
    // running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorLayout = null;
    target.chartTop = null;
    target.chartDown = null;
  }
}
