package ui;

import android.content.DialogInterface;

/**
 * A dialog button that only closes the dialog; the dialog dismisses itself after the click.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CancelClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
