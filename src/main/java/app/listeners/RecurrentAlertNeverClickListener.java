/*
 * Records a never choice for the recurrent alert by saving the string never under
 * pref_alert_recurrent, then closes the stored dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

import app.data.AppUtils;

public final class RecurrentAlertNeverClickListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public RecurrentAlertNeverClickListener(RecurrentTransactionEditActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface unused, int which) {
        AppUtils.putStringPref(activity, "pref_alert_recurrent", "never");
        // The stored AlertDialog is dismissed, not the DialogInterface passed in, which is
        // ignored.
        dialog.dismiss();
    }
}
