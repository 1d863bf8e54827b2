// Stand-in for a Mobile Ads internal (obfuscated name t80): a small callback object ExpenseExporter
// makes in its static initializer; construction does nothing.
package com.google.android.gms.internal.ads;

public final class t80 {
    public t80(int kind) {
    }
}
