// Stand-in for a Mobile Ads internal (obfuscated name sj): the flag registry (a loads the flags,
// which does nothing here; R8 is the background-load flag).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class sj {
    public static final gj R8 = new gj();

    public static void a(Context context) {
    }
}
