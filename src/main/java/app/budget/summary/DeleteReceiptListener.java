/*
 * Runs when a delete confirmation dialog is confirmed for one row of a
 * CalendarTransactionsFragment. It deletes the database record, removes the receipt file at the
 * row's image path, drops the row from the fragment's list, and refreshes the adapter, the widgets
 * and the empty state. It then calls each MainActivity listener that is not null.
 */
package app.budget.summary;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.jalromex.expensemanager.MainActivity;

import app.data.AppUtils;
import com.jalromex.expensemanager.MainActivity.RefreshListener;

import java.io.File;

/**
 * Dialog listener that deletes a transaction and its receipt image
 */

public final class DeleteReceiptListener implements DialogInterface.OnClickListener {
    public final CalendarTransactionsFragment fragment;
    /**
     * Index into fragment.transactions, taken when the dialog is built, that names the row to
     * delete.
     */
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The database record is deleted while the row is still in the list, since both this id
        // and the image path read next come from that entry.
        fragment.dbHelper.deleteTransaction(fragment.transactions.get(position).getColumnID());

        // The stored image path is parsed as a URI and its path part is used as the file location.
        // The file is deleted only if it exists, and the result is only logged.
        File file = new File(Uri.parse(fragment.transactions.get(position).getImagePath()).getPath());
        if (file.exists()) {
            boolean deleted = file.delete();
            Log.d("DELETE_RECEIPT", String.valueOf(deleted));
        }

        // Removal comes after every read of this position, because it shifts the indices of later
        // rows.
        fragment.transactions.remove(position);
        fragment.adapter.notifyDataSetChanged();
        AppUtils.updateWidgets(fragment.requireActivity()); // update widgets
        // This only ever shows the empty layout, because the list can only shrink here.
        if (fragment.transactions.size() == 0)
            fragment.emptyLayout.setVisibility(View.VISIBLE);

        // invoke the corresponding event listener
        if (((MainActivity) fragment.requireActivity()).transactionListener != null)
            ((MainActivity) fragment.requireActivity()).transactionListener.refreshData();

        // themeListener is cast to RefreshListener before refresh is called on it.
        if (((MainActivity) fragment.requireActivity()).themeListener != null)
            ((RefreshListener) ((MainActivity) fragment.requireActivity()).themeListener).refresh();

        // invoke the refresh listener
        if (((MainActivity) fragment.requireActivity()).refreshListener != null)
            ((MainActivity) fragment.requireActivity()).refreshListener.refresh();

        // invoke the reload listener
        if (((MainActivity) fragment.requireActivity()).reloadListener != null)
            ((MainActivity) fragment.requireActivity()).reloadListener.refreshCurrencySymbol();

        // invoke the purchase data listener
        if (((MainActivity) fragment.requireActivity()).purchaseListener != null)
            ((MainActivity) fragment.requireActivity()).purchaseListener.reload();

    }

    /**
     * Keeps the fragment and row index so that onClick can act on that row after the user
     * confirms.
     */
    public DeleteReceiptListener(CalendarTransactionsFragment calendarFragment, int position) {
        this.fragment = calendarFragment;
        this.position = position;
    }

}
