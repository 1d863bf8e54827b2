package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.TransactionAddActivity;
import com.google.gson.Gson;

/**
 * {@link AdapterView.OnItemClickListener} for the transaction list in
 * {@link BudgetSummaryCategoryExpensesActivity}.
 *
 * <p>Opens {@link TransactionAddActivity} with the tapped transaction's data.
 */
public final class BudgetItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes a.transactions, so that list must be in the same order as the adapter's
        // rows.
        final BudgetSummaryCategoryExpensesActivity a = activity;
        final Intent intent = new Intent(a, TransactionAddActivity.class);
        final Gson gson = new Gson();
        String transactionExtra = gson.toJson(a.transactions.get(position));
        intent.putExtra("TRANSACTION_DATA", transactionExtra);
        // Request code 1 lets the host tell this result apart in onActivityResult. The transaction
        // travels as JSON under "TRANSACTION_DATA".
        a.startActivityForResult(intent, 1);
    }

    public BudgetItemClickListener(BudgetSummaryCategoryExpensesActivity activity) {
        this.activity = activity;
    }

    /** Host activity — the source of the transaction list. */
    public final BudgetSummaryCategoryExpensesActivity activity;
}
