/*
 * Opens a DatePickerDialog for one end of a shared date range, used by the labels expense screen
 * and by the dashboard. The picker starts on the day stored in the range. The chosen day goes to a
 * set listener that is given the same dateRange array and dateText field.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import com.jalromex.expensemanager.LabelsExpensesActivity;

import app.budget.DashboardFragment;
import app.budget.ToDateSetListener;

import java.util.Calendar;

/**
 * Opens a date picker seeded from one end of dateRange. caseIndex 0 needs a LabelsExpensesActivity
 * owner and seeds from dateRange[0]. Any other index needs a DashboardFragment owner and seeds
 * from dateRange[1].
 */
public final class LabelsOrDashboardDateClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final long[] dateRange;
    public final EditText dateText;

    public LabelsOrDashboardDateClickListener(Object owner, long[] dateRange, EditText dateText, int index) {
        this.caseIndex = index;
        this.owner = owner;
        this.dateRange = dateRange;
        this.dateText = dateText;
    }

    @Override
    public final void onClick(View view) {
        // caseIndex is fixed at construction; only 0 is special, and every other value takes the
        // dashboard path.
        switch (caseIndex) {
            case 0: {
                LabelsExpensesActivity activity = (LabelsExpensesActivity) owner;

                // The picker takes zero-based months, matching Calendar.MONTH, so no adjustment is
                // made.
                Calendar calendar = Calendar.getInstance();
                // The start date is read in the device's default time zone, as
                // Calendar.getInstance uses.
                calendar.setTimeInMillis(dateRange[0]);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // The same array and text field go to the set listener, so the chosen day lands in
                // the caller's range and is shown to the user.
                DatePickerDialog picker = new DatePickerDialog(activity,
                        new DatePickListener(dateRange, dateText, 1),
                        year, month, day);
                picker.show();
                return;
            }
            default: {
                // The owner is cast to DashboardFragment but held as a Fragment, because only
                // requireActivity is needed.
                androidx.fragment.app.Fragment fragment = (DashboardFragment) owner;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateRange[1]);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // requireActivity supplies the picker's context and throws if the fragment is not
                // attached.
                DatePickerDialog picker = new DatePickerDialog(fragment.requireActivity(),
                        new ToDateSetListener(dateRange, dateText),
                        year, month, day);
                picker.show();
            }
        }
    }
}
