/*
 * Handles the end of billing-client setup for MainActivity. When the result code is 0, it builds a
 * product-details query for the single in-app product "expense_manager_pro_upgrade" and passes it
 * to the activity's billingClient. The answer goes to a new BillingPurchaseListener. The task
 * submitted through a0 delivers it. In each case where a0 is not reached or returns null, the code
 * logs a failure event and calls the listener directly with an empty list. Any other setup result
 * shows an alert instead.
 */
package app.listeners;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.e_2;
import com.android.billingclient.api.f_2;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.google.android.gms.internal.play_billing.u_2;

import billing.BillingSetupListener;
import billing.QueryProductDetailsTask;
import billing.QueryTimeoutTask;
import collect.ImmutableList;
import app.billing.BillingEventFactory;
import app.data.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.ListIterator;

public final class BillingPurchaseListener2 implements BillingSetupListener {
    public final MainActivity activity;

    public BillingPurchaseListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSetupFinished(BillingResult billingResult) {
        MainActivity outer = activity;
        // A code of 0 runs the query. Any other code skips billing and shows the alert at the
        // bottom.
        if (billingResult.a == 0) {
            // The BillingClient is ready.
            e_2.a_2 paramsBuilder = new e_2.a_2();
            e_2.b_2.a_2 productBuilder = new e_2.b_2.a_2();
            productBuilder.a = "expense_manager_pro_upgrade";
            productBuilder.b = "inapp";
            ImmutableList productList = ImmutableList.of(new e_2.b_2(productBuilder));
            if (productList.isEmpty()) {
                throw new IllegalArgumentException("Product list cannot be empty.");
            }

            // All queried products must share one product type
            HashSet<String> productTypes = new HashSet<>();
            // Products typed "play_pass_subs" are left out of the set, so they may be mixed with
            // one other type. With the single "inapp" product here, the set ends with size 1 and
            // the check passes.
            ListIterator iterator = productList.listIterator(0);
            while (iterator.hasNext()) {
                e_2.b_2 product = (e_2.b_2) iterator.next();
                if (!"play_pass_subs".equals(product.b)) {
                    productTypes.add(product.b);
                }
            }
            if (productTypes.size() > 1) {
                throw new IllegalArgumentException("All products should be of the same product type.");
            }
            paramsBuilder.a = ImmutableList.o(productList);
            e_2 queryProductDetailsParams = new e_2(paramsBuilder);

            a_2 billingClient = outer.billingClient;
            BillingPurchaseListener listener = new BillingPurchaseListener(outer);
            ArrayList productDetailsList;
            // Each of the three fallbacks logs its own event code and then hands the listener an
            // empty list below, so the caller always gets a callback.
            if (!billingClient.X()) {
                billingClient.o.logFailure(BillingEventFactory.createFailureEvent(2, 7, f_2.i));
                productDetailsList = new ArrayList<>();
            } else if (!billingClient.y) {
                u_2.e("BillingClient", "Querying product details is not supported.");
                billingClient.o.logFailure(BillingEventFactory.createFailureEvent(20, 7, f_2.n));
                productDetailsList = new ArrayList<>();
            } else {
                // The query runs asynchronously and reports to the listener itself
                if (billingClient.a0(
                        new QueryProductDetailsTask(billingClient, queryProductDetailsParams, listener),
                        30000L,
                        new QueryTimeoutTask(billingClient, 0, listener),
                        billingClient.Y()) != null) {
                    // A non-null return means the query task was handed off, with QueryTimeoutTask
                    // as the 30000 ms fallback. Those tasks call the listener, so returning here
                    // stops it from also getting an empty list.
                    return;
                }
                // The logged result depends on j. For example, j = 2 picks f_2.g, while j = 0 or j
                // = 3 picks f_2.i.
                BillingResult failureResult = billingClient.j != 0 && billingClient.j != 3 ? f_2.g : f_2.i;
                billingClient.o.logFailure(BillingEventFactory.createFailureEvent(25, 7, failureResult));
                productDetailsList = new ArrayList<>();
            }
            // Only the fallback branches reach here, so the list is always empty at this point.
            listener.a(productDetailsList);
        } else {
            AppUtils.showAlert(outer, outer.getString(R.string.strFailedToParsePurchaseData));
        }
    }
}
