/*
 * A YAxis subclass that passes both constructors straight to the library axis and holds a
 * baseValue field starting as NaN.
 */
package com.melvirex.yangguangdao.chart;

import com.github.mikephil.charting.components.YAxis;

public class CustomYAxis extends YAxis {

    private float baseValue = Float.NaN;

    public CustomYAxis() {
        super();
    }

    public CustomYAxis(AxisDependency position) {
        super(position);
    }

}
