// Stand-in for MPAndroidChart's ChartData: the data sets (i) a chart draws.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public class ChartData {
    public List<IDataSet> i;

    public ChartData(List<? extends IDataSet> sets) {
        i = new ArrayList<>(sets);
    }
}
