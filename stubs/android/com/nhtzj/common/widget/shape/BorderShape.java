// Stand-in for the private helper library com.nhtzj.common: a shape that draws only borders.
package com.nhtzj.common.widget.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

/**
 * Draws a border along each edge with the paint, as thick as the matching field of borderWidths
 * (left, top, right, bottom, in px); a width of 0 draws nothing on that edge.
 */
public class BorderShape extends Shape {
    private final RectF borderWidths;

    public BorderShape(RectF borderWidths) {
        this.borderWidths = borderWidths;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float w = getWidth();
        float h = getHeight();
        if (borderWidths.left > 0) canvas.drawRect(0, 0, borderWidths.left, h, paint);
        if (borderWidths.top > 0) canvas.drawRect(0, 0, w, borderWidths.top, paint);
        if (borderWidths.right > 0) canvas.drawRect(w - borderWidths.right, 0, w, h, paint);
        if (borderWidths.bottom > 0) canvas.drawRect(0, h - borderWidths.bottom, w, h, paint);
    }
}
