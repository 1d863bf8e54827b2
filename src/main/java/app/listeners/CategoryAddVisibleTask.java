package app.listeners;

import com.google.android.gms.ads.AdListener;
import com.jalromex.expensemanager.CategoryAddNewActivity;

/**
 * Callback that reaches the category screen's adView through the activity when onAdLoaded() runs.
 */
public final class CategoryAddVisibleTask
  extends AdListener
{
  public final CategoryAddNewActivity activity;
  
  public CategoryAddVisibleTask(CategoryAddNewActivity paramCategoryAddNewActivity)
  {
    this.activity = paramCategoryAddNewActivity;
  }
  
  // Makes the ad view visible.
  @Override
  public final void onAdLoaded()
  {
    activity.adView.setVisibility(0);
  }
}
