package app.listeners;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.CategoryAddNewActivity;

/**
 * Callback that reaches the category screen's adView through the activity when onAdLoaded() runs.
 */
public final class CategoryAddVisibleTask
  extends AdListener
{
  public final CategoryAddNewActivity activity;
  
  public CategoryAddVisibleTask(CategoryAddNewActivity activity)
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
