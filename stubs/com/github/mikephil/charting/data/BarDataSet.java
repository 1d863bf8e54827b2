// Stand-in for MPAndroidChart's BarDataSet: the bars of one series; the bar chart draws each entry
// as a bar in the set's colour with its value above it.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet {
    public boolean mHighlightEnabled = true;

    public BarDataSet(String label, List<BarEntry> entries) {
        super(label, entries);
    }

    /** The chart reads the entries afresh at each draw, so there is nothing to recompute. */
    public void J0() {
    }
}
