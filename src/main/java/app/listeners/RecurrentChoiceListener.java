package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

/**
 * Fills the label text and its id from parallel arrays read at the same index.
 */
public final class RecurrentChoiceListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final Integer[] counts;
    public final String[] types;

    public RecurrentChoiceListener(RecurrentTransactionEditActivity recurrentTransactionEditActivity, String[] types, Integer[] counts) {
        this.activity = recurrentTransactionEditActivity;
        this.types = types;
        this.counts = counts;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RecurrentTransactionEditActivity recurrentTransactionEditActivity = this.activity;
        recurrentTransactionEditActivity.dirtyFlag = true;
        recurrentTransactionEditActivity.labelText.setText(this.types[which]);
        // The numeric id is kept as text in labelIdText.
        recurrentTransactionEditActivity.labelIdText.setText(String.valueOf(this.counts[which]));
    }
}
