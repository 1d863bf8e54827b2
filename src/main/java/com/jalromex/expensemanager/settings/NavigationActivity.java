/*
 * Works as a launcher step: it applies the night mode preference, then opens either the main
 * screen or the passcode login and finishes itself, so it does not stay on the back stack. The
 * passcode check reads the same preference that PasscodeChangeActivity writes.
 */
package com.jalromex.expensemanager.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.data.AppConstants;
import app.data.AppUtils;

/**
 * This activity manages navigation to the start screen.
 */
public class NavigationActivity extends AppCompatActivity implements AppConstants {


    /**
     * Apply night mode and open the start screen
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_navigation);

        SharedPreferences sharedPref = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        // A true flag forces night mode; false follows the system setting.
        int darkMode = sharedPref.getBoolean("pref_dark_mode", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        AppCompatDelegate.setDefaultNightMode(darkMode);




        // Check for passcode
        Intent intent;
        String passcode = AppUtils.getStringPref(this, "pref_passcode", "");     // check for passcode or not
        // An empty stored passcode means none was ever set, so the login screen is skipped.
        if (passcode.equals("")) {

            // If no passcode, launch main activity
            intent = new Intent(this, MainActivity.class);
        } else {

            // Passcode was set, so launch passcode activity
            intent = new Intent(this, PasscodeLoginActivity.class);
        }

        startActivity(intent);
        // Finishing right after starting the next screen means back from there does not return to
        // this blank step.
        finish();



    }

}
