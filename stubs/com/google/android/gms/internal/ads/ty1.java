// Stand-in for a Mobile Ads internal (obfuscated name ty1): a keyset info; carries nothing here.
package com.google.android.gms.internal.ads;

public final class ty1 {
}
