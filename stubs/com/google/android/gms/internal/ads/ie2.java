// Stand-in for a Mobile Ads internal (obfuscated name ie2): a consumer of an ad object (c).
package com.google.android.gms.internal.ads;

public interface ie2 {
    void c(Object adObject);
}
