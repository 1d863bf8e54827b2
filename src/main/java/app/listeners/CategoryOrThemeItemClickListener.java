/*
 * Handles taps on one of two lists, chosen by kind: kind 0 opens the tapped category of a
 * CategoryManageActivity for editing, and any other kind applies the tapped theme colour in a
 * SettingsActivity. The owner must be the activity that matches kind, because each branch casts it
 * without a check.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import app.data.AppUtils;

import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.CategoryManageActivity;
import com.jalromex.expensemanager.SettingsActivity;

public final class CategoryOrThemeItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final int kind;
  
  public final androidx.appcompat.app.AppCompatActivity owner;
  
  public CategoryOrThemeItemClickListener(androidx.appcompat.app.AppCompatActivity owner, int kind)
  {
    this.kind = kind;
    this.owner = owner;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    switch (kind)
    {
    case 0: 
      {
        CategoryManageActivity activity = (CategoryManageActivity)owner;
        Intent intent = new Intent(activity, CategoryAddNewActivity.class);
        // The category goes to the editor as Gson JSON under CATEGORY_DATA. It is taken from
        // filteredCategories by position, so position must index the filtered list the adapter
        // shows.
        intent.putExtra("CATEGORY_DATA", new com.google.gson.Gson().toJson(activity.filteredCategories.get(position)));
        activity.startActivityForResult(intent, 1);
        return;
      }
    default: 
      {
        SettingsActivity activity = (SettingsActivity)owner;
        // All three colour values of the tapped theme are stored as int preferences, so they are
        // in place before recreate() below rebuilds the screen.
        AppUtils.putIntPref(activity.themeColors.get(position).getColorPrimary(), activity, "pref_app_theme_color");
        AppUtils.putIntPref(activity.themeColors.get(position).getColorPrimaryDark(), activity, "pref_app_theme_color_dark");
        AppUtils.putIntPref(activity.themeColors.get(position).getColorNumber(), activity, "pref_app_theme_color_number");
        // Theme entry 24 is the dark theme with its own primary colour
        if (position == 24)
        {
          // This overwrites the primary colour stored just above. Dark mode is also switched on,
          // under the same key that DarkModeSwitchListener writes.
          AppUtils.putIntPref(Color.parseColor("#EE534F"), activity, "pref_app_theme_color");
          SharedPreferences.Editor editor = activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit();
          editor.putBoolean("pref_dark_mode", true);
          editor.apply();
        }
        AppUtils.updateWidgets(activity);
        // The colour dialog is dismissed only if it exists and is showing, before recreate() tears
        // the activity down.
        Dialog dialog = activity.colorDialog;
        if (dialog != null && dialog.isShowing()) {
          activity.colorDialog.dismiss();
        }
        activity.recreate();
        return;
      }
    }
  }
}
