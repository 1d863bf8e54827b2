// Stand-in for the dependency-injection library's Provider: gives an instance (get).
package provision;

public interface Source {
    Object get();
}
