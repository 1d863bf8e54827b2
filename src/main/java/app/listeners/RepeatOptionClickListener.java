/*
 * Handles a pick from the repeat-type list in TransactionAddActivity by marking the form as
 * changed and showing the picked label. While pref_alert_recurrent is still empty, any pick other
 * than never also opens a warning dialog. Its three buttons go to ConfirmClickListener,
 * NeverRemindClickListener and ChoiceDialogListener, each given that dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.data.AppUtils;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionAddActivity;

public final class RepeatOptionClickListener implements DialogInterface.OnClickListener {
    public final TransactionAddActivity activity;
    /**
     * Must be the same array shown in the chooser, since which indexes into it.
     */
    public final String[] items;

    public RepeatOptionClickListener(TransactionAddActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set for every pick, including never, before any warning appears.
        activity.hasUnsavedChanges = true;
        activity.recurrentTypeText.setText(items[which]);

        // show warning when user selects recurrent transaction, just once.
        if (!items[which].equals(activity.getString(R.string.strRTypeNever))
                && AppUtils.getStringPref(activity, "pref_alert_recurrent", "").equals("")) {
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
            alertDialog.setTitle(activity.getString(R.string.strAlert));
            alertDialog.setMessage(activity.getString(R.string.strAreYouSureYouWantToAutoRepeatThisTransaction));

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                    activity.getString(R.string.strOK),
                    new ConfirmClickListener(1, alertDialog));
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                    activity.getString(R.string.strCancel),
                    new NeverRemindClickListener(activity, alertDialog));
            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
                    activity.getString(R.string.strDontShowAgain),
                    new ChoiceDialogListener(activity, alertDialog, 1));

            alertDialog.show();
        }
    }
}
