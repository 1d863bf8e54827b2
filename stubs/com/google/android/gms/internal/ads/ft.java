// Stand-in for a Mobile Ads internal (obfuscated name ft): the mediation adapter creator an ad
// manager is made with; carries nothing here.
package com.google.android.gms.internal.ads;

public final class ft {
}
