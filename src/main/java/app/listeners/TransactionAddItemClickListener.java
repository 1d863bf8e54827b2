package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * Handles selection of an item from a choice dialog in {@link TransactionAddActivity}.
 */
public final class TransactionAddItemClickListener implements DialogInterface.OnClickListener {

    public final TransactionAddActivity activity;
    public final String[] labels;
    public final Integer[] values;

    /**
     * labels and values are parallel arrays. A dialog index i must be valid in both, or onClick
     * throws ArrayIndexOutOfBoundsException.
     */
    public TransactionAddItemClickListener(TransactionAddActivity activity, String[] labels, Integer[] values) {
        this.activity = activity;
        this.labels = labels;
        this.values = values;
    }

    /**
     * Marks the form as changed and shows the chosen label and id.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any pick counts as a change, even re-picking the shown entry.
        activity.hasUnsavedChanges = true;
        activity.accountText.setText(labels[i]);
        activity.accountIdText.setText(String.valueOf(values[i]));
    }
}
