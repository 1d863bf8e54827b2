// Stand-in for a Mobile Ads internal (obfuscated name p4.b_2): a background app-open ad load; no
// ad service is here, so it loads nothing and calls no callback.
package p4;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public final class b_2 implements Runnable {
    public b_2(Context context, String adUnitId, AdRequest request,
            AppOpenAd.AppOpenAdLoadCallback callback, int kind) {
    }

    @Override
    public void run() {
    }
}
