// Stand-in for a Play Billing internal (obfuscated name h2.m_2): the acknowledge call the client
// would schedule; the client here schedules nothing, so it is never called and asks nothing.
package h2;

import com.android.billingclient.api.a_2;

import java.util.concurrent.Callable;

public final class m_2 implements Callable<Object> {
    public m_2(a_2 client, h2.a_2 params, Object listener) {
    }

    @Override
    public Object call() {
        return null;
    }
}
