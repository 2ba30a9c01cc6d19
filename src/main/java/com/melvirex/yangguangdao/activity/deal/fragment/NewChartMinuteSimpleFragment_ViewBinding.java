/*
 * Connects the chart view to the fragment field: the constructor finds the required chart by its
 * id, and unbind sets the field to null so callbacks that arrive later see null; calling unbind
 * twice throws.
 */
package com.melvirex.yangguangdao.activity.deal.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvirex.yangguangdao.R;
import com.melvirex.yangguangdao.chart.NLineChart;

public class NewChartMinuteSimpleFragment_ViewBinding implements Unbinder {
  private NewChartMinuteSimpleFragment target;

  public NewChartMinuteSimpleFragment_ViewBinding(NewChartMinuteSimpleFragment target,
      View source) {
    this.target = target;

    target.chartTop = Utils.findRequiredViewAsType(source, R.id.chart_top, "field 'chartTop'", NLineChart.class);
  }

  @Override
  public void unbind() {
    NewChartMinuteSimpleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartTop = null;
  }
}
