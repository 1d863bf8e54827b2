// Stand-in for the crypto library's key output-prefix names: prefixName gives a prefix's name (its
// number here).
package keys;

public final class KeyNames {
    public static String prefixName(int prefix) {
        return String.valueOf(prefix);
    }
}
