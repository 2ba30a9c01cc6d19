/*
 * A YAxisRenderer whose drawing is all inherited; the constructor hands the axis to the library
 * renderer and also keeps it in a field typed CustomYAxis.
 */
package com.melvirex.yangguangdao.chart;

import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CustomYAxisRenderer extends YAxisRenderer {

    protected CustomYAxis yAxis;

    public CustomYAxisRenderer(ViewPortHandler viewPortHandler, CustomYAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        this.yAxis = yAxis;
    }
}
