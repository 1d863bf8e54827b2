/*
 * Saves the state of the dark-mode switch and applies the matching night mode app-wide as soon as
 * the switch changes.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.jalromex.expensemanager.MainActivity;

public final class DarkModeSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final MainActivity activity;
  
  public DarkModeSwitchListener(MainActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The flag goes to the same pref_dark_mode key that the theme picker sets for its dark entry.
    // Unchecking falls back to following the system rather than forcing light mode.
    SharedPreferences.Editor editor = activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit();
    editor.putBoolean("pref_dark_mode", isChecked);
    editor.apply();
    // Applies the chosen night mode
    AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
  }
}
