/*
 * Opens a date picker for the end of a label date range, seeded from dateRange[1]. The result goes
 * to a LabelDateSetListener with index 0, which writes back into the same array and text field.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.jalromex.expensemanager.LabelsExpensesActivity;

import java.util.Calendar;

public final class LabelsDatePickerClickListener implements View.OnClickListener {
    public final LabelsExpensesActivity activity;
    public final long[] dateRange;
    public final EditText dateText;

    public LabelsDatePickerClickListener(LabelsExpensesActivity activity, long[] dateRange, EditText dateText) {
        this.activity = activity;
        this.dateRange = dateRange;
        this.dateText = dateText;
    }

    @Override
    public final void onClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker starts on the stored end date, read in the device's default time zone.
        calendar.setTimeInMillis(dateRange[1]);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(activity,
                new LabelDateSetListener(dateRange, dateText, 0),
                year, month, day);
        picker.show();
    }
}
