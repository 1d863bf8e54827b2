package app.budget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

/**
 * Writes the picked day's local midnight into range[0] of the caller's array. Zeroed clock fields
 * let a same-day pick equal range[1], which RangeConfirmListener accepts.
 */
public final class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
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
        range[0] = calendar.getTimeInMillis();

        // The shown text uses AppConstants.DATE_FORMAT, the same format as the other end of the
        // range.
        String dateString = AppConstants.DATE_FORMAT.format(range[0]);
        dateInput.setText(dateString);
    }

    public final long[] range;
    public final EditText dateInput;

    public FromDateSetListener(final long[] range, final EditText dateInput) {
        this.range = range;
        this.dateInput = dateInput;
    }
}
