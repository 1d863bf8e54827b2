package app.budget;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Opens a picker preset to range[0]. The picked day is written back into this same array and shown
 * in dateInput.
 */
public final class FromDateClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Show a date picker starting at the current start date
        var calendar = Calendar.getInstance();
        calendar.setTimeInMillis(range[0]);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same as DatePickerDialog expects, so it is passed
        // unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        var datePicker = new DatePickerDialog(frag.requireActivity(), new FromDateSetListener(range, dateInput), year, month, day);
        datePicker.show();
    }

    public final LabelListFragment frag;
    public final long[] range;
    public final EditText dateInput;

    public FromDateClickListener(final LabelListFragment frag, final long[] range, final EditText dateInput) {
        this.frag = frag;
        this.range = range;
        this.dateInput = dateInput;
    }
}
