/*
 * Confirms one of three dialog actions, chosen by caseIndex with activityRef cast to the matching
 * activity. The actions are deleting a recurrent transaction, deleting a transaction with its
 * transfer pair and receipt image, or applying a period choice on the search screen. Both delete
 * paths refresh widgets, set RESULT_OK with an empty intent and finish.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.jalromex.expensemanager.RecurrentTransactionEditActivity;
import com.jalromex.expensemanager.TransactionAddActivity;
import com.jalromex.expensemanager.TransactionsSearchActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.data.AppUtils;

import java.io.File;

public final class TransactionDeleteDialogListener implements DialogInterface.OnClickListener {
    public final int caseIndex;
    public final AppCompatActivity activityRef;

    public TransactionDeleteDialogListener(AppCompatActivity activity, int index) {
        this.caseIndex = index;
        this.activityRef = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // caseIndex selects which screen this listener serves
        switch (caseIndex) {
            case 0: {
                RecurrentTransactionEditActivity recurrentTransactionEditActivity = (RecurrentTransactionEditActivity) activityRef;
                SQLiteOpenHelper dbHelper = recurrentTransactionEditActivity.dbHelper;
                int columnId = recurrentTransactionEditActivity.recurrentData.getColumnID();
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Removes only the row whose Recurrent_Transaction_Column_Id equals the edited
                // item's id. The id is passed as a bound argument string.
                db.delete(
                        "Recurrent_Transaction_Table",
                        "Recurrent_Transaction_Column_Id = ? ",
                        new String[]{String.valueOf(columnId)});

                AppUtils.updateWidgets(recurrentTransactionEditActivity);

                Intent resultIntent = new Intent();
                recurrentTransactionEditActivity.setResult(RecurrentTransactionEditActivity.RESULT_OK, resultIntent);
                recurrentTransactionEditActivity.finish();
                return;
            }
            case 1: {
                TransactionAddActivity transactionAddActivity = (TransactionAddActivity) activityRef;
                transactionAddActivity.database.deleteTransaction(transactionAddActivity.transactionData.getColumnID());

                // A transfer id other than -1 names a paired transaction row. That row is deleted
                // too, so no half of the transfer remains.
                if (transactionAddActivity.transactionData.getTransferID() != -1) {
                    transactionAddActivity.database.deleteTransaction(transactionAddActivity.transactionData.getTransferID());
                }

                // The image path is parsed as a URI and only its path part is used, so a URI
                // string maps to a plain file path. If no file exists at that path, the step is
                // skipped.
                File file = new File(Uri.parse(transactionAddActivity.transactionData.getImagePath()).getPath());
                if (file.exists()) {
                    // The result of delete is only logged. A failure does not undo the transaction
                    // removal, which has already happened.
                    boolean deleted = file.delete();
                    Log.d("DELETE_RECEIPT", String.valueOf(deleted));
                }

                AppUtils.updateWidgets(transactionAddActivity);

                Intent resultIntent = new Intent();
                transactionAddActivity.setResult(TransactionAddActivity.RESULT_OK, resultIntent);
                transactionAddActivity.finish();
                return;
            }
            default: {
                TransactionsSearchActivity searchActivity = (TransactionsSearchActivity) activityRef;
                // Index 7 opens the custom-dates dialog. Any other index is saved under the shared
                // pref_selected_date_option key and turned into the static AppUtils.dateRange
                // before the label, list and buttons refresh.
                if (which == 7) {
                    searchActivity.showCustomDatesDialog();
                } else {
                    searchActivity.dateOption = which;
                    AppUtils.putIntPref(which, searchActivity, "pref_selected_date_option");
                    AppUtils.dateRange = AppUtils.getPeriodRange(searchActivity, searchActivity.dateOption);
                    searchActivity.updateMonthLabel();
                    searchActivity.loadTransactions();
                    searchActivity.updateDateButtons();
                }
                return;
            }
        }
    }
}
