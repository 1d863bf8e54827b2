// Stand-in for a Mobile Ads internal (obfuscated name nr): an ad web view (s runs a script).
package com.google.android.gms.internal.ads;

public interface nr {
    void s(String script);
}
