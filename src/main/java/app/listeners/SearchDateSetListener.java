/*
 * Narrows the search to one day. Both ends of the shared AppUtils.dateRange are set to local
 * midnight of the picked day, then the activity's month label is refreshed and its transactions
 * are reloaded.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalromex.expensemanager.TransactionsSearchActivity;

import app.data.AppUtils;

import java.util.Calendar;

public final class SearchDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final TransactionsSearchActivity activity;

    public SearchDateSetListener(TransactionsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Start and end hold the same instant. For example, picking March 5 sets both to March 5
        // at 00:00:00.000 local time.
        AppUtils.dateRange[0] = cal.getTimeInMillis();
        AppUtils.dateRange[1] = cal.getTimeInMillis();

        activity.updateMonthLabel();
        activity.loadTransactions();
    }
}
