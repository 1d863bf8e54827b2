/*
 * Shows a yes/no dialog for the long-pressed row of either the calendar day list or the
 * transactions tab, filled with the row's description and formatted amount. Each kind brings its
 * own list, currency symbol and delete action. The calendar list deletes through
 * DeleteReceiptListener with the row position. The transactions tab deletes through
 * deleteTransaction with the row object. "No" only closes the dialog.
 */
package app.budget;

import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import app.budget.summary.CalendarTransactionsFragment;
import app.budget.summary.DeleteReceiptListener;
import app.data.AppUtils;

/**
 * Asks before deleting the long-pressed transaction. kind 1 means target is a
 * CalendarTransactionsFragment, any other value a TransactionsFragment.
 */
public final class FragmentItemLongClickListener implements AdapterView.OnItemLongClickListener {
    public final int kind;
    public final Object target;

    public FragmentItemLongClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        androidx.fragment.app.Fragment fragment;
        TransactionDataList transaction;
        String currencySymbol;
        DialogInterface.OnClickListener deleteListener;
        if (kind == 1) {
            CalendarTransactionsFragment calendarFragment = (CalendarTransactionsFragment) target;
            fragment = calendarFragment;
            transaction = calendarFragment.transactions.get(position);
            currencySymbol = calendarFragment.currencySymbol;
            deleteListener = new DeleteReceiptListener(calendarFragment, position);
        } else {
            TransactionsFragment transactionsFragment = (TransactionsFragment) target;
            fragment = transactionsFragment;
            transaction = transactionsFragment.transactions.get(position);
            currencySymbol = transactionsFragment.currencySymbol;
            // The lambda captures the transaction object read now, so "yes" deletes that row even
            // if the list has been reloaded since.
            deleteListener = (dialog, which) -> transactionsFragment.deleteTransaction(transaction);
        }
        // Same message as the other delete prompts: description and amount in bold.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
        builder.setTitle(fragment.getString(R.string.strDelete));
        builder.setMessage(Html.fromHtml(fragment.getString(R.string.strAreYouSureYouWantToDelete) + " <b>"
                + transaction.getDescription() + "</b> " + fragment.getString(R.string.strOf) + " <b>"
                + currencySymbol + AppUtils.formatAmount(Double.parseDouble(transaction.getAmount()))
                + "</b> " + fragment.getString(R.string.strFromExpenseList)));
        builder.setPositiveButton(android.R.string.yes, deleteListener);
        builder.setNegativeButton(android.R.string.no, null);
        builder.show();
        // Returning true consumes the long press, so the list does not also deliver a normal click
        // for it.
        return true;
    }
}
