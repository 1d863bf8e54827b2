// Stand-in for MPAndroidChart's Easing: names of easing curves (a, b); the stand-in charts do not
// animate, so a curve carries nothing.
package com.github.mikephil.charting.animation;

public final class Easing {
    public static final Easing a = new Easing();
    public static final Easing b = new Easing();
}
