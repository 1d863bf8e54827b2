package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.RecurrentTransactionEditActivity;

/**
 * Holds the edit activity so onAdLoaded() can reach its adView; that field must be set before onAdLoaded() runs.
 */
public final class RecurrentEditShowTask
  extends AdListener
{
  public final RecurrentTransactionEditActivity activity;
  
  public RecurrentEditShowTask(RecurrentTransactionEditActivity activity)
  {
    this.activity = activity;
  }
  
  // Makes the ad view visible.
  @Override
  public final void onAdLoaded()
  {
    activity.adView.setVisibility(View.VISIBLE);
  }
}
