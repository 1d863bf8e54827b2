// Stand-in for a Mobile Ads internal (obfuscated name ll1): a listener owner: its listener sources
// (e) and their lock (f).
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public final class ll1 {
    public final Object f = new Object();
    public final List<Object> e = new ArrayList<>();
}
