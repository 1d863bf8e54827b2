/*
 * Collects a new passcode typed twice. Once both fields agree and are at least four characters
 * long, it sends the code to SecurityQuestionSetupActivity in the "PASSCODE" extra and closes.
 * onCreate applies a stored theme, wires the submit button, adds a watcher that warns about a
 * mismatch as the confirmation is typed, and tints the button. Users without the pro purchase who
 * have a network connection also get a banner ad.
 */
package com.jalromex.expensemanager.settings;

import android.content.Intent;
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

import com.google.android.gms.ads.AdRequest;

import ads.BannerAdListener;

import com.jalromex.expensemanager.R;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.data.AppConstants;
import app.data.AppUtils;

public class PasscodeSetupActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

	public EditText passcodeInput;
	public EditText confirmPasscodeInput;
	public TextView passcodeNotMatchText;
	public Button submitButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the inflated views use it. A stored
        // number outside 0 to 24 matches no branch, and the default theme stays.
        int colorType = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
        if (colorType == 0)     setTheme(R.style.AppThemeForAll);
        if (colorType == 1)     setTheme(R.style.AppThemeForAll1);
        if (colorType == 2)     setTheme(R.style.AppThemeForAll2);
        if (colorType == 3)     setTheme(R.style.AppThemeForAll3);
        if (colorType == 4)     setTheme(R.style.AppThemeForAll4);
        if (colorType == 5)     setTheme(R.style.AppThemeForAll5);
        if (colorType == 6)     setTheme(R.style.AppThemeForAll6);
        if (colorType == 7)     setTheme(R.style.AppThemeForAll7);
        if (colorType == 8)     setTheme(R.style.AppThemeForAll8);
        if (colorType == 9)     setTheme(R.style.AppThemeForAll9);
        if (colorType == 10)    setTheme(R.style.AppThemeForAll10);
        if (colorType == 11)    setTheme(R.style.AppThemeForAll11);
        if (colorType == 12)    setTheme(R.style.AppThemeForAll12);
        if (colorType == 13)    setTheme(R.style.AppThemeForAll13);
        if (colorType == 14)    setTheme(R.style.AppThemeForAll14);
        if (colorType == 15)    setTheme(R.style.AppThemeForAll15);
        if (colorType == 16)    setTheme(R.style.AppThemeForAll16);
        if (colorType == 17)    setTheme(R.style.AppThemeForAll17);
        if (colorType == 18)    setTheme(R.style.AppThemeForAll18);
        if (colorType == 19)    setTheme(R.style.AppThemeForAll19);
        if (colorType == 20)    setTheme(R.style.AppThemeForAll20);
        if (colorType == 21)    setTheme(R.style.AppThemeForAll21);
        if (colorType == 22)    setTheme(R.style.AppThemeForAll22);
        if (colorType == 23)    setTheme(R.style.AppThemeForAll23);
        if (colorType == 24)    setTheme(R.style.AppThemeForAll24);

		setContentView(R.layout.activity_passcode_setup);

		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setTitle(getString(R.string.strPasscode));

		TextView textViewTitle = findViewById(R.id.textViewTitle);
		textViewTitle.setText(getString(R.string.strSetupPasscode));

		TextView textViewInformation = findViewById(R.id.textViewInformation);
		// Builds the notice text by appending a space and the app name to the localized sentence.
		textViewInformation.setText(getString(R.string.strThisPasscodeIsRequiredToLaunchApp)
									.concat(" ")
									.concat(getString(R.string.app_name)));

        passcodeNotMatchText    = findViewById(R.id.textViewPasscodeNotMatch);
		passcodeInput           = findViewById(R.id.editTextPasscode);
		confirmPasscodeInput    = findViewById(R.id.editTextConfirmPasscode);
		submitButton            = findViewById(R.id.btnSubmit);
		submitButton.setOnClickListener(this);

		confirmPasscodeInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// The text is reset on every change because the submit handler may have replaced
				// it with the length message.
				passcodeNotMatchText.setText(getString(R.string.strPasscodeNotMatch));

				// Only a confirmation of exactly four characters is compared. Example: passcode
				// "1234" with confirm "1235" shows the warning; confirm "123" or "12345" hides it.
				if (s.length() == 4) {
					String passcode = passcodeInput.getText().toString();

					if (!passcode.equals(s.toString())) {
						passcodeNotMatchText.setVisibility(View.VISIBLE);
					} else {
						passcodeNotMatchText.setVisibility(View.INVISIBLE);
					}

				} else {
					passcodeNotMatchText.setVisibility(View.INVISIBLE);
				}

			}

		});

        int defaultThemeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        // Uses the same saved theme color as the lock screen's background, with colorPrimary as
        // the fallback.
        int buttonThemeColor = AppUtils.getIntPref(defaultThemeColor, this, "pref_app_theme_color");
        submitButton.setBackgroundColor(buttonThemeColor);

        // Check for network connection.
        if (AppUtils.isNetworkAvailable(this)) {
            // Ads appear only with a network connection and while "pref_pro_app_purchased" is
            // empty.
            if (AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(adRequestBuilder);
                AdView adView = findViewById(R.id.adView);
                adView.loadAd(adRequest);
                adView.setAdListener(new BannerAdListener(adView));
            }
        }

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// The action bar's up arrow just closes this screen without saving anything.
			case android.R.id.home:
				finish();
				return true;

		}

		return super.onOptionsItemSelected(item);

	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

			case R.id.btnSubmit:
				String passcodeString = passcodeInput.getText().toString();
				String confirmPasscodeString = confirmPasscodeInput.getText().toString();

				// Checks run in order: empty passcode, empty confirmation, passcode shorter than
				// four, then equality. Only the first failing check shows its message.
				if (passcodeString.equals("")) {
					shakeField(passcodeInput);
					passcodeNotMatchText.setText(getString(R.string.strPasscodeMustBe4CharactersLong));
					passcodeNotMatchText.setVisibility(View.VISIBLE);

				} else if (confirmPasscodeString.equals("")) {
					shakeField(confirmPasscodeInput);
					passcodeNotMatchText.setText(getString(R.string.strPasscodeMustBe4CharactersLong));
					passcodeNotMatchText.setVisibility(View.VISIBLE);

				} else {

					// Only the first field's length is checked here; because the two must be equal
					// to pass, the confirmation is also at least four characters.
					if (passcodeString.length() < 4) {
						passcodeNotMatchText.setText(getString(R.string.strPasscodeMustBe4CharactersLong));
						passcodeNotMatchText.setVisibility(View.VISIBLE);

					} else {
						if (passcodeString.equals(confirmPasscodeString)) {
							// The passcode is not stored here; it is handed on as the "PASSCODE"
							// extra, and this screen finishes.
							startActivity(new Intent(PasscodeSetupActivity.this, SecurityQuestionSetupActivity.class).putExtra("PASSCODE", passcodeString));
							finish();

						} else {
							shakeField(confirmPasscodeInput);
							passcodeNotMatchText.setText(getString(R.string.strPasscodeNotMatch));
							passcodeNotMatchText.setVisibility(View.VISIBLE);
						}

					}

				}

				break;

		}

	}

	/**
	 * Plays the shared shake animation on the field that failed validation.
	 */
	public final void shakeField(EditText editText) {

		Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		editText.startAnimation(shakeAnimation);

	}

}
