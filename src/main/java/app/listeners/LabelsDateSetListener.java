/*
 * Applies a single day chosen in a date picker to the labels expenses screen. The picked date is
 * set to local midnight and written as both ends of the activity's selectedDates range. The label
 * is then updated and a transaction load task started.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalromex.expensemanager.LabelsExpensesActivity;

import java.util.Calendar;

public final class LabelsDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final LabelsExpensesActivity activity;

    public LabelsDateSetListener(LabelsExpensesActivity labelsExpensesActivity) {
        this.activity = labelsExpensesActivity;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // month is zero-based, as DatePicker supplies it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Clearing hour through millisecond makes the value the exact start of the chosen day, so
        // the same day always gives the same millisecond value whenever it is picked.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // selectedDates is written in place, so the activity's existing array is updated rather
        // than replaced.
        activity.selectedDates[0] = calendar.getTimeInMillis();
        activity.selectedDates[1] = calendar.getTimeInMillis();
        activity.updateDateLabel();
        activity.new LoadTransactionsTask().execute();
    }
}
