// Stand-in for a Play Billing internal: the product-details query the client would schedule; the
// client here schedules nothing, so it is never called and reports no product.
package billing;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.e_2;

import java.util.concurrent.Callable;

public final class QueryProductDetailsTask implements Callable<Object> {
    public QueryProductDetailsTask(a_2 client, e_2 params, Object listener) {
    }

    @Override
    public Object call() {
        return null;
    }
}
