/*
 * Sets the destination account of the add-transaction form from a dialog pick. The same clicked
 * index reads the name and the id from the two arrays. They go into the "to account" fields as
 * display text and id text.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * Handles selection of an option for the "to" account field in
 * {@link TransactionAddActivity}.
 */
public final class TransactionToAccountPickListener implements DialogInterface.OnClickListener {

    public final TransactionAddActivity activity;
    public final String[] names;
    public final Integer[] ids;

    /**
     * names and ids are parallel arrays. A clicked index must be valid in both.
     */
    public TransactionToAccountPickListener(TransactionAddActivity activity, String[] names, Integer[] ids) {
        this.activity = activity;
        this.names = names;
        this.ids = ids;
    }

    /**
     * Marks the form as changed and shows the chosen label and id in the
     * "to account" fields.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // This fills the "to account" fields, not the source account fields, and marks the form as
        // changed.
        activity.hasUnsavedChanges = true;
        activity.toAccountText.setText(names[which]);
        // A null element in ids becomes the text "null", since String.valueOf receives the Integer
        // as an Object.
        activity.toAccountIdText.setText(String.valueOf(ids[which]));
    }
}
