// Stand-in for a Play Billing internal: the timeout step of a product-details query; the client
// here schedules nothing, so it never runs and does nothing.
package billing;

import com.android.billingclient.api.a_2;

public final class QueryTimeoutTask implements Runnable {
    public QueryTimeoutTask(a_2 client, int kind, Object listener) {
    }

    @Override
    public void run() {
    }
}
