// Stand-in for MPAndroidChart's YAxis: keeps the label position (J) and the space left above the
// highest value (H, percent of the range); the chart draws five labels with its formatter.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public int J = 1;
    public float H = 10f;

    /** The chart draws a fixed number of labels, so there is nothing to set. */
    public void j() {
    }
}
