package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.jalromex.expensemanager.MainActivity;

public final class DarkModeSwitchListener
  implements CompoundButton.OnCheckedChangeListener
{
  public final MainActivity activity;
  
  public DarkModeSwitchListener(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    int i = MainActivity.DEFAULT_VALUE;
    Context context = activity;
    // Writes to the same file and key the theme picker uses, so either control can change dark
    // mode.
    SharedPreferences.Editor editor = context.getSharedPreferences("sharedpreferences", 0).edit();
    editor.putBoolean("pref_dark_mode", paramBoolean);
    // apply() saves in the background, so the switch does not wait for disk.
    editor.apply();
    // Applies the chosen night mode
    androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode(paramBoolean ? 2 : -1);
  }
}
