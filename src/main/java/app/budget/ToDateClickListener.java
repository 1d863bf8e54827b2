package app.budget;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

/**
 * Opens a picker preset to range[1]. The picked day is written into this same shared array and
 * shown in dateInput.
 */
public final class ToDateClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        var calendar = Calendar.getInstance();
        calendar.setTimeInMillis(range[1]);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Year, zero-based month and day go straight to DatePickerDialog without adjustment.
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        var datePicker = new DatePickerDialog(frag.requireActivity(), new ToDateSetListener(range, dateInput), year, month, day);
        datePicker.show();
    }

    public final LabelListFragment frag;
    public final long[] range;
    public final EditText dateInput;

    public ToDateClickListener(final LabelListFragment frag, final long[] range, final EditText dateInput) {
        this.frag = frag;
        this.range = range;
        this.dateInput = dateInput;
    }
}
