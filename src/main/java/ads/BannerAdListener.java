/*
 * Switches the banner's visibility only in the Mobile Ads load callback. A failed load is not
 * overridden, so the view keeps whatever visibility it had.
 */
package ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the given banner view once its ad has loaded.
 */
public final class BannerAdListener extends AdListener {
    public final AdView adView;

    public BannerAdListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
