// Stand-in for a transport-library internal (obfuscated name i4.u_2): holds the store of active
// contexts (b, listed by p) and the scheduler (c, b schedules a context). Nothing makes one here.
package i4;

import c4.s_2;

public final class u_2 {
    public ContextStore b;
    public Scheduler c;

    public interface ContextStore {
        Iterable<s_2> p();
    }

    public interface Scheduler {
        void b(s_2 context, int attempt);
    }
}
