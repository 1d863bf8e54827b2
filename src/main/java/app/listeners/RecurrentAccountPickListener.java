/*
 * Handles a pick in the account list of the recurrent transaction editor. The clicked index
 * selects a name and an id from two arrays given at construction, and both go into the editor's
 * fields. Setting dirtyFlag first marks the form as changed even when the same account is picked
 * again.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

/**
 * Sets the account text and account id from parallel arrays read at the same index.
 */
public final class RecurrentAccountPickListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    /**
     * Boxed ids: String.valueOf receives an Integer as an Object, so a null element is shown as
     * the text "null".
     */
    public final Integer[] ids;
    public final String[] names;

    public RecurrentAccountPickListener(RecurrentTransactionEditActivity recurrentTransactionEditActivity, String[] names, Integer[] ids) {
        this.activity = recurrentTransactionEditActivity;
        this.names = names;
        this.ids = ids;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RecurrentTransactionEditActivity recurrentTransactionEditActivity = this.activity;
        recurrentTransactionEditActivity.dirtyFlag = true;
        recurrentTransactionEditActivity.accountText.setText(this.names[which]);
        // The numeric id is kept as text in accountIdText.
        recurrentTransactionEditActivity.accountIdText.setText(String.valueOf(this.ids[which]));
    }
}
