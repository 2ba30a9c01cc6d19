// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a highlighted value, by x
// index, data set and (in a combined chart) the data object it belongs to.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mXIndex;
    private final float mValue;
    private final int mDataIndex;
    private final int mDataSetIndex;

    public Highlight(int x, int dataSetIndex) {
        this(x, Float.NaN, 0, dataSetIndex);
    }

    /**
     * @param dataIndex in a combined chart, the position of the data object in
     *                  CombinedData.getAllData()
     */
    public Highlight(int x, float value, int dataIndex, int dataSetIndex) {
        mXIndex = x;
        mValue = value;
        mDataIndex = dataIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public float getValue() {
        return mValue;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mXIndex == mXIndex && h.mDataIndex == mDataIndex && h.mDataSetIndex == mDataSetIndex;
    }
}
