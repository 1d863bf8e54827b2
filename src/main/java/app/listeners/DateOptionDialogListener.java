package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;

import app.data.AppUtils;

import com.jalromex.expensemanager.AccountsTransactionListActivity;
import com.jalromex.expensemanager.settings.SecurityQuestionForgetActivity;

/**
 * Dialog listener for two screens: kind 0 sets the accounts list date option, any other kind just
 * closes the forgotten-answer screen.
 */
public final class DateOptionDialogListener
  implements DialogInterface.OnClickListener
{
  public final int kind;
  
  public final androidx.appcompat.app.AppCompatActivity owner;
  
  public DateOptionDialogListener(androidx.appcompat.app.AppCompatActivity paramActivity, int paramInt)
  {
    kind = paramInt;
    owner = paramActivity;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    androidx.appcompat.app.AppCompatActivity localActivity = owner;
    switch (kind)
    {
    case 0: 
      {
        AccountsTransactionListActivity activity = (AccountsTransactionListActivity)localActivity;
        // Option 7 is the custom date range
        if (paramInt == 7)
        {
          int i = AccountsTransactionListActivity.ZERO_CODE;
          activity.showCustomDatesDialog();
        }
        else
        {
          // The option is stored before the range is computed, so getPeriodRange sees the new
          // value; the reload then runs on the shared thread pool.
          activity.dateOption = paramInt;
          AppUtils.putIntPref(paramInt, activity, "pref_selected_date_option");
          AppUtils.dateRange = AppUtils.getPeriodRange(activity, activity.dateOption);
          activity.updateDateLabel();
          activity.new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
          activity.updateNavigationVisibility();
        }
        return;
      }
    default: 
      {
        Activity activity = (SecurityQuestionForgetActivity)localActivity;
        int i = SecurityQuestionForgetActivity.INITIAL_VALUE;
        activity.finish();
        return;
      }
    }
  }
}
