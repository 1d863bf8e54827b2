package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.AccountsAddNewActivity;

/**
 * Cancels the dialog for whichever button it is attached to.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int accountsDefaultValue = AccountsAddNewActivity.DEFAULT_VALUE;
        dialogInterface.cancel();
    }
}
