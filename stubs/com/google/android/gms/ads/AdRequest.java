// Stand-in for Google Mobile Ads' AdRequest and its Builder: a request that is never sent; a is
// its (empty) request data.
package com.google.android.gms.ads;

import u4.l2_2;

public class AdRequest {
    public final l2_2 a = new l2_2();

    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
