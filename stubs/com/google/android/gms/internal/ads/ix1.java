// Stand-in for a Mobile Ads internal (obfuscated name ix1): a serialized key template (b).
package com.google.android.gms.internal.ads;

public final class ix1 {
    public m02 b;
}
