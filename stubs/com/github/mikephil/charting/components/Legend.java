// Stand-in for MPAndroidChart's Legend: keeps the alignment (h vertical: 1 top, 3 bottom; g
// horizontal: 1 left, 3 right), orientation (i: 2 vertical), form size (m, dp) and entry space
// (o, dp) the code sets; the chart draws a coloured square and label per entry from them.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public int h = 3;
    public int g = 1;
    public int i = 1;
    public boolean j;
    public int l = 4;
    public float m = 8f;
    public float o = 6f;

    /** The legend text has a fixed size here, so there is nothing to set. */
    public void a() {
    }
}
