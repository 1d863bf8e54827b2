/*
 * Handles three clicks chosen by mode and casts owner and input to match. Mode 0 opens a date
 * picker for an AccountsTransactionListActivity field, 1 applies a custom range on the dashboard,
 * and any other value opens a picker for a TransactionsFragment field. The dates array is shared
 * with the pickers' set listeners, so a picked day is written into the caller's range. A wrong
 * owner or input type for the mode fails at the cast.
 */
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
public final class EndDateOrApplyClickListener
  implements View.OnClickListener
{
  public final int mode;
  public final Object owner;
  public final long[] dates;
  public final KeyEvent.Callback input;
  
  public EndDateOrApplyClickListener(Object owner, long[] dates, KeyEvent.Callback input, int mode)
  {
    this.mode = mode;
    this.owner = owner;
    this.dates = dates;
    this.input = input;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Mode 0 is handled last, after both non-zero branches have returned.
    if (mode != 0)
    {
      if (mode != 1)
      {
        TransactionsFragment fragment = (TransactionsFragment)owner;
        EditText text = (EditText)input;
        Calendar calendar = Calendar.getInstance();
        // The picker opens on the current end date, index 1; DateRangePickerListener with kind 2
        // handles the picked day.
        calendar.setTimeInMillis(dates[1]);
        // MONTH is zero-based, as DatePickerDialog expects.
        int year = calendar.get(Calendar.YEAR);
        // For example, an end date in March gives MONTH 2.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(fragment.requireActivity(), new DateRangePickerListener(dates, text, 2), year, month, day).show();
        return;
      }
      // Applies the custom date range if it is valid
      DashboardFragment fragment = (DashboardFragment)owner;
      Dialog dialog = (Dialog)input;
      // A start after the end is rejected; equal dates are accepted as a one-day range.
      if (dates[0] > dates[1])
      {
        // The navigation is refreshed even on rejection, and the stored range keeps its previous
        // values.
        fragment.updateNavigationVisibility();
        AppUtils.showNotice(fragment.requireActivity(), fragment.getString(R.string.strImproperDateRange));
      }
      else
      {
        // Copied so later edits to the dialog's array do not alter the stored range.
        AppUtils.dateRange = dates.clone();
        // Both ends are saved from the cloned array, so the preferences always match dateRange
        // exactly.
        AppUtils.putLongPref(fragment.requireActivity(), "pref_selected_date_from", AppUtils.dateRange[0]);
        AppUtils.putLongPref(fragment.requireActivity(), "pref_selected_date_to", AppUtils.dateRange[1]);
        // Period type 7 marks a custom range, the same value the date option dialog uses for
        // custom dates.
        fragment.dateOption = 7;
        AppUtils.putIntPref(fragment.dateOption, fragment.requireActivity(), "pref_selected_date_option");
        fragment.updateNavigationVisibility();
        fragment.updateDatesText();
        // The reload comes last, after the range, the option, the navigation and the date text are
        // all updated.
        fragment.new LoadTransactionsTask().execute();
      }
      // The dialog closes on both paths, so an invalid range has to be entered again from scratch.
      dialog.dismiss();
      return;
    }
    // Mode 0 seeds the picker the same way as the last branch, from the end date at index 1, but
    // DatePickListener with kind 0 receives the result.
    AccountsTransactionListActivity activity = (AccountsTransactionListActivity)owner;
    EditText text = (EditText)input;
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(dates[1]);
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH);
    int day = calendar.get(Calendar.DAY_OF_MONTH);
    new DatePickerDialog(activity, new DatePickListener(dates, text, 0), year, month, day).show();
  }
}
