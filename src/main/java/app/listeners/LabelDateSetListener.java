/*
 * Stores a picked date, at local midnight, into one end of a shared date-range array and shows it
 * formatted in a text field. caseIndex picks the end: 0 writes the end, dateRange[1], and any
 * other value writes the start, dateRange[0].
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

public final class LabelDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final int caseIndex;
    public final long[] dateRange;
    public final EditText dateText;

    public LabelDateSetListener(long[] dateRange, EditText dateText, int index) {
        this.caseIndex = index;
        this.dateRange = dateRange;
        this.dateText = dateText;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        switch (caseIndex) {
            case 0: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, 0, 0, 0);
                // Milliseconds are cleared separately because the six-argument Calendar.set does
                // not touch them.
                calendar.set(Calendar.MILLISECOND, 0);
                dateRange[1] = calendar.getTimeInMillis();

                String formatted = AppConstants.DATE_FORMAT.format(Long.valueOf(dateRange[1]));
                dateText.setText(formatted);
                return;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                // Reached with index 1 from the dashboard's start-date picker.
                dateRange[0] = calendar.getTimeInMillis();

                String formatted = AppConstants.DATE_FORMAT.format(Long.valueOf(dateRange[0]));
                dateText.setText(formatted);
            }
        }
    }
}
