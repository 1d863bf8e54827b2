/*
 * Ad listener that holds one AdView and shows it when its ad loads, so a banner can stay hidden
 * until it has content.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Makes the ad view visible when the ad callback fires.
 */
public final class AdVisibilityCallbackForReceiptPager extends AdListener {

    /**
     * Only the reference is kept, so the exact view passed here is the one made visible.
     */
    public AdVisibilityCallbackForReceiptPager(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onAdLoaded() {
        // The banner only becomes visible once onAdLoaded() is called; before that its visibility is
        // left untouched.
        adView.setVisibility(View.VISIBLE);
    }

    /** The banner to reveal. */
    public final AdView adView;
}
