// Stand-in for a Play Billing internal: would hand a launch result to the purchases listener; no
// purchase is reported here, so it does nothing.
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.a_2;

public final class BillingResultRunnable implements Runnable {
    public BillingResultRunnable(a_2 client, int kind, BillingResult result) {
    }

    @Override
    public void run() {
    }
}
