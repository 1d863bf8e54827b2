// Stand-in for Play Billing internals the code reads under one name: the broadcast helper (its
// context and receiver) and the logger (logSuccess, logFailure); nothing is logged here.
package app.purchase;

import com.google.android.gms.internal.play_billing.e3_2;

public class BillingHelper {
    public Object context;
    public Object receiver;

    public void logSuccess(e3_2 event) {
    }

    public void logFailure(e3_2 event) {
    }
}
