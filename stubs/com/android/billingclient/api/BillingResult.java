// Stand-in for Play Billing's BillingResult: a response code (a; 0 OK, 3 BILLING_UNAVAILABLE, ...)
// and debug message (b).
package com.android.billingclient.api;

public class BillingResult {
    public int a;
    public String b;
}
