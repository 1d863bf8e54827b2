// Stand-in for androidx.core's ResourcesCompat as app.fonts uses it: FontListener is told a
// typeface is ready or failed with a reason.
package resources;

import android.graphics.Typeface;

public final class ResourceHelper {
    public interface FontListener {
        void onTypefaceReady(Typeface typeface);

        void onTypefaceFailed(int reason);
    }
}
