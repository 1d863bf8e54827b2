/*
 * Handles a button tap for one of two date screens, chosen by kind. dates is a two-element from/to
 * array of millisecond times. Kind 0 opens a date picker set to dates[0] on the budget expenses
 * screen and hands the picked date to a DateSetListener with the same array and input field. Any
 * other kind confirms a custom range on the transaction search screen. An inverted range shows a
 * notice; otherwise the range is stored globally and in preferences, option 7 is selected and the
 * transactions reload.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionsSearchActivity;

import app.data.AppUtils;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener {
    public final int kind;
    public final androidx.appcompat.app.AppCompatActivity host;
    /**
     * The array is held by reference, so the values checked and saved on click are whatever the
     * array holds at that moment.
     */
    public final long[] dates;
    public final KeyEvent.Callback input;

    public DatePickerClickListener(androidx.appcompat.app.AppCompatActivity host, long[] dates, KeyEvent.Callback input, int kind) {
        this.kind = kind;
        this.host = host;
        this.dates = dates;
        this.input = input;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                BudgetSummaryCategoryExpensesActivity budgetSummaryCategoryExpensesActivity = (BudgetSummaryCategoryExpensesActivity) host;
                EditText editText = (EditText) input;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dates[0]);
                new DatePickerDialog(budgetSummaryCategoryExpensesActivity, new DateSetListener(dates, editText, 1), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                return;
            default:
                TransactionsSearchActivity transactionsSearchActivity = (TransactionsSearchActivity) host;
                Dialog dialog = (Dialog) input;
                // A range is rejected only when from is after to, so equal ends, a single day, are
                // accepted. On rejection the buttons are redrawn and nothing is saved.
                if (dates[0] > dates[1]) {
                    transactionsSearchActivity.updateDateButtons();
                    AppUtils.showNotice(transactionsSearchActivity, transactionsSearchActivity.getString(R.string.strImproperDateRange));
                } else {
                    // The clone keeps the stored range from following later writes to the shared
                    // dates array.
                    long[] clonedRange = dates.clone();
                    AppUtils.dateRange = clonedRange;
                    AppUtils.putLongPref(transactionsSearchActivity, "pref_selected_date_from", clonedRange[0]);
                    AppUtils.putLongPref(transactionsSearchActivity, "pref_selected_date_to", AppUtils.dateRange[1]);
                    // Option 7 is recorded both on the activity and in preferences, so the custom
                    // range stays selected.
                    transactionsSearchActivity.dateOption = 7;
                    AppUtils.putIntPref(7, transactionsSearchActivity, "pref_selected_date_option");
                    transactionsSearchActivity.updateDateButtons();
                    transactionsSearchActivity.updateMonthLabel();
                    transactionsSearchActivity.loadTransactions();
                }
                // The dialog is dismissed whether or not the range was accepted.
                dialog.dismiss();
                return;
        }
    }
}
