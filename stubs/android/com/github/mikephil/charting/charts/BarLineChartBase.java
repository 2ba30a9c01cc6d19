// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a chart over x indices with an
// x axis and two y axes. It draws borders, grid, data as simple lines, highlights and the marker;
// a touch highlights the value under it, and a drag or pinch pans or zooms x when allowed.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineScatterCandleRadarDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected XAxis mXAxis;
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Paint mRenderPaint;
    /** First x value of the content and its width in x values. */
    protected float mXChartMin;
    protected float mDeltaX;
    private Paint mBorderPaint;
    private Paint mHighlightPaint;
    private boolean mDrawBorders;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mAutoScaleMinMaxEnabled;
    /** left, top, right, bottom in pixels; null: a default margin. */
    private float[] mViewPortOffsets;
    private float mLastTouchX;
    private float mLastPinchDistance;
    private ChartGesture mLastGesture = ChartGesture.NONE;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mXAxis = new XAxis();
        mAxisLeft = new YAxis(AxisDependency.LEFT);
        mAxisRight = new YAxis(AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /**
     * Takes the data's x labels into the x axis and recomputes the ranges.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mData != null) {
            mXAxis.setValues(mData.getXVals());
            prepareValuePxMatrix();
        }
        super.notifyDataSetChanged();
    }

    /**
     * Line charts run from the first to the last x index.
     */
    protected void calcXRange() {
        mXChartMin = 0f;
        mDeltaX = Math.max(0, mData.getXValCount() - 1);
    }

    /**
     * Sets both y axes from the data's range: over the visible x indices with auto scaling, over
     * all of them otherwise.
     */
    protected void calcMinMax() {
        if (mAutoScaleMinMaxEnabled) {
            mData.calcMinMax(getLowestVisibleXIndex(), getHighestVisibleXIndex());
        } else {
            mData.calcMinMax(0, Math.max(0, mData.getXValCount() - 1));
        }
        mAxisLeft.calculate(mData.getYMin(AxisDependency.LEFT), mData.getYMax(AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(AxisDependency.RIGHT), mData.getYMax(AxisDependency.RIGHT));
    }

    protected void prepareValuePxMatrix() {
        calcXRange();
        // The visible x range needs the x part of the mapping before the y range is known.
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX, 1f, 0f);
        calcMinMax();
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mDeltaX,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum);
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
    }

    @Override
    protected void calculateOffsets() {
        if (mViewPortOffsets != null) {
            mViewPortHandler.restrainViewPort(mViewPortOffsets[0], mViewPortOffsets[1], mViewPortOffsets[2], mViewPortOffsets[3]);
        } else {
            // This margin is used on every side and nothing else is counted. The extra offsets
            // from setExtraOffsets are ignored, and so is the room that axis labels and the legend
            // need. The library adds all of these up when no custom offsets are set.
            float margin = Utils.convertDpToPixel(15f);
            mViewPortHandler.restrainViewPort(margin, margin, margin, margin);
        }
        mLeftAxisTransformer.prepareMatrixOffset();
        mRightAxisTransformer.prepareMatrixOffset();
        if (mData != null) {
            prepareValuePxMatrix();
        }
    }

    /**
     * Fixes the space between the view's edges and the content, in pixels.
     */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left, top, right, bottom};
        calculateOffsets();
    }

    public Transformer getTransformer(AxisDependency which) {
        return which == AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public int getLowestVisibleXIndex() {
        float[] pts = new float[]{mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.max(0, (int) Math.ceil(pts[0]));
    }

    public int getHighestVisibleXIndex() {
        float[] pts = new float[]{mViewPortHandler.contentRight(), mViewPortHandler.contentBottom()};
        mLeftAxisTransformer.pixelsToValue(pts);
        return Math.min(mData.getXValCount() - 1, (int) Math.floor(pts[0]));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        prepareValuePxMatrix();
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        drawData(canvas);
        drawHighlights(canvas);
        canvas.restoreToCount(save);
        if (mDrawBorders) {
            canvas.drawRect(mViewPortHandler.getContentRect(), mBorderPaint);
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        // The legend and the data value labels are never drawn here, unlike the library, which
        // draws each when it is enabled.
        drawMarkers(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /**
     * A set's entries joined by straight lines in its colour; a NaN value breaks the line.
     */
    protected void drawLines(Canvas canvas, IDataSet<? extends Entry> set) {
        Transformer trans = getTransformer(set.getAxisDependency());
        Path path = new Path();
        boolean started = false;
        float[] pt = new float[2];
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (Float.isNaN(e.getVal())) {
                started = false;
                continue;
            }
            pt[0] = e.getXIndex();
            pt[1] = e.getVal();
            trans.pointValuesToPixel(pt);
            if (started) {
                path.lineTo(pt[0], pt[1]);
            } else {
                path.moveTo(pt[0], pt[1]);
                started = true;
            }
        }
        // The stroke always stays at the 1dp set in init. The set's line width, circles, fill and
        // cubic mode are never read, unlike the library's line renderer, which honours each of
        // them.
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setColor(set.getColor());
        canvas.drawPath(path, mRenderPaint);
    }

    /**
     * A vertical line through each highlighted value, and a horizontal one where the set asks.
     */
    protected void drawHighlights(Canvas canvas) {
        if (!valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = mData.getDataSetByHighlight(h);
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null || !set.isHighlightEnabled() || Float.isNaN(e.getVal())) {
                continue;
            }
            float[] pt = new float[]{e.getXIndex(), e.getVal()};
            getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
            // No stroke width is ever set on this paint, so highlight lines are hairlines whatever
            // the set's highlight line width is. The library draws them with that width.
            mHighlightPaint.setColor(set.getHighLightColor());
            canvas.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mHighlightPaint);
            if (set instanceof LineScatterCandleRadarDataSet
                    && ((LineScatterCandleRadarDataSet<?>) set).isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(mViewPortHandler.contentLeft(), pt[1], mViewPortHandler.contentRight(), pt[1], mHighlightPaint);
            }
        }
    }

    /**
     * The marker view at each highlighted value.
     */
    protected void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || !valuesToHighlight()) {
            return;
        }
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null || Float.isNaN(e.getVal())) {
                continue;
            }
            float[] pos = getMarkerPosition(e, h);
            drawMarkerView(canvas, mMarkerView, e, h, pos[0], pos[1]);
        }
    }

    /**
     * Pixel position of the entry on its set's axis.
     */
    protected float[] getMarkerPosition(Entry e, Highlight highlight) {
        IDataSet<? extends Entry> set = mData.getDataSetByHighlight(highlight);
        float[] pos = new float[]{e.getXIndex(), e.getVal()};
        getTransformer(set == null ? AxisDependency.LEFT : set.getAxisDependency()).pointValuesToPixel(pos);
        return pos;
    }

    /**
     * Fills the marker for the entry, sizes it to its content and draws it at (x, y) plus its
     * offsets.
     */
    protected void drawMarkerView(Canvas canvas, MarkerView marker, Entry e, Highlight highlight, float x, float y) {
        marker.refreshContent(e, highlight);
        marker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
        marker.draw(canvas, x, y);
    }

    /**
     * The highlight for a touch at x: the entry at that x index in the first set that allows
     * highlighting.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        // y is ignored, so with several sets at one x index the first one always wins. The library
        // instead picks the set whose value lies closest to the touch's y.
        return findHighlight(mData, 0, x);
    }

    protected Highlight findHighlight(ChartData<?> data, int dataIndex, float x) {
        float[] pts = new float[]{x, 0f};
        mLeftAxisTransformer.pixelsToValue(pts);
        int xIndex = Math.round(pts[0]);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXIndex(xIndex) : null;
            if (e != null) {
                return new Highlight(e.getXIndex(), e.getVal(), dataIndex, i);
            }
        }
        return null;
    }

    /**
     * A tap highlights the value under it (the same value again clears it). One finger moving
     * pans when zoomed in and dragging is on, otherwise the highlight follows it; two fingers
     * zoom x when x scaling is on. The gesture listener hears of each.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null) {
            return false;
        }
        // There is no double-tap zoom, no fling and no y zoom in this handler, unlike the
        // library's touch listener, where double tap zooms in by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastGesture = ChartGesture.NONE;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastPinchDistance = Math.abs(event.getX(0) - event.getX(1));
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = Math.abs(event.getX(0) - event.getX(1));
                    if (mScaleXEnabled && mLastPinchDistance > 0f && distance > 0f) {
                        float scale = distance / mLastPinchDistance;
                        Matrix matrix = new Matrix();
                        matrix.set(mViewPortHandler.getMatrixTouch());
                        matrix.postScale(scale, 1f, (event.getX(0) + event.getX(1)) / 2f - mViewPortHandler.contentLeft(), 0f);
                        mViewPortHandler.refresh(matrix, this, true);
                        mLastGesture = ChartGesture.X_ZOOM;
                        if (mGestureListener != null) {
                            mGestureListener.onChartScale(event, scale, 1f);
                        }
                    }
                    mLastPinchDistance = distance;
                } else if (mDragEnabled && mViewPortHandler.getScaleX() > 1f) {
                    float dX = event.getX() - mLastTouchX;
                    Matrix matrix = new Matrix();
                    matrix.set(mViewPortHandler.getMatrixTouch());
                    matrix.postTranslate(dX, 0f);
                    mViewPortHandler.refresh(matrix, this, true);
                    mLastGesture = ChartGesture.DRAG;
                    if (mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, dX, 0f);
                    }
                } else if (event.getX() != mLastTouchX) {
                    highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                    mLastGesture = ChartGesture.DRAG;
                }
                mLastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (mLastGesture == ChartGesture.NONE && mHighLightPerTapEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    highlightValue(h != null && h.equalTo(valuesToHighlight() ? mIndicesToHighlight[0] : null) ? null : h, true);
                    mLastGesture = ChartGesture.SINGLE_TAP;
                    if (mGestureListener != null) {
                        mGestureListener.onChartSingleTapped(event);
                    }
                }
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
        }
        return true;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
    }

    /**
     * @param width in dp
     */
    public void setBorderWidth(float width) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(width));
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /**
     * Only x is zoomed: this sets x scaling.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    /**
     * Ignored: the stand-in never zooms y.
     */
    public void setScaleYEnabled(boolean enabled) {
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMaxEnabled = enabled;
    }

    /**
     * Ignored, as is the friction: the stand-in's drag stops with the finger.
     */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    public void setDragDecelerationFrictionCoef(float coef) {
    }
}
