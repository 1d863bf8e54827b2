// Stand-in for a Mobile Ads internal (obfuscated name al): a feature flag whose value (e) is always
// FALSE here, so the background-load branch of AppOpenManager is never taken.
package com.google.android.gms.internal.ads;

public final class al {
    public static final al d = new al();

    public Object e() {
        return Boolean.FALSE;
    }
}
