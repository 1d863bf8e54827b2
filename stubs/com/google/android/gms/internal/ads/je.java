// Stand-in for a Mobile Ads internal (obfuscated name je): a small callback object ExpenseExporter
// makes in its static initializer; construction does nothing.
package com.google.android.gms.internal.ads;

public final class je {
    public je(int kind) {
    }
}
