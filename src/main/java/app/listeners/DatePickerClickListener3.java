package app.listeners;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.budget.DashboardFragment;
import app.budget.TransactionsFragment;
import app.data.AppUtils;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.R;

import java.util.Calendar;

/**
 * Click handler for date fields and the custom range dialog; dates holds {from, to} in epoch
 * millis, and input is an EditText or a Dialog depending on mode.
 */
public final class DatePickerClickListener3
  implements View.OnClickListener
{
  public final int mode;
  public final Object owner;
  public final long[] dates;
  public final KeyEvent.Callback input;
  
  public DatePickerClickListener3(Object paramObject, long[] paramArrayOfLong, KeyEvent.Callback paramCallback, int paramInt)
  {
    this.mode = paramInt;
    owner = paramObject;
    dates = paramArrayOfLong;
    input = paramCallback;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    int i = mode;
    long[] arrayOfLong = dates;
    KeyEvent.Callback localCallback = input;
    Object localObject = owner;
    if (i != 0)
    {
      if (i != 1)
      {
        TransactionsFragment fragment = (TransactionsFragment)localObject;
        EditText text = (EditText)localCallback;
        int j = TransactionsFragment.DEFAULT_MODE;
        Calendar localCalendar = Calendar.getInstance();
        // The picker opens on the current end date, index 1; DateRangePickerListener with kind 2
        // handles the picked day.
        localCalendar.setTimeInMillis(arrayOfLong[1]);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based, as
        // DatePickerDialog expects.
        int year = localCalendar.get(1);
        int month = localCalendar.get(2);
        int day = localCalendar.get(5);
        new DatePickerDialog(fragment.requireActivity(), new DateRangePickerListener(arrayOfLong, text, 2), year, month, day).show();
        return;
      }
      // Applies the custom date range if it is valid
      DashboardFragment fragment = (DashboardFragment)localObject;
      Dialog dialog = (Dialog)localCallback;
      int j = DashboardFragment.DEFAULT_MODE;
      // A start after the end is rejected; equal dates are accepted as a one-day range.
      if (arrayOfLong[0] > arrayOfLong[1])
      {
        fragment.updateNavigationVisibility();
        AppUtils.showNotice(fragment.requireActivity(), fragment.getString(R.string.strImproperDateRange));
      }
      else
      {
        // Copied so later edits to the dialog's array do not alter the stored range.
        AppUtils.dateRange = (long[])arrayOfLong.clone();
        AppUtils.putLongPref(fragment.requireActivity(), "pref_selected_date_from", AppUtils.dateRange[0]);
        AppUtils.putLongPref(fragment.requireActivity(), "pref_selected_date_to", AppUtils.dateRange[1]);
        // Period type 7 marks a custom range, the same value the date option dialog uses for
        // custom dates.
        fragment.dateOption = 7;
        AppUtils.putIntPref(fragment.dateOption, fragment.requireActivity(), "pref_selected_date_option");
        fragment.updateNavigationVisibility();
        fragment.updateDatesText();
        fragment.new LoadTransactionsTask().execute(new Integer[0]);
      }
      // The dialog closes on both paths, so an invalid range has to be entered again from scratch.
      dialog.dismiss();
      return;
    }
    AccountsTransactionListActivity activity = (AccountsTransactionListActivity)localObject;
    EditText text = (EditText)localCallback;
    int j = AccountsTransactionListActivity.ZERO_CODE;
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTimeInMillis(arrayOfLong[1]);
    int year = localCalendar.get(1);
    int month = localCalendar.get(2);
    int day = localCalendar.get(5);
    new DatePickerDialog(activity, new DatePickListener(arrayOfLong, text, 0), year, month, day).show();
  }
}
