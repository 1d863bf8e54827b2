/*
 * Lets the user set a new passcode by typing it twice and saves it to the "pref_passcode"
 * preference. onCreate applies the theme, wires the inputs and the submit button, and attaches a
 * watcher to the confirmation field that shows a mismatch hint as soon as four characters are
 * entered. onClick runs the checks in a fixed order and writes the preference only when all of
 * them pass. Both the watcher and onClick write to errorText, so each overwrites the message and
 * visibility the other left. NavigationActivity sends the app to the login screen whenever this
 * preference is non-empty.
 */
package com.jalromex.expensemanager.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalromex.expensemanager.R;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppConstants;
import app.data.AppUtils;

import ads.BannerAdListener;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

/**
 * This activity manages the passcode change feature.
 */
public class PasscodeChangeActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    // Define instances and variables
    public EditText passcodeInput;
    /**
     * The views are looked up in onCreate and shared by the watcher and onClick, so onCreate must
     * run before either is used.
     */
    public EditText confirmInput;
    public TextView errorText;
    public Button submitButton;


    /**
     * Set up theme, passcode inputs and ads
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme has to be applied before setContentView to take effect; a stored value outside
        // 0 to 24 leaves the manifest theme in place.
        int appThemeColor = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
        if (appThemeColor == 0)  setTheme(R.style.AppThemeForAll);
        if (appThemeColor == 1)  setTheme(R.style.AppThemeForAll1);
        if (appThemeColor == 2)  setTheme(R.style.AppThemeForAll2);
        if (appThemeColor == 3)  setTheme(R.style.AppThemeForAll3);
        if (appThemeColor == 4)  setTheme(R.style.AppThemeForAll4);
        if (appThemeColor == 5)  setTheme(R.style.AppThemeForAll5);
        if (appThemeColor == 6)  setTheme(R.style.AppThemeForAll6);
        if (appThemeColor == 7)  setTheme(R.style.AppThemeForAll7);
        if (appThemeColor == 8)  setTheme(R.style.AppThemeForAll8);
        if (appThemeColor == 9)  setTheme(R.style.AppThemeForAll9);
        if (appThemeColor == 10)  setTheme(R.style.AppThemeForAll10);
        if (appThemeColor == 11)  setTheme(R.style.AppThemeForAll11);
        if (appThemeColor == 12)  setTheme(R.style.AppThemeForAll12);
        if (appThemeColor == 13)  setTheme(R.style.AppThemeForAll13);
        if (appThemeColor == 14)  setTheme(R.style.AppThemeForAll14);
        if (appThemeColor == 15)  setTheme(R.style.AppThemeForAll15);
        if (appThemeColor == 16)  setTheme(R.style.AppThemeForAll16);
        if (appThemeColor == 17)  setTheme(R.style.AppThemeForAll17);
        if (appThemeColor == 18)  setTheme(R.style.AppThemeForAll18);
        if (appThemeColor == 19)  setTheme(R.style.AppThemeForAll19);
        if (appThemeColor == 20)  setTheme(R.style.AppThemeForAll20);
        if (appThemeColor == 21)  setTheme(R.style.AppThemeForAll21);
        if (appThemeColor == 22)  setTheme(R.style.AppThemeForAll22);
        if (appThemeColor == 23)  setTheme(R.style.AppThemeForAll23);
        if (appThemeColor == 24)  setTheme(R.style.AppThemeForAll24);

        setContentView(R.layout.activity_passcode_setup);


        // Show back button in toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        // Set action bar title
        setTitle(getString(R.string.strPasscode));


        // Set custom label
        TextView label = findViewById(R.id.textViewTitle);
        label.setText(getString(R.string.strChangePasscode));

        // The information line joins the requirement text and the app name with a space.
        String information = getString(R.string.strThisPasscodeIsRequiredToLaunchApp) + " " + getString(R.string.app_name);
        label = findViewById(R.id.textViewInformation);
        label.setText(information);

        errorText = findViewById(R.id.textViewPasscodeNotMatch);
        passcodeInput = findViewById(R.id.editTextPasscode);
        confirmInput = findViewById(R.id.editTextConfirmPasscode);
        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);


        // Monitor input
        confirmInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The message is reset to the mismatch text on every change, which replaces any
                // length message set by onClick.
                errorText.setText(getString(R.string.strPasscodeNotMatch));
                // The hint is judged only at exactly four characters; at any other length it is
                // hidden. For example, with "1234" in the first field, typing "1235" shows it and
                // typing "1234" hides it.
                if (s.length() == 4) {
                    if (!passcodeInput.getText().toString().equals(s.toString())) {

                        errorText.setVisibility(View.VISIBLE);
                    } else {
                        errorText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    errorText.setVisibility(View.INVISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });



        // Get theme color
        int color = ContextCompat.getColor(this, R.color.colorPrimary);
        // The stored theme color wins; colorPrimary is used only when no preference exists.
        color = AppUtils.getIntPref(color, this, "pref_app_theme_color");
        submitButton.setBackgroundColor(color);



        // Call ad if not premium user
        if (AppUtils.isNetworkAvailable(this)) {

            // Check if user is premium
            String proAppPurchased = AppUtils.getStringPref(this, "pref_pro_app_purchased", "");
            // An empty purchase flag means no premium purchase, so the banner is loaded only then,
            // and only when a network is available.
            if (proAppPurchased.equals("")) {

                // Create request for ad banner
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(builder);

                // Load ad banner
                final AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(adRequest);

                mAdView.setAdListener(new BannerAdListener(mAdView));
            }
        }

    }


    /**
     * This method shows shake effect.
     */
    public final void shakeView(EditText input) {

        // Show shake
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        // Plays the shake animation resource on the given field to point at the input that failed.
        input.startAnimation(shake);
    }


    /**
     * Validates the inputs and saves the passcode.
     */
    public void onClick(View v) {

        // Check button id
        if (v.getId() == R.id.btnSubmit) {

                // Get input text
                String passcode = passcodeInput.getText().toString();
                String confirmPasscode = confirmInput.getText().toString();

                // The checks run in order and stop at the first failure: empty passcode, empty
                // confirmation, passcode shorter than four characters, then mismatch.
                if (passcode.equals("")) {
                    shakeView(passcodeInput);
                    errorText.setText(getString(R.string.strPasscodeMustBe4CharactersLong));
                    errorText.setVisibility(View.VISIBLE);
                } else if (confirmPasscode.equals("")) {
                    shakeView(confirmInput);
                    errorText.setText(getString(R.string.strPasscodeMustBe4CharactersLong));
                    errorText.setVisibility(View.VISIBLE);
                } else if (passcode.length() < 4) {
                    // Too short is the only failure that does not shake a field.
                    errorText.setText(getString(R.string.strPasscodeMustBe4CharactersLong));
                    errorText.setVisibility(View.VISIBLE);
                } else if (!passcode.equals(confirmPasscode)) {
                    shakeView(confirmInput);
                    errorText.setText(getString(R.string.strPasscodeNotMatch));
                    errorText.setVisibility(View.VISIBLE);
                } else {

                    // Save my passcode
                    AppUtils.putStringPref(this, "pref_passcode", passcode);


                    // Close the activity
                    finish();      // close this activity and return to previous activity (if there is any)


                }
        }
    }

    /**
     ******************************** OPTIONS MENU ******************************************
     */

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) { // Press Back icon
            // The back arrow closes the screen without saving, so the passcode stored before is
            // kept.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
