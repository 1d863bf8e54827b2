package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

/**
 * Holds the edit activity so d() can reach its adView; that field must be set before d() runs.
 */
public final class RecurrentEditShowTask
  extends AdListener
{
  public final RecurrentTransactionEditActivity activity;
  
  public RecurrentEditShowTask(RecurrentTransactionEditActivity paramRecurrentTransactionEditActivity)
  {
    this.activity = paramRecurrentTransactionEditActivity;
  }
  
  // Makes the ad view visible.
  @Override
  public final void d()
  {
    activity.adView.setVisibility(0);
  }
}
