// Stand-in for Play Billing's client (obfuscated name a_2): the code runs the client's own steps
// itself, so this holds the state those steps read and write: the connection state j (0 not
// connected, 1 connecting, 3 closed), the broadcast helper m (with its receiver), the logger o,
// the service connection q and the feature flags. No billing service exists here, so the client
// is never ready (X) and never schedules a call (a0); setup ends as BILLING_UNAVAILABLE.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import app.purchase.BillingBroadcastReceiver;
import app.purchase.BillingHelper;
import app.purchase.BillingServiceConnection;

public class a_2 {
    public int j;
    public final String k = "6.0.1";
    public final Handler l = new Handler(Looper.getMainLooper());
    public final BillingHelper m = new BillingHelper();
    public final Context n;
    public final BillingHelper o = new BillingHelper();
    public BillingServiceConnection q;
    public boolean r;
    public boolean t;
    public boolean u;
    public boolean v;
    public boolean w;
    public boolean x;
    public boolean y;
    public boolean A;

    /** The purchases listener is kept by the caller; no purchase is ever reported to it here. */
    public a_2(Context context, Object purchasesListener) {
        n = context.getApplicationContext();
        m.context = n;
        m.receiver = new BillingBroadcastReceiver(m);
    }

    public boolean X() {
        // Never ready, whatever j holds; the real client is ready once connected.
        return false;
    }

    public Handler Y() {
        return l;
    }

    /** Nothing is scheduled; null tells the caller so. */
    public Future a0(Callable callable, long timeoutMillis, Runnable onTimeout, Handler handler) {
        return null;
    }
}
