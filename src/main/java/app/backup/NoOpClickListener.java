package app.backup;

import android.content.DialogInterface;

/**
 * It holds no state, so one instance can serve any dialog.
 */
public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int position) {
        // The dialog closes without further action.
    }
}
