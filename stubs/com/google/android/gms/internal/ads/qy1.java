// Stand-in for a Mobile Ads internal (obfuscated name qy1): keyset annotations; carry nothing here.
package com.google.android.gms.internal.ads;

public final class qy1 {
}
