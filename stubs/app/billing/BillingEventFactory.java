// Stand-in for a Play Billing internal: makes the log events of billing steps (a failure with its
// reason, step type and result: createFailureEvent; a success: createSuccessEvent).
// Nothing is logged here, so the events carry nothing.
package app.billing;

import com.android.billingclient.api.BillingResult;
import com.google.android.gms.internal.play_billing.e3_2;

public final class BillingEventFactory {
    public static e3_2 createFailureEvent(int reason, int type, BillingResult result) {
        return new e3_2();
    }

    public static e3_2 createSuccessEvent(int type) {
        return new e3_2();
    }
}
