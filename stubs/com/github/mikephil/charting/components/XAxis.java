// Stand-in for MPAndroidChart's XAxis: keeps the position (mPosition, 2 = bottom) and flags the
// code sets; the chart labels it at whole x values with its formatter.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public int mPosition = 2;
    public boolean v = true;

    /** Labels are drawn at whole x values in any case, so there is nothing to set. */
    public void i() {
    }
}
