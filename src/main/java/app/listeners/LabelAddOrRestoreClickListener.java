/*
 * Serves two unrelated clicks through one class and chooses the cast of holder by kind. Kind 0
 * inserts the search text as a new label, marks LabelsActivity as changed, then reloads the list
 * and clears the field. Other kinds find a Dropbox backup by the clicked row and ask for
 * confirmation, handing a yes answer to a ChoiceDialogListener with kind 2.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.jalromex.expensemanager.LabelsActivity;
import com.jalromex.expensemanager.R;

import app.backup.BackupListAdapter;
import app.backup.NoOpClickListener;
import com.dropbox.core.v2.files.FileMetadata;
import app.data.AppConstants;
import app.data.AppUtils;

/**
 * holder is cast by kind. 0 adds a label from LabelsActivity's search text. Any other value asks
 * to replace expense records with a backup from BackupListAdapter.
 */
public final class LabelAddOrRestoreClickListener implements View.OnClickListener {
    public final int kind;
    public final AppConstants holder;

    public LabelAddOrRestoreClickListener(AppConstants holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void onClick(final View v) {
        switch (kind) {
            case 0: {
                LabelsActivity outer = (LabelsActivity) holder;

                // The flag is set before the insert, so it is already true if insertLabel throws.
                outer.changed = true;
                // The field's text is passed exactly as typed; this code makes no check for empty
                // or repeated text.
                outer.dbHelper.insertLabel(outer.searchEditText.getText().toString());
                // The labels are reloaded before the input field is cleared.
                outer.loadLabels();
                outer.searchEditText.setText("");

                break;
            }
            default: {

                BackupListAdapter backupListAdapter = (BackupListAdapter) holder;

                final Context context = backupListAdapter.context;

                // The network is checked before the confirmation. When offline, an alert is shown
                // instead of the dialog.
                if (AppUtils.isNetworkAvailable(context)) {
                    // The row position comes from the view tag, which must hold an Integer.
                    final int pos = (int) v.getTag();

                    // The tag index must lie within backups or get throws, and the element found
                    // must be a FileMetadata.
                    final FileMetadata backup = (FileMetadata) backupListAdapter.backups.get(pos);

                    // Only the positive button acts; cancel goes to NoOpClickListener and leaves
                    // the records unchanged.
                    new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.strReplaceExpenseRecords))
                            .setPositiveButton(
                                    android.R.string.yes,
                                    new ChoiceDialogListener(backupListAdapter, backup, 2))
                            .setNegativeButton(android.R.string.cancel, new NoOpClickListener())
                            .show();
                } else {

                    // The offline message comes from the adapter's context, the same one the
                    // confirmation would use.
                    AppUtils.showAlert(context, context.getResources().getString(R.string.strInternetAppearsToBeOffline));
                }
                break;
            }
        }
    }
}
