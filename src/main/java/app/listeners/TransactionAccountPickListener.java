/*
 * Writes an account choice into the add-transaction form. The dialog's clicked index picks a
 * display name and an id from arrays kept since construction. Both text fields are filled in the
 * same call, so after a pick the name and id always belong to the same index.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.TransactionAddActivity;

/**
 * Handles selection of an item from a choice dialog in {@link TransactionAddActivity}.
 */
public final class TransactionAccountPickListener implements DialogInterface.OnClickListener {

    public final TransactionAddActivity activity;
    public final String[] names;
    public final Integer[] ids;

    /**
     * names and ids are parallel arrays. A clicked index must be valid in both, or onClick
     * throws ArrayIndexOutOfBoundsException.
     */
    public TransactionAccountPickListener(TransactionAddActivity activity, String[] names, Integer[] ids) {
        this.activity = activity;
        this.names = names;
        this.ids = ids;
    }

    /**
     * Marks the form as changed and shows the chosen label and id.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any pick counts as a change, even re-picking the shown entry.
        activity.hasUnsavedChanges = true;
        activity.accountText.setText(names[which]);
        // String.valueOf takes the boxed Integer as an Object, so a null id is shown as the text
        // "null" rather than throwing.
        activity.accountIdText.setText(String.valueOf(ids[which]));
    }
}
