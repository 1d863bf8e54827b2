/*
 * Runs the positive button of a delete confirmation. The value of kind picks the owner type. With
 * 0, a transaction is removed from AccountsTransactionListActivity. With 1, a category is removed
 * from CategoryManageActivity. Any other value removes a transaction from
 * TransactionsSearchActivity. position indexes the owner's filtered or visible list. Transaction
 * deletes also remove the linked transfer row and the receipt image file, then refresh widgets.
 * The first two kinds reload their list afterwards, while the search screen edits its lists in
 * place.
 */
package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.CategoryManageActivity;
import com.jalromex.expensemanager.TransactionsSearchActivity;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import androidx.appcompat.app.AppCompatActivity;
import app.data.AppUtils;

import java.io.File;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final AppCompatActivity owner;
    public final int position;
    public final int kind;

    public DeleteConfirmListener(AppCompatActivity owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                AccountsTransactionListActivity outer = (AccountsTransactionListActivity) owner;

                // Every read below goes through filteredTransactions.get(position), so the list
                // must stay unchanged until the reload is started at the end.
                outer.dbHelper.deleteTransaction(outer.filteredTransactions.get(position).getColumnID());
                // A transfer ID of -1 means there is no linked row.
                if(outer.filteredTransactions.get(position).getTransferID() != -1) {
                    outer.dbHelper.deleteTransaction(outer.filteredTransactions.get(position).getTransferID());
                }
                // The stored image path is parsed as a URI and its path part is used as the file.
                // If the file is missing, the delete step is skipped.
                File file =
                        new File(Uri.parse(outer.filteredTransactions.get(position).getImagePath()).getPath());

                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.d("DELETE_RECEIPT", String.valueOf(delete));
                }

                // This flag is set before the reload is started, so the change is recorded however
                // the reload turns out.
                outer.transactionsChanged = true;
                AppUtils.updateWidgets(outer);
                outer.new LoadTransactionsTask().execute();
                break;
            }
            // Transaction and recurrent-transaction rows that reference the category are deleted
            // before the category row itself. All three deletes read filteredCategories at
            // position, so loadCategories must come after them.
            case 1: {
                CategoryManageActivity outer = (CategoryManageActivity) owner;
                outer.categoriesChanged = true;
                outer.databaseHelper.getWritableDatabase()
                        .delete(
                                "Transaction_Table",
                                "Category_Column_Id = ? ",
                                new String[]{String.valueOf(outer.filteredCategories.get(position).getColumnID())});
                outer.databaseHelper.getWritableDatabase()
                        .delete(
                                "Recurrent_Transaction_Table",
                                "Category_Column_Id = ? ",
                                new String[]{String.valueOf(outer.filteredCategories.get(position).getColumnID())});
                outer.databaseHelper.getWritableDatabase()
                        .delete(
                                "Category_Table",
                                "Category_Column_Id = ? ",
                                new String[]{String.valueOf(outer.filteredCategories.get(position).getColumnID())});
                AppUtils.updateWidgets(outer);

                outer.loadCategories();
                // The search box is cleared after the reload, once the category is gone.
                outer.searchEditText.setText("");

                dialog.cancel();
                break;
            }
            default: {
                TransactionsSearchActivity transactionsSearchActivity = (TransactionsSearchActivity) owner;
                // The entry is kept before any removal, so every step below reads the same row.
                TransactionDataList deleted = transactionsSearchActivity.visibleTransactions.get(position);
                transactionsSearchActivity.dbHelper.deleteTransaction(deleted.getColumnID());
                // As in the other lists, a transfer's linked row goes with it.
                if (deleted.getTransferID() != -1) {
                    transactionsSearchActivity.dbHelper.deleteTransaction(deleted.getTransferID());
                }

                File file = new File(Uri.parse(deleted.getImagePath()).getPath());

                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.d("DELETE_RECEIPT", String.valueOf(delete));
                }
                // Both the shown and the full list lose the row and its linked row, so clearing a
                // filter does not bring them back.
                transactionsSearchActivity.allTransactions.removeIf(t -> t == deleted || t.getColumnID() == deleted.getTransferID());
                transactionsSearchActivity.visibleTransactions.removeIf(t -> t == deleted || t.getColumnID() == deleted.getTransferID());
                transactionsSearchActivity.adapter.notifyDataSetChanged();
                AppUtils.updateWidgets(transactionsSearchActivity);
                transactionsSearchActivity.resultChanged = true;

                // The empty-state layout is only shown here, when the last visible row is gone. It
                // is never hidden in this method.
                if (transactionsSearchActivity.visibleTransactions.size() == 0) {
                    transactionsSearchActivity.noTransactionsLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
