/*
 * Formats chart values to one decimal place with digit grouping and appends the unit string given
 * to the constructor.
 */
package app.data;

import java.text.DecimalFormat;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class UnitValueFormatter extends ValueFormatter {
    public final String unit;
    public final DecimalFormat format;

    public UnitValueFormatter(String unit) {
        this.format = new DecimalFormat("###,###,###,##0.0");
        this.unit = unit;
    }

    @Override
    public final String getAxisLabel(float value, AxisBase axis) {
        // Values on an XAxis never carry the unit.
        if (axis instanceof XAxis) {
            return this.format.format(value);
        } else {
            // Y-axis labels get the unit only when the value is positive. With the unit "%", 0
            // shows as "0.0" and 1500 shows as "1,500.0%".
            if (value > 0.0F) {
                return this.format.format(value) + this.unit;
            } else {
                return this.format.format(value);
            }
        }
    }

    @Override
    public final String getFormattedValue(float value) {
        return this.format.format(value) + this.unit;
    }
}
