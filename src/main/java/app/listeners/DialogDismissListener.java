package app.listeners;

import android.content.DialogInterface;

/**
 * A multi-purpose {@link DialogInterface.OnClickListener}: type 0 cancels the
 * dialog, all other types do nothing with it.
 */
public final class DialogDismissListener implements DialogInterface.OnClickListener {

    public final int type;

    public DialogDismissListener(int type) {
        this.type = type;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only type 0 acts, and cancel() also fires the dialog's cancel listener. Type 1 and any
        // other value leave the dialog as it is.
        switch (this.type) {
            case 0:
                // cancel the dialog
                dialogInterface.cancel();
                break;
            case 1:
                // no action
                break;
        }
    }
}
