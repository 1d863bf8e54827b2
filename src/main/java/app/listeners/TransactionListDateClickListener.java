/*
 * Opens a DatePickerDialog preset to one end of a date range when its view is clicked. Each kind
 * casts target to its screen, reads the start or end millis into a Calendar, and passes year,
 * month and day to the dialog. The pick itself is handled by DateSetListener or
 * DateRangePickerListener, which receive the same range array, the EditText and a kind number.
 * onClick itself never writes the range.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.TransactionsSearchActivity;
import app.budget.TransactionsFragment;

import java.util.Calendar;

/** Opens a date picker for one end of a date range shown in an EditText. */
public final class TransactionListDateClickListener implements View.OnClickListener {
    /**
     * 0 means AccountsTransactionListActivity, 1 means TransactionsSearchActivity, and any other
     * value means TransactionsFragment. target must be of that type.
     */
    public final int kind;
    public final Object target;
    /**
     * The same array is handed to the picker's listener, so the chosen date lands in it directly.
     */
    public final long[] dateRange;
    /**
     * Passed on to the picker listener together with the range.
     */
    public final EditText editText;

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                AccountsTransactionListActivity a = (AccountsTransactionListActivity) target;
                // Calendar.getInstance uses the default time zone, so the preset day is the local
                // day of the stored millis; a start stored at local midnight opens on that same
                // day.
                Calendar calendar = Calendar.getInstance();
                // Kind 0 and default open at the start date; kind 1 opens at the end date.
                calendar.setTimeInMillis(dateRange[0]);
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, matching the month argument DatePickerDialog
                // takes.
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(a, new DateSetListener(dateRange, editText, 0), year, month, day).show();
                break;
            }
            case 1: {
                TransactionsSearchActivity a = (TransactionsSearchActivity) target;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateRange[1]);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(a, new DateRangePickerListener(dateRange, editText, 1), year, month, day).show();
                break;
            }
            default: {
                TransactionsFragment a = (TransactionsFragment) target;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateRange[0]);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // A Fragment is not a Context, so the dialog is built on its host activity;
                // requireActivity throws IllegalStateException if the fragment is not attached.
                new DatePickerDialog(a.requireActivity(), new DateSetListener(dateRange, editText, 2), year, month, day).show();
                break;
            }
        }
    }

    /**
     * Nothing is checked here; a null or too short dateRange, or a target of the wrong type, fails
     * only when the view is clicked.
     */
    public TransactionListDateClickListener(Object target, long[] dateRange, EditText editText, int kind) {
        this.kind = kind;
        this.target = target;
        this.dateRange = dateRange;
        this.editText = editText;
    }
}
