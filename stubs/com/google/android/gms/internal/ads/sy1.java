// Stand-in for a Mobile Ads internal (obfuscated name sy1): one key entry of a keyset info.
package com.google.android.gms.internal.ads;

public final class sy1 {
    public sy1(ms1 status, int keyId, String typeUrl, String prefix) {
    }
}
