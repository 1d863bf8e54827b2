/*
 * Handles a dialog choice for one of three hosts, with kind deciding both the host type and what
 * data holds. Kind 0 writes the chosen payment type string from the data array into a recurrent
 * transaction editor and marks the editor dirty. Kind 1 stores never under pref_alert_recurrent
 * and dismisses the alert passed as data. Any other kind starts a restore task in a backup list
 * adapter for the file metadata passed as data.
 */
package app.listeners;

import com.dropbox.core.v2.files.FileMetadata;
import android.content.DialogInterface;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;
import com.jalromex.expensemanager.TransactionAddActivity;

import app.backup.BackupListAdapter;
import app.data.AppConstants;
import app.data.AppUtils;

public final class ChoiceDialogListener implements DialogInterface.OnClickListener {
    /**
     * host and data must match the kind. Kind 0 needs a recurrent editor and a String array, kind
     * 1 needs a transaction add activity and an AlertDialog, and any other value needs a backup
     * list adapter and FileMetadata.
     */
    public final int kind;
    public final AppConstants host;
    public final Object data;

    public ChoiceDialogListener(AppConstants host, Object data, int kind) {
        this.kind = kind;
        this.host = host;
        this.data = data;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                RecurrentTransactionEditActivity recurrentTransactionEditActivity = (RecurrentTransactionEditActivity) host;
                String[] options = (String[]) data;
                recurrentTransactionEditActivity.dirtyFlag = true;
                // which indexes options directly, so the dialog items must be listed in this
                // array's order.
                recurrentTransactionEditActivity.paymentTypeText.setText(options[which]);
                return;
            case 1:
                TransactionAddActivity transactionAddActivity = (TransactionAddActivity) host;
                androidx.appcompat.app.AppCompatDialog dialog = (androidx.appcompat.app.AlertDialog) data;
                AppUtils.putStringPref(transactionAddActivity, "pref_alert_recurrent", "never");
                dialog.dismiss();
                return;
            default:
                BackupListAdapter backupListAdapter = (BackupListAdapter) host;
                FileMetadata item = (FileMetadata) data;
                backupListAdapter.new RestoreTask().execute(new FileMetadata[]{item});
                return;
        }
    }
}
