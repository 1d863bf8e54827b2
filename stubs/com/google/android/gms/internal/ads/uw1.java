// Stand-in for a Mobile Ads internal (obfuscated name uw1): a key-parameters parser (i) of the
// crypto library merged into ads.
package com.google.android.gms.internal.ads;

import core.KeyParameters;

import java.security.GeneralSecurityException;

public interface uw1 {
    KeyParameters i(ix1 serialization) throws GeneralSecurityException;
}
