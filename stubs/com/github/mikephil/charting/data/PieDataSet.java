// Stand-in for MPAndroidChart's PieDataSet: the slices of a pie with their colours (mColors, one
// per slice, repeated if short) and the gap between slices (mSliceSpace, pixels).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {
    public float mSliceSpace;

    public PieDataSet(List entries) {
        // MPAndroidChart's PieDataSet instead takes a label after the entries; here the label is
        // always empty.
        super("", entries);
    }
}
