// Stand-in for MPAndroidChart's ValueFormatter: turns a value into the text a chart draws. The
// app's formatters override getAxisLabel, getFormattedValue (values) or getPieLabel (pie slice
// labels); each falls back to getFormattedValue, and that to the plain number.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public class ValueFormatter {
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    /**
     * Takes only the value, unlike MPAndroidChart's getPieLabel, which also receives the PieEntry.
     */
    public String getPieLabel(float value) {
        return getFormattedValue(value);
    }
}
