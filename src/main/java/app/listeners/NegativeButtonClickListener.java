/*
 * Dialog button handler whose action is fixed by a type number at construction; the switch on that
 * number decides whether a click cancels the dialog or is ignored.
 */
package app.listeners;

import android.content.DialogInterface;

/**
 * Only type 0 acts, by cancelling the dialog; types 1 and any other value do nothing here.
 */
public final class NegativeButtonClickListener implements DialogInterface.OnClickListener {
    /**
     * Determines which class: (0: CategoryManageActivity, 1: RecurrentTransactionEditActivity,
     * 2: TransactionAddActivity)
     */
    public final int type;

    public NegativeButtonClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which, the pressed button, is never read; only the constructor's type picks the branch.
        switch (type) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                break;
            default:
                break;
        }
    }
}
