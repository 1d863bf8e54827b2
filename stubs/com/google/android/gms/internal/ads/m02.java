// Stand-in for a Mobile Ads internal (obfuscated name m02): a key template: type URL (D), value (C)
// and output prefix (B); compile-only, as nothing in the app reads key templates.
package com.google.android.gms.internal.ads;

public final class m02 {
    public String D() {
        return "";
    }

    public Object C() {
        return null;
    }

    public int B() {
        return 0;
    }
}
