// Stand-in for a Mobile Ads internal (obfuscated name r80): a small callback object ExpenseExporter
// makes in its static initializer; construction does nothing.
package com.google.android.gms.internal.ads;

public final class r80 {
    public r80(int kind) {
    }
}
