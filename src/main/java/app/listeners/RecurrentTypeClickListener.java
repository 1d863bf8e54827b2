package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

import app.data.AppUtils;

/**
 * Sets the recurrence type from a choice list and may warn before auto-repeat is turned on.
 */
public final class RecurrentTypeClickListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final String[] types;

    public RecurrentTypeClickListener(RecurrentTransactionEditActivity recurrentTransactionEditActivity, String[] types) {
        this.activity = recurrentTransactionEditActivity;
        this.types = types;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RecurrentTransactionEditActivity recurrentTransactionEditActivity = this.activity;
        // dirtyFlag records that the form now holds an unsaved edit.
        recurrentTransactionEditActivity.dirtyFlag = true;
        recurrentTransactionEditActivity.recurrentTypeText.setText(this.types[which]);
        // Warn once about auto-repeat unless the user chose not to be asked again
        if (!this.types[which].equals(recurrentTransactionEditActivity.getString(R.string.strRTypeNever)) && AppUtils.getStringPref(recurrentTransactionEditActivity, "pref_alert_recurrent", "").equals("")) {
            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(recurrentTransactionEditActivity).create();
            alertDialog.setTitle(recurrentTransactionEditActivity.getString(R.string.strAlert));
            String string = recurrentTransactionEditActivity.getString(R.string.strAreYouSureYouWantToAutoRepeatThisTransaction);
            alertDialog.setMessage(string);
            // Each handler is given the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, recurrentTransactionEditActivity.getString(R.string.strOK), new PrefOptionClickListener(1, alertDialog));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, recurrentTransactionEditActivity.getString(R.string.strCancel), new RecurrentNeverClickListener(recurrentTransactionEditActivity, alertDialog));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, recurrentTransactionEditActivity.getString(R.string.strDontShowAgain), new RecurrentAlertNeverClickListener(recurrentTransactionEditActivity, alertDialog));
            alertDialog.show();
        }
    }
}
