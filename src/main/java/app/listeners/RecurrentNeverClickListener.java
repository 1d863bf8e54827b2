/*
 * Sets the recurrence type label in the recurrent-transaction editor to the localized never text
 * and closes the stored dialog. Nothing is saved here; only the visible text changes.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

public final class RecurrentNeverClickListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RecurrentNeverClickListener(RecurrentTransactionEditActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface unused, int which) {
        String text = activity.getString(R.string.strRTypeNever);
        activity.recurrentTypeText.setText(text);
        // The captured dialog is closed, not the one the callback receives.
        dialog.dismiss();
    }
}
