// Stand-in for a Mobile Ads internal (obfuscated name s41): a consumer of a value (c).
package com.google.android.gms.internal.ads;

public interface s41 {
    void c(Object value);
}
