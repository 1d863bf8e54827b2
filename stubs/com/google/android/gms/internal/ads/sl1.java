// Stand-in for a Mobile Ads internal (obfuscated name sl1): the shared instance (i) a splitting
// binder starts from; carries nothing here.
package com.google.android.gms.internal.ads;

public final class sl1 {
    public static final sl1 i = new sl1();
}
