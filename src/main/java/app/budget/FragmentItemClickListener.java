/*
 * Opens the transaction editor for a tapped row in either the calendar day list or the
 * transactions tab. The list position indexes the fragment's transactions list, so the adapter's
 * rows must map one to one onto that list. The row is serialised to JSON with Gson and passed as
 * the TRANSACTION_DATA extra.
 */
package app.budget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.jalromex.expensemanager.TransactionAddActivity;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import app.budget.summary.CalendarTransactionsFragment;

/**
 * Opens the tapped transaction for editing. kind 1 means target is a CalendarTransactionsFragment,
 * any other value a TransactionsFragment; both list their rows in a transactions field.
 */
public final class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final Object target;

    public FragmentItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        androidx.fragment.app.Fragment fragment;
        TransactionDataList transaction;
        if (kind == 1) {
            CalendarTransactionsFragment calendarFragment = (CalendarTransactionsFragment) target;
            fragment = calendarFragment;
            transaction = calendarFragment.transactions.get(position);
        } else {
            TransactionsFragment transactionsFragment = (TransactionsFragment) target;
            fragment = transactionsFragment;
            transaction = transactionsFragment.transactions.get(position);
        }
        // Started from the activity with request code 1, so MainActivity reloads every page when
        // the edit screen returns RESULT_OK.
        Intent intent = new Intent(fragment.requireActivity(), TransactionAddActivity.class);
        intent.putExtra("TRANSACTION_DATA", new Gson().toJson(transaction));
        // Starting from the activity rather than the fragment delivers the result to the
        // activity's own onActivityResult.
        fragment.requireActivity().startActivityForResult(intent, 1);
    }
}
