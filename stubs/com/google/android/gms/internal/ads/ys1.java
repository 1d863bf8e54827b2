// Stand-in for a Mobile Ads internal (obfuscated name ys1): a key of a keyset: status (h), type URL
// (f), prefix (d), id (e).
package com.google.android.gms.internal.ads;

public final class ys1 {
    public int h;
    public String f;
    public int d;
    public int e;
}
