// Stand-in for MPAndroidChart's DataSet: a labelled list of entries (mEntries) with its colours
// (mColors) and the value text colour, size and formatter the charts draw the values with.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DataSet implements IDataSet {
    public final String label;
    public List mEntries;
    public List<Integer> mColors = new ArrayList<>(Collections.singletonList(Color.rgb(140, 234, 255)));
    public int valueTextColor = Color.BLACK;
    public float valueTextSize = 9f;
    public ValueFormatter valueFormatter = new ValueFormatter();

    public DataSet(String label, List entries) {
        this.label = label;
        this.mEntries = entries;
    }

    /** Sets one colour for the whole set. */
    public void setColor(int color) {
        mColors = new ArrayList<>(Collections.singletonList(color));
    }

    /** Values are always drawn where the chart draws them, so there is nothing to set. */
    @Override
    public void j() {
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Value text size in dp. */
    @Override
    public void setValueTextSize(float size) {
        // Keeps the size as given, whereas MPAndroidChart's setValueTextSize stores it converted
        // to pixels with Utils.convertDpToPixel.
        valueTextSize = size;
    }
}
