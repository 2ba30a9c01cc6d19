// Stand-in for MPAndroidChart 2.2.5 (com.github.mikephil.charting): line and candle data drawn in
// one chart; its data sets are those of both.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub holds only line and candle data, unlike the library's CombinedData, which also takes
 * bar, scatter and bubble data.
 */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {

    private LineData mLineData;
    private CandleData mCandleData;

    public CombinedData(List<String> xVals) {
        super(xVals);
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public void setData(CandleData data) {
        mCandleData = data;
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }

    public CandleData getCandleData() {
        return mCandleData;
    }

    /**
     * The data objects set, line data first: a Highlight's data index points into this list.
     */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> data = new ArrayList<>();
        if (mLineData != null) {
            data.add(mLineData);
        }
        if (mCandleData != null) {
            data.add(mCandleData);
        }
        return data;
    }

    @Override
    public void notifyDataChanged() {
        mDataSets.clear();
        for (ChartData<?> data : getAllData()) {
            mDataSets.addAll(data.getDataSets());
        }
        super.notifyDataChanged();
    }

    @Override
    public IDataSet<? extends Entry> getDataSetByHighlight(Highlight highlight) {
        List<ChartData<?>> data = getAllData();
        if (highlight.getDataIndex() >= data.size()) {
            return null;
        }
        return data.get(highlight.getDataIndex()).getDataSetByIndex(highlight.getDataSetIndex());
    }
}
