/*
 * Turns a tapped list row into a screen launch. The value of kind picks the host type. With 0, a
 * ReceiptGalleryActivity opens the receipt pager at the tapped index. With 1, a
 * RecurrentTransactionsActivity opens the editor for the tapped recurring transaction. Any other
 * value makes a LabelListFragment open LabelsExpensesActivity for the tapped label, along with its
 * date option and the shared AppUtils.dateRange. Every launch uses startActivityForResult with
 * request code 1. The host reads the result, and position must index the same list the adapter
 * shows.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.ReceiptGalleryActivity;
import com.jalromex.expensemanager.ReceiptGalleryViewPagerActivity;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;
import com.jalromex.expensemanager.RecurrentTransactionsActivity;

import app.budget.LabelListFragment;
import com.google.gson.Gson;
import app.data.AppUtils;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object holder;

    public ItemClickDispatcher(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (kind) {
            case 0: {
                ReceiptGalleryActivity receiptGalleryActivity = (ReceiptGalleryActivity) holder;

                Intent intent = new Intent(receiptGalleryActivity, ReceiptGalleryViewPagerActivity.class);
                // transactionIds and receiptPaths are parallel lists. "POSITION" indexes both of
                // them.
                intent.putIntegerArrayListExtra("TRANSACTION_IDS", receiptGalleryActivity.transactionIds);
                intent.putStringArrayListExtra("TRANSACTION_IMAGE_PATH", receiptGalleryActivity.receiptPaths);
                intent.putExtra("POSITION", position);
                receiptGalleryActivity.startActivityForResult(intent, 1);
                break;
            }
            case 1: {
                RecurrentTransactionsActivity recurrentTransactionsActivity = (RecurrentTransactionsActivity) holder;

                Intent intent = new Intent(recurrentTransactionsActivity, RecurrentTransactionEditActivity.class);
                // The editor gets a JSON copy made by Gson, not the object itself. Changes come
                // back only through the activity result.
                intent.putExtra("RECURRENT_TRANSACTION_DATA", new Gson().toJson(recurrentTransactionsActivity.transactions.get(position)));
                recurrentTransactionsActivity.startActivityForResult(intent, 1);
                break;
            }
            default: {
                LabelListFragment labelListFragment = (LabelListFragment) holder;
                Intent intent = new Intent(labelListFragment.requireActivity(), LabelsExpensesActivity.class);
                intent.putExtra("LABEL_COLUMN_ID", labelListFragment.labels.get(position).getColumnID());
                intent.putExtra("LABEL_NAME", labelListFragment.labels.get(position).getLabelName());
                intent.putExtra("SELECTED_DATE_OPTION", labelListFragment.dateOption);
                // The shared static range is sent as it is at tap time.
                intent.putExtra("SELECTED_DATES", AppUtils.dateRange);

                // The launch goes through the host activity, so the result reaches the activity's
                // onActivityResult rather than the fragment's.
                labelListFragment.requireActivity().startActivityForResult(intent, 1);
                break;
            }
        }
    }
}
