/*
 * Writes a picked date into a caller-owned array and shows it in a text field. Only range[0] is
 * set, to local midnight of the chosen day, so the caller sees the new value through the shared
 * array.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

public final class DateRangeSetListener implements DatePickerDialog.OnDateSetListener {

    public final long[] range;
    public final EditText field;

    public DateRangeSetListener(long[] range, EditText field) {

        this.range = range;
        this.field = field;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        // getInstance() starts from the current time, so every field below the day has to be
        // zeroed.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // DatePicker months are 0-based, like Calendar.MONTH, so the value is used without
        // adjustment.
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        range[0] = cal.getTimeInMillis();
        final String format = AppConstants.DATE_FORMAT.format(range[0]);
        field.setText(format);

    }
}
