/*
 * Deletes one transaction from LabelsExpensesActivity's list after the user confirms. It removes
 * the database row, then the receipt file named by the transaction's image path, then the list
 * entry. It then refreshes the adapter, marks the data as changed, updates widgets, and leaves the
 * screen when the list is empty.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;

import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import app.data.AppUtils;
import app.data.ExpenseDatabase;

import java.io.File;
import java.util.ArrayList;

public final class LabelsExpenseDeleteConfirmListener implements DialogInterface.OnClickListener {
    public final LabelsExpensesActivity activity;
    public final int position;

    public LabelsExpenseDeleteConfirmListener(LabelsExpensesActivity labelsExpensesActivity, int position) {
        this.activity = labelsExpensesActivity;
        this.position = position;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        ExpenseDatabase expenseDatabase = activity.dbHelper;
        ArrayList<TransactionDataList> transactionList = activity.transactions;
        // The row is deleted by its column id before the in-memory list is touched.
        expenseDatabase.deleteTransaction(transactionList.get(position).getColumnID());
        // Also remove the receipt image attached to the transaction
        File file = new File(Uri.parse(activity.transactions.get(position).getImagePath()).getPath());
        if (file.exists()) {
            // The delete result is only logged. A failed file removal does not undo the row
            // delete.
            Log.d("DELETE_RECEIPT", String.valueOf(file.delete()));
        }
        // Removing shifts later items down, so positions held for them become stale.
        activity.transactions.remove(position);
        activity.adapter.notifyDataSetChanged();
        activity.dataChanged = true;
        // Widgets are updated only after the row is gone from the database and the list.
        AppUtils.updateWidgets(activity);
        // With nothing left to show, the screen closes.
        if (activity.transactions.size() == 0) {
            // The size check follows the removal, so deleting the last remaining item closes the
            // screen.
            activity.onBackPressed();
        }
    }
}
