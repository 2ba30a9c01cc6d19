// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a value at an x index, with
// an optional object of the caller's.
package com.github.mikephil.charting.data;

public class Entry {

    private final float mVal;
    private final int mXIndex;
    private Object mData;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public Entry(float val, int xIndex, Object data) {
        this(val, xIndex);
        mData = data;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public Object getData() {
        return mData;
    }
}
