// Stand-in for MPAndroidChart's ComponentBase: the enabled flag (a) and text colour (e) shared by
// the axes, the legend and the description.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    public boolean a = true;
    public int e = Color.BLACK;
}
