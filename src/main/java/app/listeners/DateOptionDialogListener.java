/*
 * Handles a choice in a dialog for one of two screens, chosen by kind: kind 0 applies the picked
 * date option to an AccountsTransactionListActivity, and any other kind closes a
 * SecurityQuestionForgetActivity. The owner must match kind, because each branch casts it.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.data.AppUtils;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.settings.SecurityQuestionForgetActivity;

public final class DateOptionDialogListener
  implements DialogInterface.OnClickListener
{
  public final int kind;
  
  public final androidx.appcompat.app.AppCompatActivity owner;
  
  public DateOptionDialogListener(androidx.appcompat.app.AppCompatActivity owner, int kind)
  {
    this.kind = kind;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    switch (kind)
    {
    case 0: 
      {
        AccountsTransactionListActivity activity = (AccountsTransactionListActivity)owner;
        // Option 7 is the custom date range
        if (which == 7)
        {
          activity.showCustomDatesDialog();
        }
        else
        {
          // Every option except 7 is saved as the preference, turned into the shared
          // AppUtils.dateRange and shown in the label, and the list is then reloaded on the
          // thread-pool executor. dateOption must be set first, because getPeriodRange reads it.
          activity.dateOption = which;
          AppUtils.putIntPref(which, activity, "pref_selected_date_option");
          AppUtils.dateRange = AppUtils.getPeriodRange(activity, activity.dateOption);
          activity.updateDateLabel();
          activity.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          activity.updateNavigationVisibility();
        }
        return;
      }
    default: 
      {
        Activity activity = (SecurityQuestionForgetActivity)owner;
        activity.finish();
        return;
      }
    }
  }
}
