// Stand-in for a Mobile Ads internal (obfuscated name c32): the protocol-buffer extension registry
// (c is the empty one).
package com.google.android.gms.internal.ads;

public final class c32 {
    public static final c32 c = new c32();
}
