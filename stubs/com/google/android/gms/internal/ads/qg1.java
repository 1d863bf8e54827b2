// Stand-in for a Mobile Ads internal (obfuscated name qg1): a provider object ExpenseExporter makes
// in its static initializer; construction does nothing.
package com.google.android.gms.internal.ads;

public final class qg1 {
}
