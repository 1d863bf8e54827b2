package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.SettingsActivity;

/**
 * Uses cancel rather than dismiss, so any cancel listener on the dialog also runs.
 */
public final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    int i = SettingsActivity.DEFAULT_VALUE;
    paramDialogInterface.cancel();
  }
}
