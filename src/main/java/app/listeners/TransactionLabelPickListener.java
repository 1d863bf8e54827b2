/*
 * Fills the add-transaction form's label field and label id from the picked dialog item, and marks
 * the form as having unsaved changes on every pick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * names and ids are parallel arrays, and which indexes both.
 */
public final class TransactionLabelPickListener implements DialogInterface.OnClickListener {
    public final TransactionAddActivity activity;
    public final String[] names;
    public final Integer[] ids;

    public TransactionLabelPickListener(TransactionAddActivity activity, String[] names, Integer[] ids) {
        this.activity = activity;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Set before the fields change, so it is already true even if an out-of-range which then
        // throws.
        activity.hasUnsavedChanges = true;
        activity.labelText.setText(names[which]);
        // The id is kept as text alongside the shown name.
        activity.labelIdText.setText(String.valueOf(ids[which]));
    }
}
