// Stand-in for MPAndroidChart's IDataSet: the value text colour, formatter and text size a data set
// is drawn with.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet {
    void j();

    void setValueTextColor(int color);

    void setValueFormatter(ValueFormatter formatter);

    void setValueTextSize(float size);
}
