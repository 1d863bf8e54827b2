// Stand-in for MPAndroidChart's Utils: convertDpToPixel converts density-independent pixels to
// pixels.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    public static float convertDpToPixel(float dp) {
        // Always converts, whereas MPAndroidChart's Utils returns dp unchanged until Utils.init
        // has set its display metrics.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
