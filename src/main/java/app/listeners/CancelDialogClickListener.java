/*
 * Cancels the dialog stored at construction when a button is pressed, ignoring the dialog and
 * button index passed to onClick.
 */
package app.listeners;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {
    public final DialogInterface dialogInterface;

    public CancelDialogClickListener(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogInterface.cancel();
    }
}
