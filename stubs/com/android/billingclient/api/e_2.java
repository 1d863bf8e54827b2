// Stand-in for Play Billing's QueryProductDetailsParams (obfuscated name e_2): the product list
// (from the Builder a_2) of a product-details query; b_2 is one product (its type b) and
// b_2.a_2 that product's builder (id a, type b).
package com.android.billingclient.api;

import collect.ImmutableList;

public class e_2 {
    public final ImmutableList a;

    public e_2(a_2 builder) {
        a = builder.a;
    }

    public static class a_2 {
        public ImmutableList a;
    }

    public static class b_2 {
        public final String b;

        public b_2(a_2 builder) {
            b = builder.b;
        }

        public static class a_2 {
            public String a;
            public String b;
        }
    }
}
