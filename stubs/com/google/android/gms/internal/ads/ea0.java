// Stand-in for a Mobile Ads internal (obfuscated name ea0): a small callback object ExpenseExporter
// makes in its static initializer; construction does nothing.
package com.google.android.gms.internal.ads;

public final class ea0 {
    public ea0(int kind) {
    }
}
