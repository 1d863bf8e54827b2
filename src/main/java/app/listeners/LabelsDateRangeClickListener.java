/*
 * Serves two buttons that share one two-slot range array. With caseIndex 0 it applies the range to
 * the labels screen; otherwise it opens a start-date picker for the dashboard fragment. target is
 * a Dialog in the first case and an EditText in the second, so callers must pass the matching
 * type.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.R;

import app.budget.DashboardFragment;
import app.data.AppUtils;

import java.util.Calendar;

public final class LabelsDateRangeClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final long[] dateRange;
    public final KeyEvent.Callback target;

    public LabelsDateRangeClickListener(Object owner, long[] dateRange, KeyEvent.Callback callback, int index) {
        this.caseIndex = index;
        this.owner = owner;
        this.dateRange = dateRange;
        this.target = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0: {
                LabelsExpensesActivity activity = (LabelsExpensesActivity) owner;
                Dialog dialog = (Dialog) target;

                // A start later than the end is rejected with a notice, and the previous selection
                // is kept. For example, start 2000 ms and end 1000 ms fails, while equal values
                // pass.
                if (dateRange[0] > dateRange[1]) {
                    activity.updateDateNavigation();
                    String message = activity.getString(R.string.strImproperDateRange);
                    AppUtils.showNotice(activity, message);
                } else {
                    // clone copies the array, so later picker edits to dateRange do not alter the
                    // applied selection. 7 is the same option index the date-option listeners
                    // route to the custom dialog.
                    activity.selectedDates = dateRange.clone();
                    activity.dateOption = 7;
                    activity.updateDateNavigation();
                    activity.updateDateLabel();
                    activity.new LoadTransactionsTask().execute();
                }

                dialog.dismiss();
                return;
            }
            default: {
                androidx.fragment.app.Fragment fragment = (DashboardFragment) owner;
                EditText editText = (EditText) target;

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(dateRange[0]);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog picker = new DatePickerDialog(fragment.requireActivity(),
                        new LabelDateSetListener(dateRange, editText, 1),
                        year, month, day);
                picker.show();
                return;
            }
        }
    }
}
