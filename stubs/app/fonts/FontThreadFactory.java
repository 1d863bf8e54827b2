// Stand-in for androidx.core's font request thread factory: makes the font loader's background
// threads.
package app.fonts;

import java.util.concurrent.ThreadFactory;

public final class FontThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        // No thread priority is set, unlike androidx's factory.
        return new Thread(runnable, "fonts");
    }
}
