// Stand-in for a transport-library internal (obfuscated name k4.b_2): a_2 is its critical-section
// interface, a unit of work (a) run under a lock.
package k4;

public final class b_2 {
    public interface a_2 {
        Object a();
    }
}
