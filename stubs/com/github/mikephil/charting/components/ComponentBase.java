// Stand-in for MPAndroidChart's ComponentBase: the enabled flag (mEnabled) and text colour
// (mTextColor) shared by the axes, the legend and the description.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class ComponentBase {
    public boolean mEnabled = true;
    public int mTextColor = Color.BLACK;
}
