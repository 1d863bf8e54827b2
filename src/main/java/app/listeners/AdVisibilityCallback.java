package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Makes the ad view visible when the ad callback fires.
 */
public final class AdVisibilityCallback extends AdListener {

    public AdVisibilityCallback(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // The banner only becomes visible when onAdLoaded() is called; until then it keeps its earlier
        // state.
        adView.setVisibility(View.VISIBLE);
    }

    /** The banner to reveal. */
    public final AdView adView;
}
