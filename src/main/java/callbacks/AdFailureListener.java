package callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner once its ad has loaded.
 */
public final class AdFailureListener extends AdListener {
    public final AdView adView;

    public AdFailureListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public final void onAdLoaded() {
        adView.setVisibility(View.VISIBLE);
    }
}
