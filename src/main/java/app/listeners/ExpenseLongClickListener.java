/*
 * Opens a delete confirmation dialog when a transaction row is long-pressed, on one of two screens
 * chosen by kind. Kind 0 reads the row from the budget category expense list and confirms with
 * BudgetDeleteConfirmListener. Any other kind reads from the search screen's visible transactions
 * and confirms with DeleteConfirmListener, using kind 2. The message is HTML with the description
 * and the formatted amount in bold, and the screen's currency symbol before the amount. Both
 * branches return true, so the long press is consumed.
 */
package app.listeners;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionsSearchActivity;

import app.data.AppUtils;

public final class ExpenseLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity target;

    public ExpenseLongClickListener(androidx.appcompat.app.AppCompatActivity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemLongClickListener
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        switch (kind) {
            case 0:
                BudgetSummaryCategoryExpensesActivity budgetSummaryCategoryExpensesActivity = (BudgetSummaryCategoryExpensesActivity) target;
                // The amount is held as text and parsed with Double.parseDouble before formatting,
                // so an amount that does not parse throws NumberFormatException and no dialog
                // appears.
                Spanned budgetMessage = Html.fromHtml(budgetSummaryCategoryExpensesActivity.getString(R.string.strAreYouSureYouWantToDelete).concat(" <b>").concat(budgetSummaryCategoryExpensesActivity.transactions.get(position).getDescription()).concat("</b> ").concat(budgetSummaryCategoryExpensesActivity.getString(R.string.strOf)).concat(" <b>").concat(budgetSummaryCategoryExpensesActivity.currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(budgetSummaryCategoryExpensesActivity.transactions.get(position).getAmount()))).concat("</b> ").concat(budgetSummaryCategoryExpensesActivity.getString(R.string.strFromExpenseList))));
                androidx.appcompat.app.AlertDialog.Builder budgetDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(budgetSummaryCategoryExpensesActivity);
                budgetDialogBuilder.setTitle(budgetSummaryCategoryExpensesActivity.getString(R.string.strDelete));
                budgetDialogBuilder.setMessage(budgetMessage);
                budgetDialogBuilder.setPositiveButton(android.R.string.yes, new BudgetDeleteConfirmListener(budgetSummaryCategoryExpensesActivity, position));
                // A null handler on No lets the dialog just close with nothing deleted.
                budgetDialogBuilder.setNegativeButton(android.R.string.no, null);
                budgetDialogBuilder.show();
                return true;
            default:
                TransactionsSearchActivity transactionsSearchActivity = (TransactionsSearchActivity) target;
                // position is applied to visibleTransactions, so that list must match the
                // adapter's rows in order.
                Spanned searchMessage = Html.fromHtml(transactionsSearchActivity.getString(R.string.strAreYouSureYouWantToDelete).concat(" <b>").concat(transactionsSearchActivity.visibleTransactions.get(position).getDescription()).concat("</b> ").concat(transactionsSearchActivity.getString(R.string.strOf)).concat(" <b>").concat(transactionsSearchActivity.currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(transactionsSearchActivity.visibleTransactions.get(position).getAmount()))).concat("</b> ").concat(transactionsSearchActivity.getString(R.string.strFromExpenseList))));
                androidx.appcompat.app.AlertDialog.Builder searchDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(transactionsSearchActivity);
                searchDialogBuilder.setTitle(transactionsSearchActivity.getString(R.string.strDelete));
                searchDialogBuilder.setMessage(searchMessage);
                // The same position goes to the confirm listener, which acts on it only when Yes
                // is pressed.
                searchDialogBuilder.setPositiveButton(android.R.string.yes, new DeleteConfirmListener(transactionsSearchActivity, position, 2));
                searchDialogBuilder.setNegativeButton(android.R.string.no, null);
                searchDialogBuilder.show();
                return true;
        }
    }
}
