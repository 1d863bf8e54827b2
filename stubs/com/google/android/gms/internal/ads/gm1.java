// Stand-in for a Mobile Ads internal (obfuscated name gm1): a listener object MainActivity builds
// at construction and hands to the acknowledge call; it does nothing.
package com.google.android.gms.internal.ads;

public final class gm1 {
}
