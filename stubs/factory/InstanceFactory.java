// Stand-in for the dependency-injection library's Factory as two merged classes use it: get (an
// instance) and newList (a new list); each implementer overrides the one it provides.
package factory;

public interface InstanceFactory {
    default Object get() {
        return null;
    }

    default Object newList() {
        return null;
    }
}
