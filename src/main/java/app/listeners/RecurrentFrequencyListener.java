package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

/**
 * Sets the account text and account id from parallel arrays read at the same index.
 */
public final class RecurrentFrequencyListener implements DialogInterface.OnClickListener {
    public final RecurrentTransactionEditActivity activity;
    public final Integer[] counts;
    public final String[] types;

    public RecurrentFrequencyListener(RecurrentTransactionEditActivity recurrentTransactionEditActivity, String[] types, Integer[] counts) {
        this.activity = recurrentTransactionEditActivity;
        this.types = types;
        this.counts = counts;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        RecurrentTransactionEditActivity recurrentTransactionEditActivity = this.activity;
        recurrentTransactionEditActivity.dirtyFlag = true;
        recurrentTransactionEditActivity.accountText.setText(this.types[which]);
        // The numeric id is kept as text in accountIdText.
        recurrentTransactionEditActivity.accountIdText.setText(String.valueOf(this.counts[which]));
    }
}
