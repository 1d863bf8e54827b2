package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdView;

import app.ads.AdCallback;

/**
 * Leaves the banner's visibility as it is until d() runs, then shows it.
 */
public final class AdViewVisibleCallback extends AdCallback {
    public final AdView adView;

    public AdViewVisibleCallback(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void d() {
        adView.setVisibility(View.VISIBLE);
    }
}
