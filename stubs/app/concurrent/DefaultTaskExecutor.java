// Stand-in for androidx.arch.core's DefaultTaskExecutor as app.concurrent uses it: an executor for
// I/O work and a main-thread handler (made on first use under its lock).
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class DefaultTaskExecutor {
    public final Object mainHandlerLock = new Object();
    public final Executor ioExecutor = Executors.newFixedThreadPool(4);
    public volatile Handler mainHandler;

    public static Handler getMainHandler(Looper looper) {
        // Plain handler here; the androidx class makes an asynchronous one.
        return new Handler(looper);
    }
}
