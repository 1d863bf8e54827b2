// Stand-in for Play Billing's purchases broadcast receiver: no store sends purchase broadcasts
// here, so it reports nothing; registered records that it was registered.
package app.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BillingBroadcastReceiver extends BroadcastReceiver {
    public final BillingHelper helper;
    public boolean registered;

    public BillingBroadcastReceiver(BillingHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
