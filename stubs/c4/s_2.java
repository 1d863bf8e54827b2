// Stand-in for a transport-library internal (obfuscated name c4.s_2): a transport context.
package c4;

public final class s_2 {
}
