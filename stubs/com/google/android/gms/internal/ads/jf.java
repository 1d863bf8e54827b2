// Stand-in for a Mobile Ads internal (obfuscated name jf): the wrapper of an app-open load callback
// handed to the ad manager; none exists here, so it is never used.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.appopen.AppOpenAd;

public final class jf {
    public jf(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
    }
}
