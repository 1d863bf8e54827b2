/*
 * Does nothing on click, so pressing the button leaves only the dialog's own dismissal to take
 * effect.
 */
package ui;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog; the dialog dismisses itself after the click.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
