/*
 * Turns a date picked in a DatePickerDialog into local midnight of that day in milliseconds,
 * writes it into a caller-owned long array and shows it in an EditText formatted with
 * AppConstants.DATE_FORMAT. The type selects the slot: 0 writes index 1, and any other value
 * writes index 0, so one array can carry two picked dates.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

/**
 * The callback used to indicate the user is done filling in the date (they clicked on the
 * 'Set' button).
 */
public final class DatePickListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Determines which class: (0: AccountsTransactionListActivity, 1: LabelsExpensesActivity)
     */
    public final int type;
    /**
     * Must have length 2 when type is 0 and at least 1 otherwise, or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    public final long[] dateHolder;
    public final EditText dateView;

    public DatePickListener(long[] dateHolder, EditText dateView, int type) {
        this.type = type;
        this.dateHolder = dateHolder;
        this.dateView = dateView;
    }

    @Override
    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
        switch (type) {
            case 0: {
                // Calendar.getInstance uses the default time zone, and selectedMonth is zero-based
                // as DatePicker reports it, so month 0 with day 15 gives the 15th of January.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                // Clearing hour, minute, second and millisecond drops the current time of day, so
                // two picks of the same day store equal values.
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // The stored value and the displayed text come from the same computed millis.
                long time = dateHolder[1] = calendar.getTimeInMillis();
                dateView.setText(AppConstants.DATE_FORMAT.format(Long.valueOf(time)));
                break;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, selectedYear);
                calendar.set(Calendar.MONTH, selectedMonth);
                calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long time = dateHolder[0] = calendar.getTimeInMillis();
                dateView.setText(AppConstants.DATE_FORMAT.format(Long.valueOf(time)));
                break;
            }
        }
    }
}
