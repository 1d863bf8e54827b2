// Stand-in for the crypto library's Parameters: the base type of key parameters.
package core;

public abstract class KeyParameters {
}
