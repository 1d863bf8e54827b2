// Stand-in for a Mobile Ads internal (obfuscated name ov1): a key variant; carries nothing here.
package com.google.android.gms.internal.ads;

public final class ov1 {
}
