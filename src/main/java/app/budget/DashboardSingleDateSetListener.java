/*
 * Handles the dashboard's single-day picker. The picked date becomes a one-day range in the shared
 * AppUtils.dateRange, then the dashboard redraws its date text and reloads.
 */
package app.budget;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import app.data.AppUtils;

import java.util.Calendar;

/**
 * Applies one picked day as the shared AppUtils.dateRange, with both ends at that day's local
 * midnight, then refreshes the dashboard's dates text and data.
 */
public final class DashboardSingleDateSetListener implements DatePickerDialog.OnDateSetListener {

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        var calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so the values pass straight through.
        calendar.set(year, month, day, 0, 0, 0);
        // set leaves the current milliseconds in place, so they are cleared here to make both ends
        // exactly midnight.
        calendar.set(Calendar.MILLISECOND, 0);

        AppUtils.dateRange[0] = calendar.getTimeInMillis();
        AppUtils.dateRange[1] = calendar.getTimeInMillis();

        frag.updateDatesText();
        frag.new LoadTransactionsTask().execute();
    }

    public final DashboardFragment frag;

    public DashboardSingleDateSetListener(final DashboardFragment frag) {
        this.frag = frag;
    }
}
