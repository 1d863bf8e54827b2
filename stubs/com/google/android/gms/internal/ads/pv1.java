// Stand-in for a Mobile Ads internal (obfuscated name pv1): the key parameters of one cipher with
// its variant.
package com.google.android.gms.internal.ads;

import core.KeyParameters;

public final class pv1 extends KeyParameters {
    public pv1(ov1 variant) {
    }
}
