/*
 * Sets the recurrence text on TransactionAddActivity to the "never" string, then closes the stored
 * AlertDialog. The dialog closed is the one passed in at construction, which may differ from the
 * clicked one.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionAddActivity;

public final class NeverRemindClickListener implements DialogInterface.OnClickListener {
    public final TransactionAddActivity activity;
    public final AlertDialog dialog;

    public NeverRemindClickListener(TransactionAddActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {

        activity.recurrentTypeText.setText(activity.getString(R.string.strRTypeNever));
        // The stored dialog is dismissed, not dialogInterface.
        dialog.dismiss();
    }
}
