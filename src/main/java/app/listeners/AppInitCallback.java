package app.listeners;

import init.InitializationListener;

/**
 * Used where an InitializationListener is required but no follow-up work exists.
 */
public final class AppInitCallback implements InitializationListener {
    @Override
    public final void onInitialized() {
        // Nothing to do once initialization completes
    }
}
