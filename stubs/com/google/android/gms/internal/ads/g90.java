// Stand-in for a Mobile Ads internal (obfuscated name g90): a crypto keyset handle: its keys by
// prefix (a), primary key (c) and annotations (e).
package com.google.android.gms.internal.ads;

public final class g90 {
    public Object a;
    public Object c;
    public Object e;
}
