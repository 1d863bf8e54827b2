// Stand-in for MPAndroidChart's IDataSet: the value text colour (g0), formatter (D0) and text size
// (w) a data set is drawn with.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet {
    void j();

    void g0(int color);

    void D0(ValueFormatter formatter);

    void w(float size);
}
