package app.pool;

/**
 * Fixed-capacity last-in, first-out pool. The no-argument constructor reuses the same fields as
 * flag storage instead.
 */
public class SimplePool {
    public int size;
    public final Object items;

    /**
     * Matching is by identity. Releasing an object that is already pooled throws. A full pool
     * returns false and keeps nothing.
     */
    public boolean release(Object obj) {
        boolean z = false;
        for (int i = 0; i < this.size; i++) {
            if (((Object[]) this.items)[i] == obj) {
                z = true;
            }
        }
        if (!z) {
            int i2 = this.size;
            if (i2 < ((Object[]) this.items).length) {
                ((Object[]) this.items)[i2] = obj;
                this.size = i2 + 1;
                return true;
            }
            return false;
        }
        throw new IllegalStateException("Already in the pool!");
    }

    // Flag storage: items holds int values and size holds the mask of set entries
    public SimplePool() {
        this.items = new int[10];
    }

    public SimplePool(int i) {
        if (i <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[i];
    }

    /**
     * Returns the most recently released object and clears its slot, so the pool drops its
     * reference. Returns null when empty.
     */
    public Object acquire() {
        int i = this.size;
        if (i > 0) {
            int i2 = i - 1;
            Object[] obj = (Object[]) this.items;
            Object obj2 = obj[i2];
            obj[i2] = null;
            this.size = i - 1;
            return obj2;
        }
        return null;
    }

    public final int getFlags() {
        // Bit 7 of size records that entry 7 was set. Without it the default is returned.
        if ((this.size & 128) != 0) {
            return ((int[]) this.items)[7];
        }
        return 65535;
    }

    public final void setFlag(int i, int i2) {
        // Indices outside the array are ignored. Example: setFlag(3, v) ORs 8 into size and stores
        // v at index 3.
        if (i >= 0) {
            int[] iArr = (int[]) this.items;
            if (i < iArr.length) {
                this.size = (1 << i) | this.size;
                iArr[i] = i2;
            }
        }
    }
}
