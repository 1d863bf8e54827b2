// Stand-in for MPAndroidChart's BarData: the bar data sets of a bar chart and the bar width
// (mBarWidth, in x units).
package com.github.mikephil.charting.data;

import java.util.Collections;

public class BarData extends ChartData {
    public float mBarWidth = 0.85f;

    public BarData(BarDataSet set) {
        super(Collections.singletonList(set));
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public Object getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** The chart reads the data afresh at each draw, so there is nothing to recompute. */
    public void a() {
    }
}
