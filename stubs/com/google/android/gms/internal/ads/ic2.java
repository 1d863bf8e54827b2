// Stand-in for a Mobile Ads internal (obfuscated name ic2): a result type; carries nothing here.
package com.google.android.gms.internal.ads;

public final class ic2 {
}
