/*
 * Turns a single picked day into a one-day date range and reloads the screen that asked for it.
 * Each branch casts target to its screen type, builds local midnight of the picked day and writes
 * it as both range start and end. It then refreshes that screen's date label and starts its
 * loading task. kind 0 and the default write the shared AppUtils.dateRange, while kind 1 writes
 * the activity's own selectedDates and leaves the shared range alone.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.widget.DatePicker;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;

import app.budget.TransactionsFragment;
import app.data.AppUtils;

import java.util.Calendar;

/**
 * Date-picker callback for three screens. kind 0 targets the account transaction list, 1 the
 * budget category expenses screen, and any other value a TransactionsFragment.
 */
public final class OneDayRangeSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Must match the runtime type of target; a mismatch throws ClassCastException in onDateSet.
     */
    public final int kind;
    /**
     * Held as Object so one class can serve three unrelated screen types.
     */
    public final Object target;

    public OneDayRangeSetListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The picker's month is zero-based, as Calendar.MONTH expects, so it is passed through
     * unchanged.
     */
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0: {
                AccountsTransactionListActivity accountsTransactionListActivity = (AccountsTransactionListActivity) target;
                // Clearing the time fields maps the picked day to local midnight. Both range ends
                // get that same instant.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // AppUtils.dateRange is static and shared, so every screen that reads it sees this
                // new range.
                AppUtils.dateRange[0] = cal.getTimeInMillis();
                AppUtils.dateRange[1] = cal.getTimeInMillis();

                // The range is stored before the label update and the reload, since both read it.
                accountsTransactionListActivity.updateDateLabel();
                accountsTransactionListActivity.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
            case 1: {
                BudgetSummaryCategoryExpensesActivity budgetSummaryCategoryExpensesActivity = (BudgetSummaryCategoryExpensesActivity) target;
                // Calendar.getInstance starts at the current moment in the default time zone;
                // every field from year down to millisecond is then overwritten, so nothing of the
                // current time survives.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // Only this activity's own array changes; AppUtils.dateRange keeps its previous
                // value.
                budgetSummaryCategoryExpensesActivity.selectedDates[0] = cal.getTimeInMillis();
                budgetSummaryCategoryExpensesActivity.selectedDates[1] = cal.getTimeInMillis();

                budgetSummaryCategoryExpensesActivity.updateDateLabel();
                // execute() runs on AsyncTask's serial executor, unlike the other two branches,
                // which use the thread pool.
                budgetSummaryCategoryExpensesActivity.new SummaryLoadTask().execute();
                break;
            }
            default: {
                TransactionsFragment transactionsFragment = (TransactionsFragment) target;
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, month);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);

                // kind 0 writes this same shared array, so the last pick from either screen wins.
                AppUtils.dateRange[0] = cal.getTimeInMillis();
                AppUtils.dateRange[1] = cal.getTimeInMillis();

                transactionsFragment.updateDateLabel();
                // As in kind 0, the task is an inner class instance bound to this fragment and
                // runs on the thread pool.
                transactionsFragment.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            }
        }
    }
}
