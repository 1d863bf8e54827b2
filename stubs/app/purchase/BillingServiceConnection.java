// Stand-in for Play Billing's connection to the store's billing service: no such service exists
// here, so a connection (which only a test could make) reports BILLING_UNAVAILABLE to the setup
// listener.
package app.purchase;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.a_2;
import com.android.billingclient.api.f_2;

import billing.BillingSetupListener;

public class BillingServiceConnection implements ServiceConnection {
    private final BillingSetupListener listener;

    public BillingServiceConnection(a_2 client, BillingSetupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Reports BILLING_UNAVAILABLE whatever is bound; Play Billing queries the bound service
        // first.
        listener.onSetupFinished(f_2.c);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
