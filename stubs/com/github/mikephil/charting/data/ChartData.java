// Stand-in for MPAndroidChart's ChartData: the data sets (mDataSets) a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
    public List<IDataSet> mDataSets;

    public ChartData(List<? extends IDataSet> sets) {
        mDataSets = new ArrayList<>(sets);
    }
}
