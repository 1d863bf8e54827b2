// Stand-in for a Mobile Ads internal (obfuscated name qv1): the cipher registry (field a) and its
// variant lookup (a(prefix)).
package com.google.android.gms.internal.ads;

public final class qv1 {
    public static final ww1 a = new ww1();

    public static ov1 a(int outputPrefix) {
        return new ov1();
    }
}
