/*
 * Thread-safe form of the object-pool mode: acquire and release run the parent logic under one
 * private lock, so the duplicate check and the push happen as one step.
 */
package app.pool;

public final class SynchronizedPool<T> extends SimplePool {
    public final Object lock;

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
        this.lock = new Object();
    }


    @Override
    public final T acquire() {
        Object instance;
        synchronized (this.lock) {
            instance = super.acquire();
        }
        return (T) instance;
    }


    @Override
    public final boolean release(Object obj) {
        boolean released;
        synchronized (this.lock) {
            released = super.release(obj);
        }
        return released;
    }
}
