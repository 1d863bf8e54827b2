// Stand-in for MPAndroidChart's AxisBase: keeps the label formatter (f), the grid-line flag (s) and
// the fixed minimum and maximum the code sets (h, g); a bound left NaN is taken from the data.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public ValueFormatter f;
    public boolean s = true;
    public float minimum = Float.NaN;
    public float maximum = Float.NaN;

    public void h(float min) {
        minimum = min;
    }

    public void g(float max) {
        maximum = max;
    }
}
