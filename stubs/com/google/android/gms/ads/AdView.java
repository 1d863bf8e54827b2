// Stand-in for Google Mobile Ads' AdView (a banner): no ad service is reachable here, so it never
// loads or shows an ad and never calls its listener; the view stays as its layout sets it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads nothing. */
    public void loadAd(AdRequest request) {
    }

    /** The listener is never called, so it is not kept. */
    public void setAdListener(AdListener listener) {
    }
}
