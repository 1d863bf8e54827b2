// Stand-in for a Play services component-platform internal: a component made from a context and a
// configuration; it keeps nothing here.
package platform;

import android.content.Context;

public class ContextComponent {
    public ContextComponent(Context context, ComponentConfig config) {
    }
}
