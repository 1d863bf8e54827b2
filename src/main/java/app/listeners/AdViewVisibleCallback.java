package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;

/**
 * Leaves the banner's visibility as it is until onAdLoaded() runs, then shows it.
 */
public final class AdViewVisibleCallback extends AdListener {
    public final AdView adView;

    public AdViewVisibleCallback(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
