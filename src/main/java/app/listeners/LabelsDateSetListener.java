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
        int labelsZero = LabelsExpensesActivity.ZERO;
        LabelsExpensesActivity labelsExpensesActivity = this.activity;
        // Fields 1, 2 and 5 are year, month and day of month. Fields 11 to 14 clear hour through
        // millisecond. month is zero-based, as DatePicker supplies it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1, year);
        calendar.set(2, month);
        calendar.set(5, dayOfMonth);
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        // Start and end hold the same midnight, so the range names only the picked day.
        labelsExpensesActivity.selectedDates[0] = calendar.getTimeInMillis();
        labelsExpensesActivity.selectedDates[1] = calendar.getTimeInMillis();
        labelsExpensesActivity.updateDateLabel();
        labelsExpensesActivity.new LoadTransactionsTask().execute(new Void[0]);
    }
}
