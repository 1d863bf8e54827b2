// Stand-in for a Mobile Ads internal (obfuscated name ah0): an ad object (n is its notification
// call).
package com.google.android.gms.internal.ads;

public interface ah0 {
    void n();
}
