// Stand-in for Play Billing's BillingClientStateListener: told the result of a billing setup.
package billing;

import com.android.billingclient.api.BillingResult;

public interface BillingSetupListener {
    /**
     * No disconnect callback, unlike BillingClientStateListener.
     */
    void onSetupFinished(BillingResult result);
}
