// Stand-in for MPAndroidChart's ChartAnimator: charts are drawn in their final state at once, so an
// animation (a) does nothing.
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    public void a(Easing easing) {
    }
}
