package app.listeners;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.R;

import app.data.AppUtils;

public final class LabelsItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    public final LabelsExpensesActivity activity;

    public LabelsItemLongClickListener(LabelsExpensesActivity labelsExpensesActivity) {
        this.activity = labelsExpensesActivity;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        LabelsExpensesActivity labelsExpensesActivity = this.activity;
        // Builds the prompt from the item at position. Its amount must parse as a double or
        // NumberFormatException is thrown.
        Spanned fromHtml = Html.fromHtml(labelsExpensesActivity.getString(R.string.strAreYouSureYouWantToDelete).concat(" <b>").concat(labelsExpensesActivity.transactions.get(position).getDescription()).concat("</b> ").concat(labelsExpensesActivity.getString(R.string.strOf)).concat(" <b>").concat(labelsExpensesActivity.currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(labelsExpensesActivity.transactions.get(position).getAmount()))).concat("</b> ").concat(labelsExpensesActivity.getString(R.string.strFromExpenseList))));
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(labelsExpensesActivity);
        dialogBuilder.setTitle(labelsExpensesActivity.getString(R.string.strDelete));
        dialogBuilder.setMessage(fromHtml);
        // The delete listener keeps this position, so the list must stay unchanged until it runs.
        dialogBuilder.setPositiveButton(android.R.string.yes, new LabelsExpenseDeleteConfirmListener(labelsExpensesActivity, position));
        dialogBuilder.setNegativeButton(android.R.string.no, null);
        dialogBuilder.show();
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
