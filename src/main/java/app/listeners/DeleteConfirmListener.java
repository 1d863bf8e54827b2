package app.listeners;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.CategoryManageActivity;
import com.jalromex.expensemanager.TransactionsSearchActivity;

import androidx.appcompat.app.AppCompatActivity;
import app.data.AppUtils;

import java.io.File;

/**
 * Confirms a delete. kind 0 deletes an account-list transaction, 1 a category and everything filed
 * under it, and any other value a search result. position indexes that screen's visible list.
 */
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

                outer.dbHelper.deleteTransaction(outer.filteredTransactions.get(position).getColumnID());
                // -1 means no linked transfer. Otherwise the linked transaction row is deleted as
                // well.
                if(outer.filteredTransactions.get(position).getTransferID() != -1) {
                    outer.dbHelper.deleteTransaction(outer.filteredTransactions.get(position).getTransferID());
                }
                // The image path is parsed as a URI. Only an existing file is deleted, and the
                // outcome is only logged.
                File file =
                        new File(Uri.parse(outer.filteredTransactions.get(position).getImagePath()).getPath());

                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.d("DELETE_RECEIPT", String.valueOf(delete));
                }

                // The row is not removed from filteredTransactions here. The whole list is
                // reloaded instead.
                outer.transactionsChanged = true;
                AppUtils.updateWidgets(outer);
                outer.new LoadTransactionsTask().execute();
                break;
            }
            case 1: {
                CategoryManageActivity outer = (CategoryManageActivity) owner;
                outer.categoriesChanged = true;
                // Transactions and recurrent transactions of the category are deleted before the
                // category row. All three deletes read filteredCategories.get(position), so
                // loadCategories must come after them.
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
                // Clearing the search text drops any filter left from before the reload.
                outer.searchEditText.setText("");

                dialog.cancel();
                break;
            }
            default: {
                TransactionsSearchActivity transactionsSearchActivity = (TransactionsSearchActivity) owner;
                // The database row and the receipt file are removed while the entry can still be
                // read by position.
                transactionsSearchActivity.dbHelper.deleteTransaction(transactionsSearchActivity.visibleTransactions.get(position).getColumnID());

                File file = new File(Uri.parse(transactionsSearchActivity.visibleTransactions.get(position).getImagePath()).getPath());

                if (file.exists()) {
                    boolean delete = file.delete();
                    Log.d("DELETE_RECEIPT", String.valueOf(delete));
                }
                // The local removal comes last, because the steps above look the entry up by this
                // position.
                transactionsSearchActivity.visibleTransactions.remove(position);
                transactionsSearchActivity.adapter.notifyDataSetChanged();
                AppUtils.updateWidgets(transactionsSearchActivity);
                transactionsSearchActivity.resultChanged = true;

                // When the last result is deleted, the no-transactions placeholder is shown.
                if (transactionsSearchActivity.visibleTransactions.size() == 0) {
                    transactionsSearchActivity.noTransactionsLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }
}
