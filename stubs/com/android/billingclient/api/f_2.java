// Stand-in for Play Billing's internal table of fixed results (obfuscated name f_2): h is OK,
// c BILLING_UNAVAILABLE (no store here), i SERVICE_DISCONNECTED, j SERVICE_TIMEOUT, d and f
// DEVELOPER_ERROR, g ERROR, the others FEATURE_NOT_SUPPORTED.
package com.android.billingclient.api;

public final class f_2 {
    public static final BillingResult b = result(-2);
    public static final BillingResult c = result(3);
    public static final BillingResult d = result(5);
    public static final BillingResult e = result(-2);
    public static final BillingResult f = result(5);
    public static final BillingResult g = result(6);
    public static final BillingResult h = result(0);
    public static final BillingResult i = result(-1);
    public static final BillingResult j = result(-3);
    public static final BillingResult k = result(-2);
    public static final BillingResult l = result(-2);
    public static final BillingResult m = result(-2);
    public static final BillingResult n = result(-2);

    private static BillingResult result(int code) {
        BillingResult result = new BillingResult();
        // Debug message b stays null here; Play Billing's fixed results carry text.
        result.a = code;
        return result;
    }
}
