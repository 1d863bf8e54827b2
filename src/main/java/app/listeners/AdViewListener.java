/*
 * Makes the held AdView visible when onAdLoaded fires, so the ad slot appears only after an ad has
 * loaded.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

public final class AdViewListener extends AdListener {
  public final AdView adView;

  public AdViewListener(AdView adView) {
    super();
    this.adView = adView;
  }

  @Override
  public void onAdLoaded() {
    adView.setVisibility(View.VISIBLE);
  }
}
