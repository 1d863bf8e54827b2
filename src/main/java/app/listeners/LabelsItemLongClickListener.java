/*
 * Asks for confirmation before deleting a long-pressed transaction on the labels expenses screen.
 * It builds an HTML message with the row's description and its currency-prefixed amount, both in
 * bold. Yes goes to LabelsExpenseDeleteConfirmListener for that position, while No just closes the
 * dialog. Returning true consumes the long press.
 */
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
        // getAmount returns a string that is parsed to double before formatting, so a value that
        // does not parse throws NumberFormatException and no dialog is shown.
        Spanned fromHtml = Html.fromHtml(activity.getString(R.string.strAreYouSureYouWantToDelete).concat(" <b>").concat(activity.transactions.get(position).getDescription()).concat("</b> ").concat(activity.getString(R.string.strOf)).concat(" <b>").concat(activity.currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(activity.transactions.get(position).getAmount()))).concat("</b> ").concat(activity.getString(R.string.strFromExpenseList))));
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle(activity.getString(R.string.strDelete));
        dialogBuilder.setMessage(fromHtml);
        dialogBuilder.setPositiveButton(android.R.string.yes, new LabelsExpenseDeleteConfirmListener(activity, position));
        dialogBuilder.setNegativeButton(android.R.string.no, null);
        dialogBuilder.show();
        return true;
    }
}
