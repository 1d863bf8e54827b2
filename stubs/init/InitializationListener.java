// Stand-in for Google Mobile Ads' initialisation listener: told when initialisation completes,
// which never happens here.
package init;

public interface InitializationListener {
    void onInitialized();
}
