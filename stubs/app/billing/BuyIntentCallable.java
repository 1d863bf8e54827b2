// Stand-in for a Play Billing internal: the buy-intent call the client would schedule; the client
// here schedules nothing, so it is never called and asks nothing.
package app.billing;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class BuyIntentCallable implements Callable<Object> {
    public BuyIntentCallable(a_2 client, String productId, String productType) {
    }

    @Override
    public Object call() {
        return null;
    }
}
