// Stand-in for androidx.startup's Initializer (not on the class path): a component that creates
// something from a context after the initializers it depends on.
package app.startup;

import android.content.Context;

import java.util.List;

public interface Initializer {
    Object create(Context context);

    List dependencies();
}
