/*
 * On a long press of a transaction row, builds an HTML message naming the row's description and
 * its amount prefixed by the activity's currency symbol, then shows a yes/no dialog. Yes goes to
 * DeleteConfirmListener with the row position and type 0.
 */
package app.listeners;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.data.AppUtils;
import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.R;

public final class DeleteExpenseLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AccountsTransactionListActivity activity;

    public DeleteExpenseLongClickListener(AccountsTransactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes filteredTransactions, so the list must match the adapter's order. A
        // non-numeric amount throws NumberFormatException.
        String str = activity.getString(R.string.strAreYouSureYouWantToDelete) + " <b>"
                + activity.filteredTransactions.get(position).getDescription() + "</b> "
                + activity.getString(R.string.strOf) + " <b>"
                + activity.currencySymbol
                + AppUtils.formatAmount(Double.parseDouble(activity.filteredTransactions
                .get(position).getAmount())) + "</b> "
                + activity.getString(R.string.strFromExpenseList);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.strDelete));
        // Html.fromHtml turns the <b> tags into bold text in the message.
        alertDialog.setMessage(Html.fromHtml(str));
        alertDialog.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(activity, position, 0));

        // A null listener makes No simply dismiss the dialog.
        alertDialog.setNegativeButton(android.R.string.no, null);
        alertDialog.show();
        // Returning true consumes the long press, so no regular item click fires for it.
        return true;
    }
}
