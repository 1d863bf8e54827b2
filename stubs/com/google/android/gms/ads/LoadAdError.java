// Stand-in for Google Mobile Ads' LoadAdError: the error a failed load reports; none is reported
// here.
package com.google.android.gms.ads;

public class LoadAdError {
}
