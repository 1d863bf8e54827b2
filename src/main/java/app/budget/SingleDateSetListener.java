package app.budget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.data.AppUtils;

import java.util.Calendar;

/**
 * Applies one picked day as the shared AppUtils.dateRange, with both ends at that day's local
 * midnight, then refreshes the fragment's text and labels.
 */
public final class SingleDateSetListener implements DatePickerDialog.OnDateSetListener {

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        var calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // Calendar.getInstance starts at the current time, so the clock fields must be zeroed.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Both ends are the same instant, which means a single-day range.
        long from = calendar.getTimeInMillis();
        long to = calendar.getTimeInMillis();

        AppUtils.dateRange[0] = from;
        AppUtils.dateRange[1] = to;

        frag.updateMonthText();
        frag.loadLabels();
    }

    public final LabelListFragment frag;

    public SingleDateSetListener(final LabelListFragment frag) {
        this.frag = frag;
    }
}
