package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import app.budget.TransactionsFragment;
import app.data.AppConstants;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;

import java.util.Calendar;

/**
 * kind only selects which screen's constant is read; every kind writes the picked start date into
 * dates[0].
 */
public final class DateSetListener
  implements DatePickerDialog.OnDateSetListener
{
  public final int kind;
  
  public final long[] dates;
  
  public final EditText dateField;
  
  public DateSetListener(long[] paramArrayOfLong, EditText paramEditText, int paramInt)
  {
    kind = paramInt;
    dates = paramArrayOfLong;
    dateField = paramEditText;
  }
  
  // Stores the picked day at midnight as the start date and shows it
  @Override
  public final void onDateSet(DatePicker paramDatePicker, int paramInt1, int paramInt2, int paramInt3)
  {
    int i = kind;
    TextView localTextView = dateField;
    long[] arrayOfLong = dates;
    if (i == 0)
    {
      int j = AccountsTransactionListActivity.ZERO_CODE;
    }
    else if (i == 1)
    {
      int j = BudgetSummaryCategoryExpensesActivity.DEFAULT_INDEX;
    }
    else
    {
      int j = TransactionsFragment.DEFAULT_MODE;
    }
    Calendar localCalendar = Calendar.getInstance();
    // paramInt2 is the zero-based month that DatePickerDialog reports, matching Calendar.MONTH.
    localCalendar.set(1, paramInt1);
    localCalendar.set(2, paramInt2);
    localCalendar.set(5, paramInt3);
    // Fields 11 to 14 are hour, minute, second and millisecond, so the start covers the whole
    // picked day.
    localCalendar.set(11, 0);
    localCalendar.set(12, 0);
    localCalendar.set(13, 0);
    localCalendar.set(14, 0);
    // The array is shared with the caller, which sees the new start without a return value.
    long l = arrayOfLong[0] = localCalendar.getTimeInMillis();
    localTextView.setText(AppConstants.DATE_FORMAT.format(Long.valueOf(l)));
  }
}
