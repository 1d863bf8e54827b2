// Stand-in for a Mobile Ads internal (obfuscated name ia0): a small callback object ExpenseExporter
// makes in its static initializer; construction does nothing.
package com.google.android.gms.internal.ads;

public final class ia0 {
    public ia0(int kind) {
    }
}
