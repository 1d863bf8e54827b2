// Stand-in for MPAndroidChart's BarData: the bar data sets of a bar chart and the bar width (j, in
// x units).
package com.github.mikephil.charting.data;

import java.util.Collections;

public class BarData extends ChartData {
    public float j = 0.85f;

    public BarData(BarDataSet set) {
        super(Collections.singletonList(set));
    }

    public int c() {
        return i.size();
    }

    public Object b(int index) {
        return i.get(index);
    }

    /** The chart reads the data afresh at each draw, so there is nothing to recompute. */
    public void a() {
    }
}
