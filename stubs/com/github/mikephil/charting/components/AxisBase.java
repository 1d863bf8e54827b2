// Stand-in for MPAndroidChart's AxisBase: keeps the label formatter (mAxisValueFormatter), the
// grid-line flag (mDrawGridLines) and the fixed minimum and maximum the code sets (setAxisMinimum,
// setAxisMaximum); a bound left NaN is taken from the data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public ValueFormatter mAxisValueFormatter;
    public boolean mDrawGridLines = true;
    public float minimum = Float.NaN;
    public float maximum = Float.NaN;

    public void setAxisMinimum(float min) {
        minimum = min;
    }

    public void setAxisMaximum(float max) {
        maximum = max;
    }
}
