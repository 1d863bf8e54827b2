// Stand-in for a Play Billing internal (obfuscated name h2.n): the timeout step of a scheduled
// call; the client here schedules nothing, so it never runs and does nothing.
package h2;

import com.android.billingclient.api.a_2;

public final class n implements Runnable {
    public n(a_2 client, int kind, Object listener) {
    }

    @Override
    public void run() {
    }
}
