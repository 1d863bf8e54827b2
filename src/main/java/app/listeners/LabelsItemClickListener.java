/*
 * Opens the transaction editor for a tapped row on the labels expenses screen. It passes the
 * transaction as JSON under TRANSACTION_DATA and starts the editor for a result with request code
 * 1.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.TransactionAddActivity;

public final class LabelsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final LabelsExpensesActivity activity;

    public LabelsItemClickListener(LabelsExpensesActivity labelsExpensesActivity) {
        this.activity = labelsExpensesActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        Intent intent = new Intent(activity, TransactionAddActivity.class);
        // position indexes activity.transactions, so that list must be in the same order as the
        // rows shown.
        intent.putExtra("TRANSACTION_DATA", new com.google.gson.Gson().toJson(activity.transactions.get(position)));
        activity.startActivityForResult(intent, 1);
    }
}
