/*
 * Handles the choice of a recurrence type in the recurrent transaction editor. The chosen string
 * is shown and the editor is marked dirty. Any type other than never then brings up an auto-repeat
 * alert, but only while pref_alert_recurrent holds no stored value. The alert's OK, Cancel and
 * Don't show again buttons are handled by three separate listeners.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

import app.data.AppUtils;

public final class RecurrentTypeClickListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final String[] types;

    public RecurrentTypeClickListener(RecurrentTransactionEditActivity recurrentTransactionEditActivity, String[] types) {
        this.activity = recurrentTransactionEditActivity;
        this.types = types;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.dirtyFlag = true;
        // which indexes types directly, so the dialog items must be listed in this array's order.
        activity.recurrentTypeText.setText(this.types[which]);
        // Warn once about auto-repeat unless the user chose not to be asked again
        if (!this.types[which].equals(activity.getString(R.string.strRTypeNever)) && AppUtils.getStringPref(activity, "pref_alert_recurrent", "").equals("")) {
            androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(activity).create();
            alertDialog.setTitle(activity.getString(R.string.strAlert));
            String string = activity.getString(R.string.strAreYouSureYouWantToAutoRepeatThisTransaction);
            alertDialog.setMessage(string);
            // Each handler is given the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.strOK), new PrefOptionClickListener(1, alertDialog));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.strCancel), new RecurrentNeverClickListener(activity, alertDialog));
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(R.string.strDontShowAgain), new RecurrentAlertNeverClickListener(activity, alertDialog));
            alertDialog.show();
        }
    }
}
