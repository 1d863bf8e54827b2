// Stand-in for an ads-signals internal: a signals value; carries nothing here.
package support;

public class SignalsInfo {
}
