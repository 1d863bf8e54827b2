package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.AccountsTransactionListActivity;

/**
 * Moves a transaction to the item picked in the dialog, using the stored index rather than the
 * clicked position.
 */
public final class AccountSelectClickListener implements DialogInterface.OnClickListener {
    public final AccountsTransactionListActivity activity;
    public final Integer[] values;
    public final int index;
    public final int accountId;

    public AccountSelectClickListener(AccountsTransactionListActivity activityInstance,
                               Integer[] patternValues,
                               int selectedIndex,
                               int wheelPosition) {
        activity = activityInstance;
        values = patternValues;
        index = selectedIndex;
        accountId = wheelPosition;
    }

    @Override
    public void onClick(DialogInterface dialog, int w) {
        activity.transactionsChanged = true;

        // A null element in values throws on unboxing.
        int itm_id = values[index];

        // The task receives accountId first, then the picked id.
        activity.new TransactionCopyMoveTask().execute(accountId, itm_id);

        dialog.cancel();
    }
}
