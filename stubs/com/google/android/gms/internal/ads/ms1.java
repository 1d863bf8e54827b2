// Stand-in for a Mobile Ads internal (obfuscated name ms1): a key status (b enabled, c disabled, d
// destroyed).
package com.google.android.gms.internal.ads;

public final class ms1 {
    public static final ms1 b = new ms1();
    public static final ms1 c = new ms1();
    public static final ms1 d = new ms1();
}
