package ui;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner once its ad has loaded.
 */
public final class PasscodeAdListener extends AdListener {
    public final AdView adView;

    public PasscodeAdListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
