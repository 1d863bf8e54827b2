// Stand-in for MPAndroidChart's Legend: keeps the alignment (mVerticalAlignment: 1 top, 3 bottom;
// mHorizontalAlignment: 1 left, 3 right), orientation (mOrientation: 2 vertical), form size
// (mFormSize, dp) and entry space (mXEntrySpace, dp) the code sets; the chart draws a coloured
// square and label per entry from them.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public int mVerticalAlignment = 3;
    public int mHorizontalAlignment = 1;
    public int mOrientation = 1;
    public boolean mDrawInside;
    public int mShape = 4;
    public float mFormSize = 8f;
    public float mXEntrySpace = 6f;

    /** The legend text has a fixed size here, so there is nothing to set. */
    public void setTextSize() {
    }
}
