// Stand-in for a Mobile Ads internal (obfuscated name g12): the protocol-buffer parser of key
// formats (z); compile-only, as nothing in the app parses keys.
package com.google.android.gms.internal.ads;

public final class g12 {
    public static void z(Object bytes, c32 registry) throws b42 {
    }
}
