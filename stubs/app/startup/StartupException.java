// Stand-in for androidx.startup's StartupException: the unchecked error of a failed start-up
// initializer.
package app.startup;

public final class StartupException extends RuntimeException {
    public StartupException(Throwable cause) {
        super(cause);
    }
}
