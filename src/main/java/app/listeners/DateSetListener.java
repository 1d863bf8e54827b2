package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import app.data.AppConstants;

import java.util.Calendar;

/**
 * kind only tells the calling screens apart; every kind writes the picked start date into
 * dates[0].
 */
public final class DateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  public final int kind;
  
  public final long[] dates;
  
  public final EditText dateField;
  
  public DateSetListener(long[] dates, EditText dateField, int kind)
  {
    this.kind = kind;
    this.dates = dates;
    this.dateField = dateField;
  }
  
  // Stores the picked day at midnight as the start date and shows it
  @Override
  public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
  {
    Calendar calendar = Calendar.getInstance();
    // month is the zero-based month that DatePickerDialog reports, matching Calendar.MONTH.
    calendar.set(Calendar.YEAR, year);
    calendar.set(Calendar.MONTH, month);
    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    // The time of day is cleared, so the start covers the whole picked day.
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    // The array is shared with the caller, which sees the new start without a return value.
    long time = dates[0] = calendar.getTimeInMillis();
    dateField.setText(AppConstants.DATE_FORMAT.format(Long.valueOf(time)));
  }
}
