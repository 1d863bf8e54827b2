package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;

/**
 * Leaves the banner's visibility as it is until d() runs, then shows it.
 */
public final class AdViewVisibleCallback extends AdListener {
    public final AdView adView;

    public AdViewVisibleCallback(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void d() {
        adView.setVisibility(View.VISIBLE);
    }
}
