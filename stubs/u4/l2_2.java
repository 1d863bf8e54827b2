// Stand-in for a Mobile Ads internal (obfuscated name u4.l2_2): an ad request's data; empty here.
package u4;

public final class l2_2 {
}
