/*
 * Writes a date chosen in a DatePickerDialog into a caller-owned two-slot millisecond array and
 * shows it, formatted, in an EditText. Anyone holding the same array sees the new value once this
 * returns.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

public final class DateRangePickerListener implements DatePickerDialog.OnDateSetListener {
    public final int caseIndex;
    public final long[] dateRange;
    public final EditText dateText;

    public DateRangePickerListener(long[] dateRange, EditText dateText, int index) {
        this.caseIndex = index;
        this.dateRange = dateRange;
        this.dateText = dateText;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Every branch, whatever caseIndex is, stores into dateRange[1] and updates the same text
        // field.
        switch (caseIndex) {
            case 0: {
                Calendar calendar = Calendar.getInstance();
                // month is zero-based in both DatePicker and Calendar, so it passes through
                // unchanged. Hours, minutes and seconds are set to 0 for local midnight.
                calendar.set(year, month, day, 0, 0, 0);
                // The six-argument set leaves milliseconds untouched, so they are cleared here.
                // Otherwise the stored time would keep the current instant's millis, and two picks
                // of the same day could differ.
                calendar.set(Calendar.MILLISECOND, 0);
                dateRange[1] = calendar.getTimeInMillis();
                String formatted = AppConstants.DATE_FORMAT.format(Long.valueOf(dateRange[1]));
                dateText.setText(formatted);
                return;
            }
            case 1: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, 0, 0, 0);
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
                dateRange[1] = calendar.getTimeInMillis();

                String formatted = AppConstants.DATE_FORMAT.format(Long.valueOf(dateRange[1]));
                dateText.setText(formatted);
            }
        }
    }
}
