// Stand-in for a Mobile Ads internal (obfuscated name u4.d4_2): an ad size (d is the app-open
// size); carries nothing here.
package u4;

public final class d4_2 {
    public static d4_2 d() {
        return new d4_2();
    }
}
