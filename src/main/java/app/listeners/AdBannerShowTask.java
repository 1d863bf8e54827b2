package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Callback holding a banner that onAdLoaded() reveals; adView must be non-null.
 */
public final class AdBannerShowTask
  extends AdListener
{
  public final AdView adView;
  
  public AdBannerShowTask(AdView adView)
  {
    this.adView = adView;
  }
  
  // Makes the ad view visible.
  @Override
  public final void onAdLoaded()
  {
    adView.setVisibility(View.VISIBLE);
  }
}
