// Stand-in for Google Mobile Ads' MobileAds: initialisation (initialize) does nothing and calls no
// listener, as there is no ad service here.
package com.google.android.gms.ads;

import android.content.Context;

import init.InitializationListener;

public final class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
    }
}
