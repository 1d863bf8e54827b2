// Stand-in for MPAndroidChart's DataSet: a labelled list of entries (p) with its colours (a) and
// the value text colour, size and formatter the charts draw the values with.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet implements IDataSet {
    public final String label;
    public List p;
    public List<Integer> a = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 9f;
    public ValueFormatter valueFormatter = new ValueFormatter();

    public DataSet(String label, List entries) {
        this.label = label;
        this.p = entries;
    }

    /** Sets one colour for the whole set. */
    public void H0(int color) {
        a = new ArrayList<>(Collections.singletonList(color));
    }

    /** Values are always drawn where the chart draws them, so there is nothing to set. */
    @Override
    public void j() {
    }

    @Override
    public void g0(int color) {
        valueTextColor = color;
    }

    @Override
    public void D0(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Value text size in dp. */
    @Override
    public void w(float size) {
        valueTextSize = size;
    }
}
