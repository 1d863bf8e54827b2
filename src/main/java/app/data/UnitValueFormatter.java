package app.data;

import java.text.DecimalFormat;

import q3.a_2;
import s3.c_2;

public final class UnitValueFormatter extends c_2 {
    public final String unit;
    public final DecimalFormat format;

    public UnitValueFormatter(String unit) {
        // One decimal place with digit grouping, so 1234.56 formats as "1,234.6".
        this.format = new DecimalFormat("###,###,###,##0.0");
        this.unit = unit;
    }

    @Override
    public final String a(float value, a_2 axis) {
        // Values on a q3.h_2 axis never carry the unit.
        if (axis instanceof q3.h_2) {
            return this.format.format(value);
        } else {
            // Zero and negative values print without the unit.
            if (value > 0.0F) {
                return this.format.format(value) + this.unit;
            } else {
                return this.format.format(value);
            }
        }
    }

    @Override
    public final String b(float value) {
        return this.format.format(value) + this.unit;
    }
}
