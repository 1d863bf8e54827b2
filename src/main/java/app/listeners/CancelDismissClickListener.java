/*
 * Closes a dialog from a view click, such as a cancel button, using the dialog and a kind code
 * given at construction.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

/**
 * kind does not change behaviour here. Every branch only dismisses the dialog.
 */
public final class CancelDismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Dialog dialog;

    public CancelDismissClickListener(Dialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Values other than 0 and 1 fall through to default, so no kind value leaves the dialog
        // open.
        switch (kind) {
            case 0: {
                dialog.dismiss();

                break;
            }
            case 1: {
                dialog.dismiss();

                break;
            }
            default: {
                dialog.dismiss();

                break;
            }
        }
    }
}
