package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.AccountsTransactionListActivity;

/**
 * Dialog button listener for {@link AccountsTransactionListActivity}.
 * <p>
 * On click, marks that transactions have changed and runs the activity's reload task.
 */
public final class AccountsRefreshClickListener implements DialogInterface.OnClickListener {

    public final AccountsTransactionListActivity activity;

    /**
     * The dialog's button handler sets transactionsChanged and runs DeleteTransactionsTask.
     */
    public AccountsRefreshClickListener(AccountsTransactionListActivity activity) {
        this.activity = activity;
    }

    /**
     * Marks transactions as changed, starts the reload task and cancels the dialog.
     */
    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // The flag is set before the reload starts. cancel(), unlike dismiss(), also runs the
        // dialog's cancel listener.
        activity.transactionsChanged = true;
        activity.new DeleteTransactionsTask().execute();
        dialogInterface.cancel();
    }
}
