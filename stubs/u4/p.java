// Stand-in for a Mobile Ads internal (obfuscated name u4.p): the holder (f) of the client broker
// (b) an ad manager is created with; the broker is a plain object here.
package u4;

public final class p {
    public static final p f = new p();
    public final Object b = new Object();
}
