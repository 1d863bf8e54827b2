// Stand-in for Play Billing's BillingFlowParams and its nested parameter types: the fields of a
// purchase-flow request as the code fills them.
package com.android.billingclient.api;

import java.util.ArrayList;

import collect.ImmutableList;

public class BillingFlowParams {
    public boolean a;
    public String b;
    public String c;
    public SubscriptionUpdateParams d;
    public ImmutableList e;
    public ArrayList f;
    public boolean g;

    public static class ProductDetailsParams {
        public final ProductDetails a;
        public final String b;

        public ProductDetailsParams(Builder builder) {
            a = builder.a;
            b = builder.b;
        }

        public static class Builder {
            public ProductDetails a;
            public String b;
        }
    }

    public static class SubscriptionUpdateParams {
        public String a;
        public String b;
        public int c;
        public int d;
    }
}
