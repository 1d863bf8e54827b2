/*
 * Confirms a copy or move from the account transaction list. It flags the list as changed, starts
 * the activity's copy/move task with the operation type and a target account id, and cancels the
 * dialog. The account is fixed when the listener is built, so the dialog's clicked position has no
 * effect.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.AccountsTransactionListActivity;

/**
 * Moves a transaction to the item picked in the dialog, using the stored index rather than the
 * clicked position.
 */
public final class TransactionCopyMoveClickListener implements DialogInterface.OnClickListener {
    public final AccountsTransactionListActivity activity;
    public final Integer[] ids;
    /**
     * Must be a valid position in ids, or onClick throws ArrayIndexOutOfBoundsException.
     */
    public final int index;
    public final int type;

    public TransactionCopyMoveClickListener(AccountsTransactionListActivity activityInstance,
                               Integer[] accountIds,
                               int selectedIndex,
                               int copyOrMove) {
        activity = activityInstance;
        ids = accountIds;
        index = selectedIndex;
        type = copyOrMove;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.transactionsChanged = true;

        // A null element in ids throws on unboxing.
        int accountId = ids[index];

        // The task receives type first, then the picked id.
        activity.new TransactionCopyMoveTask().execute(type, accountId);

        dialog.cancel();
    }
}
