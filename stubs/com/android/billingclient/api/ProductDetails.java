// Stand-in for Play Billing's ProductDetails: a product's JSON (b), id (c), type (d), tokens (f, g)
// and one-time offer (a(), none here). No store reports a product here, so none is ever made.
package com.android.billingclient.api;

import org.json.JSONObject;

public class ProductDetails {
    public JSONObject b;
    public String c;
    public String d;
    public String f;
    public String g;
    public OneTimePurchaseOfferDetails a() {
        // Always null here, even for a one-time product.
        return null;
    }

    public static class OneTimePurchaseOfferDetails {
        public String a;
    }
}
