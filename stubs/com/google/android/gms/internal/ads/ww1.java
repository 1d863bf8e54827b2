// Stand-in for a Mobile Ads internal (obfuscated name ww1): a key registry; carries nothing here.
package com.google.android.gms.internal.ads;

public final class ww1 {
}
