package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionsSearchActivity;
import app.budget.TransactionsFragment;
import app.data.AppUtils;

import java.util.Calendar;

/**
 * Click listener shared by the date-range dialogs. Depending on {@link #kind} it either applies
 * the picked {from, to} range or opens a date picker for one end of that range.
 */
public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Kind 0 and any value other than 1 or 2 commit the range; kinds 1 and 2 only open a picker.
     * The casts below throw ClassCastException when target or the third field does not match the
     * kind.
     */
    @Override
    public void onClick(View v) {
        // Pickers write into this same array, so the values read here are whatever was last
        // picked.
        final long[] d = dateRange;
        switch (kind) {
            case 0: {
                // AccountsTransactionListActivity — "Apply" button of the period dialog
                final AccountsTransactionListActivity a = (AccountsTransactionListActivity) target;
                final Dialog dlg       = (Dialog) input;
                final long   dateFrom  = d[0];
                final long   dateTo    = d[1];

                // Equal from and to values are accepted, so a single-day range passes. An inverted
                // range is neither saved nor loaded, but the dialog still closes below.
                if (dateFrom > dateTo) {
                    a.updateNavigationVisibility();
                    AppUtils.showNotice(a, a.getString(R.string.strImproperDateRange));
                } else {
                    // Clone so later date-picker interactions don't bleed into the committed range
                    AppUtils.dateRange = d.clone();
                    AppUtils.putLongPref(a, "pref_selected_date_from", AppUtils.dateRange[0]);
                    AppUtils.putLongPref(a, "pref_selected_date_to",   AppUtils.dateRange[1]);
                    // The option goes to the host field and to the preference so both agree on
                    // later launches. The range preferences are written first.
                    a.dateOption = 7;
                    AppUtils.putIntPref(7, a, "pref_selected_date_option");
                    // The navigation and label are refreshed only after the new range and option
                    // are stored, because they reflect those values.
                    a.updateNavigationVisibility();
                    a.updateDateLabel();
                    // Runs on the thread pool executor, so it is not queued behind other
                    // AsyncTasks on the default serial executor.
                    a.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                dlg.dismiss();
                break;
            }
            case 1: {
                // BudgetSummaryCategoryExpensesActivity — opens the picker for the end date
                final BudgetSummaryCategoryExpensesActivity a = (BudgetSummaryCategoryExpensesActivity) target;
                final EditText et = (EditText) input;
                final long dateTo = d[1];
                final Calendar calendar = Calendar.getInstance();
                // Calendar.getInstance uses the default time zone, so the millis are split into
                // local year, month and day. Calendar.MONTH is zero-based, which matches the month
                // DatePickerDialog takes.
                calendar.setTimeInMillis(dateTo);
                final int year  = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day   = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(a, new DateRangePickerListener(d, et, 0), year, month, day).show();
                break;
            }
            case 2: {
                // TransactionsSearchActivity — opens the picker for the start date
                final TransactionsSearchActivity a = (TransactionsSearchActivity) target;
                final EditText et = (EditText) input;
                final long dateFrom = d[0];
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateFrom);
                final int year  = calendar.get(Calendar.YEAR);
                final int month = calendar.get(Calendar.MONTH);
                final int day   = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(a, new DateRangeSetListener(d, et), year, month, day).show();
                break;
            }
            default: {
                // TransactionsFragment — "Apply" button of the period dialog
                final TransactionsFragment f = (TransactionsFragment) target;
                final Dialog dlg       = (Dialog) input;
                final long   dateFrom  = d[0];
                final long   dateTo    = d[1];

                if (dateFrom > dateTo) {
                    f.updateNavigationVisibility();
                    AppUtils.showNotice(f.requireActivity(), f.getString(R.string.strImproperDateRange));
                } else {
                    // These are the same commit steps as kind 0. The clone keeps the stored range
                    // apart from the array the pickers keep editing.
                    AppUtils.dateRange = d.clone();
                    AppUtils.putLongPref(f.requireActivity(), "pref_selected_date_from", AppUtils.dateRange[0]);
                    AppUtils.putLongPref(f.requireActivity(), "pref_selected_date_to",   AppUtils.dateRange[1]);
                    f.dateOption = 7;
                    AppUtils.putIntPref(f.dateOption, f.requireActivity(), "pref_selected_date_option");
                    f.updateNavigationVisibility();
                    f.updateDateLabel();
                    f.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                dlg.dismiss();
                break;
            }
        }
    }

    /**
     * How the third argument is used depends on kind: it is a Dialog for 0 and default, and an
     * EditText for 1 and 2.
     */
    public MultiActionClickListener(Object target, long[] dateRange,
                                    KeyEvent.Callback input,
                                    int kind) {
        this.kind = kind;
        this.target = target;
        this.dateRange = dateRange;
        this.input = input;
    }

    /** Which host + action this listener is serving. */
    public final int kind;
    /** Host activity or fragment, cast to the concrete type inside {@link #onClick}. */
    public final Object target;
    /** Shared mutable date-range array — holds {from, to} in millis. */
    public final long[] dateRange;
    /** The dialog to dismiss or the EditText showing the picked date, depending on {@link #kind}. */
    public final KeyEvent.Callback input;
}
