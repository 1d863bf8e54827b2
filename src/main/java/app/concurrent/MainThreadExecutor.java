/*
 * Process-wide singleton that forwards work to a DefaultTaskExecutor. ioExecutor passes runnables
 * to that executor's background executor, and postToMainThread posts them to a Handler on the main
 * looper. The singleton and the handler are each created lazily with double-checked locking, so
 * every thread shares one of each.
 */
package app.concurrent;

import android.os.Looper;

import androidx.activity.result.c_2;

import java.util.concurrent.Executor;

public final class MainThreadExecutor extends c_2 {
    public static volatile MainThreadExecutor instance;

    public static final Executor ioExecutor = new Executor() {
        @Override // java.util.concurrent.Executor
        public final void execute(Runnable runnable) {
            // Looks the singleton up on every call, so using ioExecutor first creates the
            // instance.
            MainThreadExecutor.getInstance().taskExecutor.ioExecutor.execute(runnable);
        }
    };
    public final DefaultTaskExecutor taskExecutor = new DefaultTaskExecutor();

    public final void postToMainThread(Runnable runnable) {
        DefaultTaskExecutor defaultTaskExecutor = this.taskExecutor;
        // The unlocked check skips the lock once the handler exists, and the inner check stops two
        // racing threads from each building one.
        if (defaultTaskExecutor.mainHandler == null) {
            synchronized (defaultTaskExecutor.mainHandlerLock) {
                if (defaultTaskExecutor.mainHandler == null) {
                    defaultTaskExecutor.mainHandler = DefaultTaskExecutor.getMainHandler(Looper.getMainLooper());
                }
            }
        }
        defaultTaskExecutor.mainHandler.post(runnable);
    }

    public static MainThreadExecutor getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadExecutor.class) {
            if (instance == null) {
                instance = new MainThreadExecutor();
            }
        }
        return instance;
    }
}
