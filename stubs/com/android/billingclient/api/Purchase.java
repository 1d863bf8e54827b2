// Stand-in for Play Billing's Purchase: a purchase read from its JSON (c); no store reports one
// here, so only a test builds one, from the JSON and signature as the real constructor takes them
// (the signature is not checked).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        c = new JSONObject(jsonPurchaseInfo);
    }
}
