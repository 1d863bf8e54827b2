/*
 * Handles a dialog button press for one of two hosts, chosen by kind. For kind 0 the host is the
 * account editor. The click deletes the account's transaction rows, its recurrent transaction rows
 * and then the account row, all matched on the same account id. It then refreshes widgets, cancels
 * the dialog and goes back. Any other kind treats the host as the labels expenses screen and the
 * clicked index as a date option, which it stores as a preference before recomputing the period
 * and reloading the transactions.
 */
package app.listeners;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalromex.expensemanager.AccountsAddNewActivity;
import com.jalromex.expensemanager.LabelsExpensesActivity;

import app.data.AppUtils;

public final class AccountDeleteDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 means account deletion and any other value means a date
     * option choice. The host must be the matching activity type, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity host;

    public AccountDeleteDialogListener(androidx.appcompat.app.AppCompatActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (kind) {
            case 0:
                AccountsAddNewActivity accountsAddNewActivity = (AccountsAddNewActivity) host;
                accountsAddNewActivity.dataChanged = true;
                // Remove the account together with its transactions and recurrent transactions
                SQLiteOpenHelper transactionHelper = accountsAddNewActivity.dbHelper;
                int transactionAccountId = accountsAddNewActivity.accountData.getId();
                // Dependent transaction rows are deleted before the account row, so nothing left
                // in these tables points at the removed account id.
                transactionHelper.getWritableDatabase().delete("Transaction_Table", "Account_Column_Id = ? ", new String[]{String.valueOf(transactionAccountId)});
                SQLiteOpenHelper recurrentHelper = accountsAddNewActivity.dbHelper;
                int recurrentAccountId = accountsAddNewActivity.accountData.getId();
                recurrentHelper.getWritableDatabase().delete("Recurrent_Transaction_Table", "Account_Column_Id = ? ", new String[]{String.valueOf(recurrentAccountId)});
                SQLiteOpenHelper accountHelper = accountsAddNewActivity.dbHelper;
                int accountId = accountsAddNewActivity.accountData.getId();
                accountHelper.getWritableDatabase().delete("Account_Table", "Account_Column_Id = ? ", new String[]{String.valueOf(accountId)});
                // Widgets are refreshed only after all three deletes have run, so they reflect the
                // removed rows.
                AppUtils.updateWidgets(accountsAddNewActivity);
                dialogInterface.cancel();
                accountsAddNewActivity.dataChanged = true;
                accountsAddNewActivity.onBackPressed();
                return;
            default:
                LabelsExpensesActivity labelsExpensesActivity = (LabelsExpensesActivity) host;
                // Option 7 is the custom date range
                if (which == 7) {
                    labelsExpensesActivity.showCustomDatesDialog();
                    return;
                }
                // which is the index of the chosen list item. It is kept on the activity, saved
                // under pref_selected_date_option and turned into the selectedDates range by
                // getPeriodRange.
                labelsExpensesActivity.dateOption = which;
                AppUtils.putIntPref(which, labelsExpensesActivity, "pref_selected_date_option");
                labelsExpensesActivity.selectedDates = AppUtils.getPeriodRange(labelsExpensesActivity, labelsExpensesActivity.dateOption);
                // The label, the transaction list and the navigation are all refreshed from the
                // newly chosen option.
                labelsExpensesActivity.updateDateLabel();
                labelsExpensesActivity.new LoadTransactionsTask().execute();
                labelsExpensesActivity.updateDateNavigation();
                return;
        }
    }
}
