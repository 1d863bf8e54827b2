/*
 * Handles a pick in the editor's label list the same way as its account picker. which indexes both
 * names and ids; the name is shown in labelText and the id goes into labelIdText. dirtyFlag is set
 * on every pick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

/**
 * Fills the label text and its id from parallel arrays read at the same index.
 */
public final class RecurrentLabelPickListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final Integer[] ids;
    public final String[] names;

    /**
     * names comes before ids; swapping them fails to compile because the array types differ.
     */
    public RecurrentLabelPickListener(RecurrentTransactionEditActivity recurrentTransactionEditActivity, String[] names, Integer[] ids) {
        this.activity = recurrentTransactionEditActivity;
        this.names = names;
        this.ids = ids;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RecurrentTransactionEditActivity recurrentTransactionEditActivity = this.activity;
        recurrentTransactionEditActivity.dirtyFlag = true;
        recurrentTransactionEditActivity.labelText.setText(this.names[which]);
        // The numeric id is kept as text in labelIdText.
        recurrentTransactionEditActivity.labelIdText.setText(String.valueOf(this.ids[which]));
    }
}
