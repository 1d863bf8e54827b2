// Stand-in for a Mobile Ads internal (obfuscated name q20): the ads log (b debug, i warning).
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class q20 {
    public static void b(String message) {
        Log.d("Ads", message);
    }

    public static void i(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
