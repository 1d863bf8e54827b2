/*
 * Serves as either a bounded stack of reusable objects or a small table of int values, depending
 * on which constructor built it. With a max size, items is an Object array and size counts the
 * pooled objects: release pushes on top and acquire pops from it. With no arguments, items is an
 * int array of ten and size is a bitmask of the indices setFlag has written.
 */
package app.pool;

public class SimplePool {
    public int size;
    public final Object items;

    public boolean release(Object obj) {
        boolean inPool = false;
        // Compares by identity over the filled part only, so an equal but distinct object is still
        // accepted.
        for (int i = 0; i < this.size; i++) {
            if (((Object[]) this.items)[i] == obj) {
                inPool = true;
            }
        }
        if (!inPool) {
            int size = this.size;
            if (size < ((Object[]) this.items).length) {
                ((Object[]) this.items)[size] = obj;
                this.size = size + 1;
                return true;
            }
            // A full pool rejects the object and returns false.
            return false;
        }
        throw new IllegalStateException("Already in the pool!");
    }

    // Flag storage: items holds int values and size holds the mask of set entries
    public SimplePool() {
        this.items = new int[10];
    }

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    public Object acquire() {
        int size = this.size;
        if (size > 0) {
            int last = size - 1;
            Object[] items = (Object[]) this.items;
            Object instance = items[last];
            // Clears the slot so the pool keeps no reference to an object it handed out.
            items[last] = null;
            this.size = size - 1;
            return instance;
        }
        return null;
    }

    public final int getFlags() {
        // Bit 7 means index 7 was written; after setFlag(7, 42) this returns 42, otherwise 65535.
        if ((this.size & 128) != 0) {
            return ((int[]) this.items)[7];
        }
        return 65535;
    }

    public final void setFlag(int index, int value) {
        // Indices outside 0 to 9 are ignored without error.
        if (index >= 0) {
            int[] values = (int[]) this.items;
            if (index < values.length) {
                // Index 3 ORs in 8; bits are only ever set here, never cleared.
                this.size = (1 << index) | this.size;
                values[index] = value;
            }
        }
    }
}
