// Stand-in for the ads debug log: debug writes a message to the Android log.
package logging;

import android.util.Log;

public final class AdLog {
    public static void debug(String message) {
        Log.d("Ads", message);
    }
}
