package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * Handles selection of an option for the "to" account field in
 * {@link TransactionAddActivity}.
 */
public final class TransactionAddOptionClickListener implements DialogInterface.OnClickListener {

    public final TransactionAddActivity activity;
    public final String[] labels;
    public final Integer[] values;

    /**
     * labels and values are parallel arrays. A dialog index i must be valid in both.
     */
    public TransactionAddOptionClickListener(TransactionAddActivity activity, String[] labels, Integer[] values) {
        this.activity = activity;
        this.labels = labels;
        this.values = values;
    }

    /**
     * Marks the form as changed and shows the chosen label and id in the
     * "to account" fields.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // This fills the "to account" fields, not the source account fields, and marks the form as
        // changed.
        activity.hasUnsavedChanges = true;
        activity.toAccountText.setText(labels[i]);
        activity.toAccountIdText.setText(String.valueOf(values[i]));
    }
}
