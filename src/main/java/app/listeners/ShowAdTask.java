package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdView;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the given banner view once its ad has loaded.
 */
public final class ShowAdTask extends AdListener {
    public final AdView adView;

    public ShowAdTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
