// Stand-in for MPAndroidChart's LineDataSet (label first, as the code calls it): keeps the line and
// circle colours, the fill flag (mDrawFilled) and fill colour (mFillColor) and the legend-form
// settings the code sets; the line chart draws the line 1 dp wide with 3 dp circles, filled below
// when mDrawFilled is set.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {
    public boolean mDrawIcons = true;
    public boolean mDrawCircleHole = true;
    public boolean mDrawFilled;
    public float mFormLineWidth;
    /**
     * Starts false here, while MPAndroidChart's data sets start with mDrawValues true and so draw
     * their values by default.
     */
    public boolean mDrawValues;
    public DashPathEffect mFormLineDashEffect;
    public float mFormSize;
    public int mFillColor = Color.rgb(140, 234, 255);
    public int circleColor = Color.rgb(140, 234, 255);

    public LineDataSet(String label, List entries) {
        super(label, entries);
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    /** The line is always drawn 1 dp wide, so there is nothing to set. */
    public void setLineWidth() {
    }

    /** The circles are always drawn with a 3 dp radius, so there is nothing to set. */
    public void setCircleRadius() {
    }
}
