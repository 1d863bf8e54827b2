// Stand-in for a Mobile Ads internal (obfuscated name te1): a source of signals (a_7).
package com.google.android.gms.internal.ads;

import support.SignalsInfo;

public interface te1 {
    SignalsInfo a_7();
}
