// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): maps values (x index, y value)
// to pixels and back, through the value range, the touch matrix and the content offsets.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;

public class Transformer {

    protected Matrix mMatrixValueToPx = new Matrix();
    protected Matrix mMatrixOffset = new Matrix();
    protected ViewPortHandler mViewPortHandler;
    private final Matrix mInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /**
     * Scales the value range onto the content size; y grows upwards. An empty range counts as 1.
     */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / (deltaX == 0f ? 1f : deltaX);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY == 0f ? 1f : deltaY);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    /**
     * Converts value pairs (x, y, x, y, ...) to pixels in place.
     */
    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    /**
     * Converts pixel pairs back to values in place.
     */
    public void pixelsToValue(float[] pixels) {
        mMatrixOffset.invert(mInverse);
        mInverse.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(mInverse);
        mInverse.mapPoints(pixels);
        mMatrixValueToPx.invert(mInverse);
        mInverse.mapPoints(pixels);
    }
}
