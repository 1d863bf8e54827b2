package app.pool;

public final class SynchronizedPool<T> extends SimplePool {
    /**
     * Every acquire and release holds this lock, so the duplicate check and the store in release
     * happen as one step.
     */
    public final Object lock;

    public SynchronizedPool(int i) {
        super(i);
        this.lock = new Object();
    }


    @Override
    public final T acquire() {
        Object obj;
        synchronized (this.lock) {
            obj = super.acquire();
        }
        return (T) obj;
    }


    @Override
    public final boolean release(Object obj) {
        boolean release;
        synchronized (this.lock) {
            release = super.release(obj);
        }
        return release;
    }
}
