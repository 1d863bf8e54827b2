// Stand-in for a Mobile Ads internal (obfuscated name gj): a feature flag key; carries nothing
// here.
package com.google.android.gms.internal.ads;

public final class gj {
}
