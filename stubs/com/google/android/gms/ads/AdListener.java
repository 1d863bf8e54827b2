// Stand-in for Google Mobile Ads' AdListener: the base of the app's ad listeners, whose
// ad-loaded callback (onAdLoaded) never fires, as no ad loads here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
