// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a view inflated from a layout
// that the chart fills (refreshContent) and draws at a highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(getContext()).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     * Fills the views for the highlighted entry; called before each draw.
     */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /**
     * Shift of the marker's left edge from the highlighted point's x.
     */
    public abstract int getXOffset(float xpos);

    /**
     * Shift of the marker's top edge from the highlighted point's y.
     */
    public abstract int getYOffset(float ypos);

    public void draw(Canvas canvas, float posx, float posy) {
        posx += getXOffset(posx);
        posy += getYOffset(posy);
        canvas.translate(posx, posy);
        draw(canvas);
        canvas.translate(-posx, -posy);
    }
}
