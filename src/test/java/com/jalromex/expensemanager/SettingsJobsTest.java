/*
 * Robolectric tests for the Settings screen and the preferences it writes. setUp runs AsyncTasks
 * inline, clears AppUtils.dateRange and builds a fully set-up MainActivity, which the tests share
 * through mainController and main. openSettings clicks the drawer's settings row, checks the
 * request code and builds SettingsActivity from the captured intent, keeping that intent so a
 * result can later be fed back to main. Tests read values back through AppUtils getters or the
 * "sharedpreferences" file. tearDown resets the process-wide night mode that the dark-mode tests
 * change.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalromex.expensemanager.settings.CurrencyChangeActivity;
import com.jalromex.expensemanager.widget.MyWidgetProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Calendar;

import app.budget.TransactionsFragment;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Kept so tests can pause, resume or save main's state; after a recreation its get() returns a
     * new instance, while main still points at the first one.
     */
    private ActivityController<MainActivity> mainController;
    private MainActivity main;
    /**
     * Set only by openSettings; k4 hands it back to main as the request that produced Settings'
     * result.
     */
    private Intent settingsIntent;

    @Before
    public void setUp() {
        // Background work runs on the calling thread, and its results still reach the UI through
        // the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.dateRange = null;
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
    }

    @After
    public void tearDown() {
        // The default night mode is static and outlives the activity, so without this reset a test
        // that turns dark mode on would leak into the next one.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private String pref(String key) {
        // Returns null when the key was never written.
        return AppUtils.getStringPref(main, key, null);
    }

    // Opens Settings from the drawer as the user does
    private ActivityController<SettingsActivity> openSettings() {
        main.findViewById(R.id.laySettings).performClick();
        // Robolectric records the request instead of starting Settings; the next three lines check
        // it, keep it and build the screen from it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        settingsIntent = started.intent;
        return Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void k1SettingsOpensFromTheDrawerAndReturnsNoChangeWhenNothingChanged() {
        SettingsActivity settings = openSettings().get();
        assertEquals("Settings", settings.getTitle().toString());
        assertEquals("1.3.3", text(settings, R.id.textViewAppVersion));
        // With no currency chosen yet, the screen shows the default USD text.
        assertEquals("USD - United States Dollar - $", text(settings, R.id.textViewCurrencyText));
        // No passcode is set, so only the setup row shows and the change row stays hidden.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layPasscodeSetup).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.layPasscodeChange).getVisibility());
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Leaving without any change gives RESULT_CANCELED; k4 shows RESULT_OK once the currency
        // changed.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }

    @Test
    public void k2ThemeColourIsStoredAndTheScreensTakeIt() {
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.layAppTheme).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridViewAppColor);
        // The dialog offers 25 swatches, at positions 0 to 24.
        assertEquals(25, grid.getAdapter().getCount());
        // Picking position 5 must store the number 5 together with the primary and dark colours of
        // the matching colorPrimary5 and colorPrimaryDark5 resources.
        grid.performItemClick(null, 5, 0);
        // The recreation in the new theme is posted, so the looper is drained before checking it.
        ShadowLooper.idleMainLooper();
        int color5 = ContextCompat.getColor(settings, R.color.colorPrimary5);
        assertEquals(5, AppUtils.getIntPref(-1, settings, "pref_app_theme_color_number"));
        assertEquals(color5, AppUtils.getIntPref(-1, settings, "pref_app_theme_color"));
        assertEquals(ContextCompat.getColor(settings, R.color.colorPrimaryDark5), AppUtils.getIntPref(-1, settings, "pref_app_theme_color_dark"));
        assertFalse(dialog.isShowing());
        // Settings was recreated in the new theme
        assertNotSame(settings, controller.get());
        TypedValue value = new TypedValue();
        // Read from the recreated instance: its theme's colorPrimary must resolve to swatch 5's
        // colour.
        controller.get().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        assertEquals(color5, value.data);
        // The main screen recreates itself in the new theme when it comes back
        mainController.pause().resume();
        ShadowLooper.idleMainLooper();
        // Main picks up the stored theme on resume and recreates, so the controller now holds a
        // new instance.
        assertNotSame(main, mainController.get());
        mainController.get().getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        assertEquals(color5, value.data);
    }

    @Test
    public void k2TheLastSwatchAlsoTurnsOnDarkMode() {
        SettingsActivity settings = openSettings().get();
        settings.findViewById(R.id.layAppTheme).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewAppColor)).performItemClick(null, 24, 0);
        assertEquals(24, AppUtils.getIntPref(-1, settings, "pref_app_theme_color_number"));
        // The stored colour is compared with a fixed parsed value, not with a resource.
        assertEquals(Color.parseColor("#EE534F"), AppUtils.getIntPref(-1, settings, "pref_app_theme_color"));
        assertTrue(settings.getSharedPreferences("sharedpreferences", 0).getBoolean("pref_dark_mode", false));
        // dark mode stays on when the main screen is recreated from its saved state
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        Bundle saved = new Bundle();
        mainController.saveInstanceState(saved);
        // The restored instance goes only through create, start and restore, without resume, so
        // the switch state must come from the stored preference.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).create(saved).start().restoreInstanceState(saved).get();
        assertTrue(settings.getSharedPreferences("sharedpreferences", 0).getBoolean("pref_dark_mode", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The drawer switch in the restored screen reflects the stored flag.
        assertTrue(((SwitchCompat) again.findViewById(R.id.switchDarkMode)).isChecked());
    }

    @Test
    public void k3DarkModeTogglesFromTheDrawer() {
        SwitchCompat darkMode = main.findViewById(R.id.switchDarkMode);
        // No dark-mode preference exists yet, so the switch starts unchecked.
        assertFalse(darkMode.isChecked());
        darkMode.performClick();
        assertTrue(main.getSharedPreferences("sharedpreferences", 0).getBoolean("pref_dark_mode", false));
        // Turning the switch on stores the flag and forces MODE_NIGHT_YES.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        darkMode.performClick();
        assertFalse(main.getSharedPreferences("sharedpreferences", 0).getBoolean("pref_dark_mode", true));
        // Turning it off returns to following the system, not to MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void k4TheChosenCurrencyShowsOnTheOtherScreens() {
        Calendar today = Calendar.getInstance();
        // A 12.5 expense dated now, which the widget and the transactions tab must later show in
        // the new currency.
        new ExpenseDatabase(main).insertTransaction(0, 0, 4, 1, 3, -1, "12.5", "Petrol",
                String.valueOf(today.getTimeInMillis()), "", String.valueOf(today.getTimeInMillis()));
        // The widget exists only in the shadow AppWidgetManager; insertWidget records its id so
        // the app's widget updates can find it.
        int widget = shadowOf(AppWidgetManager.getInstance(main)).createWidget(MyWidgetProvider.class, R.layout.widget_layout_2);
        new ExpenseDatabase(main).insertWidget(widget, 3, 1);
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        settings.findViewById(R.id.layChangeDefaultCurrency).performClick();
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        // Built from the captured request, so its result can be delivered back to Settings by
        // hand.
        CurrencyChangeActivity currency = Robolectric.buildActivity(CurrencyChangeActivity.class, started.intent).setup().get();
        ListView list = currency.findViewById(R.id.listView1);
        int euro = -1;
        // Finds the list position of "EUR"; if several rows match, the last one wins.
        for (int i = 0; i < currency.currencies.size(); i++)
            if (currency.currencies.get(i).getName().equals("EUR")) euro = i;
        list.performItemClick(null, euro, 0);
        // Saving finishes the currency screen with a result that carries the choice.
        shadowOf(currency).clickMenuItem(R.id.action_save);
        assertTrue(currency.isFinishing());

        // Robolectric does not route results between activities, so the currency screen's code and
        // intent are handed to Settings directly.
        shadowOf(settings).receiveResult(started.intent, shadowOf(currency).getResultCode(), shadowOf(currency).getResultIntent());
        assertEquals("€", pref("pref_currency_symbol"));
        assertEquals("EUR - Euro - €", pref("pref_currency_text"));
        // Handling the result also refreshes the widget, whose expense text now carries the new
        // symbol.
        assertEquals("€12.5", ((TextView) shadowOf(AppWidgetManager.getInstance(main)).getViewFor(widget).findViewById(R.id.textViewExpense)).getText().toString());
        // A pause and resume must leave the currency row showing the new text.
        controller.pause().resume();
        assertEquals("EUR - Euro - €", text(settings, R.id.textViewCurrencyText));

        settings.onBackPressed();
        // After a change, back reports RESULT_OK, unlike k1.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        // Main reloads on the result; draining the looper lets that finish before the tab is read.
        ShadowLooper.idleMainLooper();
        TransactionsFragment transactions = (TransactionsFragment) ((FragmentPagerAdapter)
                ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter()).getItem(1);
        // Row 0 is the Petrol expense, now shown with the euro symbol.
        assertEquals("€12.5", ((TextView) transactions.adapter.getView(0, null, transactions.listView)
                .findViewById(R.id.textViewAmount)).getText().toString());
    }

    @Test
    public void k5TheDailyReminderTurnsOffAndItsTimeIsPicked() {
        SettingsActivity settings = openSettings().get();
        // With no stored time, the screen shows 08:00 PM.
        assertEquals("08:00 PM", text(settings, R.id.textViewNotificationTime));
        settings.findViewById(R.id.layNotificationTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 30);
        // Confirming 7:30 stores the time as zero-padded 12-hour text, "07:30 AM", and shows the
        // same text.
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        assertEquals("07:30 AM", pref("pref_notification_time"));
        assertEquals("07:30 AM", text(settings, R.id.textViewNotificationTime));
        settings.findViewById(R.id.layNotificationOnOff).performClick();
        // Tapping the on/off row switches the reminder off, unchecks the switch and hides the time
        // row.
        assertEquals("off", pref("pref_notification_visibility"));
        assertFalse(settings.notificationSwitch.isChecked());
        assertEquals(View.GONE, settings.notificationTimeLayout.getVisibility());
        // A second tap switches it back on and shows the time row again.
        settings.findViewById(R.id.layNotificationOnOff).performClick();
        assertEquals("on", pref("pref_notification_visibility"));
        assertEquals(View.VISIBLE, settings.notificationTimeLayout.getVisibility());
    }

    @Test
    public void k7AboutShowsTheVersion() {
        SettingsActivity settings = openSettings().get();
        settings.findViewById(R.id.layAbout).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        // The About dialog shows the same version text as the Settings row in k1.
        assertEquals("1.3.3", ((TextView) about.findViewById(R.id.textViewAppVersion)).getText().toString());
        about.findViewById(R.id.textViewOK).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void k8PrivacyPolicyOpensInTheBrowser() {
        SettingsActivity settings = openSettings().get();
        settings.findViewById(R.id.layPrivacyPolicy).performClick();
        // Recorded rather than launched, so the test only checks the intent's action and data.
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://docs.example/privacy-policy", view.getDataString());
    }
}
