// Stand-in for MPAndroidChart's ValueFormatter: turns a value into the text a chart draws. The
// app's formatters override a (axis labels), b (values) or c (pie slice labels); each falls back
// to b, and b to the plain number.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class ValueFormatter {
    public String a(float value, AxisBase axis) {
        return b(value);
    }

    public String b(float value) {
        return String.valueOf(value);
    }

    public String c(float value) {
        return b(value);
    }
}
