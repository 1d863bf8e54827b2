// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated name h2.a_2): the purchase
// token (a) to acknowledge.
package h2;

public class a_2 {
    public String a;
}
