/*
 * Formats chart values as whole-number percentages with digit grouping; for example 1234.6 is
 * rounded to 1235 and shown as "1,235%".
 */
package app.data;

import java.text.DecimalFormat;

import com.github.mikephil.charting.formatter.ValueFormatter;

public final class PercentValueFormatter extends ValueFormatter {
    public final DecimalFormat percentFormat = new DecimalFormat("###,###,##0");

    @Override
    public final String getFormattedValue(float value) {
        return percentFormat.format(value) + "%";
    }

    @Override
    public final String getPieLabel(float value) {
        return percentFormat.format(value).concat("%");
    }
}
