// Stand-in for a Mobile Ads internal (obfuscated name ae0): a transformer of ad-request signals
// (c_4).
package com.google.android.gms.internal.ads;

import org.json.JSONException;

public interface ae0 {
    Object c_4(Object signals) throws JSONException;
}
