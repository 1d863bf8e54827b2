// Stand-in for a Play Billing internal: the buy-intent call with extra parameters the client would
// schedule; the client here schedules nothing, so it is never called and asks nothing.
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class BuyIntentExtraParamsCallable implements Callable<Object> {
    public BuyIntentExtraParamsCallable(a_2 client, int apiVersion, String productId, String productType,
            BillingFlowParams params, Bundle extras) {
    }

    @Override
    public Object call() {
        return null;
    }
}
