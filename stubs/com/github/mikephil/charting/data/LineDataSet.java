// Stand-in for MPAndroidChart's LineDataSet (label first, as the code calls it): keeps the line and
// circle colours, the fill flag (B) and fill colour (y) and the legend-form settings the code sets;
// the line chart draws the line 1 dp wide with 3 dp circles, filled below when B is set.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet implements ILineDataSet {
    public boolean l = true;
    public boolean K = true;
    public boolean B;
    public float i;
    public boolean k;
    public DashPathEffect j;
    public float h;
    public int y = Color.rgb(140, 234, 255);
    public int circleColor = Color.rgb(140, 234, 255);

    public LineDataSet(String label, List entries) {
        super(label, entries);
    }

    public void O0(int color) {
        circleColor = color;
    }

    /** The line is always drawn 1 dp wide, so there is nothing to set. */
    public void N0() {
    }

    /** The circles are always drawn with a 3 dp radius, so there is nothing to set. */
    public void P0() {
    }
}
