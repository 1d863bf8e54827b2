// Stand-in for Play Billing's SkuDetails: the older product type; none is ever made here.
package com.android.billingclient.api;

public class SkuDetails {
}
