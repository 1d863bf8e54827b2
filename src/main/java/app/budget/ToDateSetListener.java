package app.budget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

/**
 * Writes the picked day's local midnight into range[1] of the caller's array. The end therefore
 * marks the start of that day, not its last moment.
 */
public final class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        var calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        range[1] = calendar.getTimeInMillis();

        // The shown text uses AppConstants.DATE_FORMAT, matching the start-date field.
        String dateString = AppConstants.DATE_FORMAT.format(range[1]);
        dateInput.setText(dateString);
    }

    public final long[] range;
    public final EditText dateInput;

    public ToDateSetListener(final long[] range, final EditText dateInput) {
        this.range = range;
        this.dateInput = dateInput;
    }
}
