// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): a highlighted value, by x
// index, data set and (in a combined chart) the data object it belongs to.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final int mXIndex;
    private final int mDataIndex;
    private final int mDataSetIndex;

    public Highlight(int x, int dataSetIndex) {
        this(x, Float.NaN, 0, dataSetIndex);
    }

    /**
     * @param value     not kept: a highlight is found by x index and data set
     * @param dataIndex in a combined chart, the position of the data object in
     *                  CombinedData.getAllData()
     */
    public Highlight(int x, float value, int dataIndex, int dataSetIndex) {
        mXIndex = x;
        mDataIndex = dataIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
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
