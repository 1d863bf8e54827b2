// Stand-in for a Mobile Ads internal (obfuscated name b42): the error of a failed protocol-buffer
// parse.
package com.google.android.gms.internal.ads;

public class b42 extends Exception {
}
