// Stand-in for a string-splitting internal merged into Play services: a splitter on a character
// matcher with a limit; compile-only, as nothing in the app splits with it, so it yields no parts.
package splitting;

import com.google.android.gms.internal.ads.fm1;
import com.google.android.gms.internal.ads.ql1;

import java.util.Collections;
import java.util.Iterator;

public final class SplitStrategy implements fm1 {
    public SplitStrategy(int limit, ql1 matcher) {
    }

    @Override
    public Iterator f(Object binder, CharSequence text) {
        return Collections.emptyIterator();
    }
}
