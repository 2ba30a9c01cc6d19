// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): legend settings, which are
// ignored: the stand-in chart does not draw a legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendPosition {
        BELOW_CHART_LEFT, ABOVE_CHART_RIGHT
    }

    public enum LegendVerticalAlignment {
        TOP, BOTTOM
    }

    public enum LegendHorizontalAlignment {
        LEFT, RIGHT
    }

    public enum LegendOrientation {
        HORIZONTAL, VERTICAL
    }

    public void setPosition(LegendPosition position) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }

    public void setDrawInside(boolean drawInside) {
    }

    public void setXEntrySpace(float space) {
    }

    public void setYEntrySpace(float space) {
    }

    /**
     * Here the arrays are not checked, while the library throws IllegalArgumentException when
     * their lengths differ.
     */
    public void setCustom(int[] colors, String[] labels) {
    }
}
