// Stand-in for a Mobile Ads internal (obfuscated name yi0): a marker type ExpenseExporter carries;
// it has no members.
package com.google.android.gms.internal.ads;

public interface yi0 {
}
