// Stand-in for Guava's ImmutableList as the billing code uses it: a list that can't be changed,
// made of one element (of) or copied from a collection (o).
package collect;

import java.util.AbstractList;
import java.util.Collection;

public final class ImmutableList<E> extends AbstractList<E> {
    private final Object[] items;

    private ImmutableList(Object[] items) {
        this.items = items;
    }

    public static <E> ImmutableList<E> of(E element) {
        // Accepts a null element, which Guava's ImmutableList rejects with NullPointerException.
        return new ImmutableList<>(new Object[]{element});
    }

    public static <E> ImmutableList<E> o(Collection<? extends E> elements) {
        return new ImmutableList<>(elements.toArray());
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
