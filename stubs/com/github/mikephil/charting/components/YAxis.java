// Stand-in for MPAndroidChart's YAxis: keeps the label position (mPosition) and the space left
// above the highest value (mSpacePercentTop, percent of the range); the chart draws five labels
// with its formatter.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public int mPosition = 1;
    public float mSpacePercentTop = 10f;

    /** The chart draws a fixed number of labels, so there is nothing to set. */
    public void setLabelCount() {
    }
}
