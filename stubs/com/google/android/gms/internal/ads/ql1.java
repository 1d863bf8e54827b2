// Stand-in for a Mobile Ads internal (obfuscated name ql1): a character matcher a splitter is made
// with; carries nothing here.
package com.google.android.gms.internal.ads;

public final class ql1 {
}
