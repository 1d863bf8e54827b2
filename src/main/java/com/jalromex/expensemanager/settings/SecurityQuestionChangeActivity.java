/*
 * Lets the user edit the stored security question and answer. onCreate applies the saved theme,
 * fills both fields from preferences and adds watchers that show a blank-field error as the user
 * types. onClick validates both fields and, only when neither is empty, writes them back under
 * pref_question and pref_answer and closes the screen. The fields are assigned in onCreate and
 * read in onClick, so onClick relies on onCreate having run first. Ads load only when the device
 * is online and no purchase receipt is stored.
 */
package com.jalromex.expensemanager.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalromex.expensemanager.R;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import ads.BannerAdListener;

import app.data.AppConstants;
import app.data.AppUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

/**
 * Uses the same activity_security_question layout as the setup and forget screens, and implements
 * View.OnClickListener so the submit button is routed to onClick.
 */
public class SecurityQuestionChangeActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    /**
     * Input fields and their error labels, assigned in onCreate and read by the text watchers and
     * by onClick.
     */
    public EditText questionInput;
    public EditText answerInput;
    public Button submitButton;
    public TextView questionErrorView;
    public TextView answerErrorView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the chosen theme index, defaulting to 0; setTheme has to run before setContentView
        // so the inflated views pick up the style. Each index from 0 to 24 maps to one style, e.g.
        // 3 to AppThemeForAll3; any other value matches no branch and the activity keeps its
        // declared theme.
        int theme = AppUtils.getIntPref(0, SecurityQuestionChangeActivity.this, "pref_app_theme_color_number");

        if (theme == 0) {
            setTheme(R.style.AppThemeForAll);
        }

        if (theme == 1) {
            setTheme(R.style.AppThemeForAll1);
        }

        if (theme == 2) {
            setTheme(R.style.AppThemeForAll2);
        }

        if (theme == 3) {
            setTheme(R.style.AppThemeForAll3);
        }

        if (theme == 4) {
            setTheme(R.style.AppThemeForAll4);
        }

        if (theme == 5) {
            setTheme(R.style.AppThemeForAll5);
        }

        if (theme == 6) {
            setTheme(R.style.AppThemeForAll6);
        }

        if (theme == 7) {
            setTheme(R.style.AppThemeForAll7);
        }

        if (theme == 8) {
            setTheme(R.style.AppThemeForAll8);
        }

        if (theme == 9) {
            setTheme(R.style.AppThemeForAll9);
        }

        if (theme == 10) {
            setTheme(R.style.AppThemeForAll10);
        }

        if (theme == 11) {
            setTheme(R.style.AppThemeForAll11);
        }

        if (theme == 12) {
            setTheme(R.style.AppThemeForAll12);
        }

        if (theme == 13) {
            setTheme(R.style.AppThemeForAll13);
        }

        if (theme == 14) {
            setTheme(R.style.AppThemeForAll14);
        }

        if (theme == 15) {
            setTheme(R.style.AppThemeForAll15);
        }

        if (theme == 16) {
            setTheme(R.style.AppThemeForAll16);
        }

        if (theme == 17) {
            setTheme(R.style.AppThemeForAll17);
        }

        if (theme == 18) {
            setTheme(R.style.AppThemeForAll18);
        }

        if (theme == 19) {
            setTheme(R.style.AppThemeForAll19);
        }

        if (theme == 20) {
            setTheme(R.style.AppThemeForAll20);
        }

        if (theme == 21) {
            setTheme(R.style.AppThemeForAll21);
        }

        if (theme == 22) {
            setTheme(R.style.AppThemeForAll22);
        }

        if (theme == 23) {
            setTheme(R.style.AppThemeForAll23);
        }

        if (theme == 24) {
            setTheme(R.style.AppThemeForAll24);
        }

        setContentView(R.layout.activity_security_question);

        // The action bar can be absent under a theme without one, hence the null check before
        // enabling the up arrow handled in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.strSecurityQuestion));

        TextView title = findViewById(R.id.textViewTitle);
        title.setText(getString(R.string.strChangeSecurityQuestion));

        questionInput = findViewById(R.id.editTextQuestion);
        answerInput = findViewById(R.id.editTextAnswer);

        // Prefills with the saved values, or empty text when none are stored; this runs before the
        // watchers are added, so the initial fill does not toggle the error labels.
        questionInput.setText(AppUtils.getStringPref(SecurityQuestionChangeActivity.this, "pref_question", ""));
        answerInput.setText(AppUtils.getStringPref(SecurityQuestionChangeActivity.this, "pref_answer", ""));

        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);

        questionErrorView = findViewById(R.id.textViewQuestionMustNotBeBlank);
        answerErrorView = findViewById(R.id.textViewAnswerMustNotBeBlank);

        questionInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Shows the error whenever the field becomes empty, e.g. after deleting the last
                // character, and hides it again once any character is typed; INVISIBLE keeps the
                // label's space so the layout does not shift.
                if (s.length() == 0) {
                    questionErrorView.setVisibility(View.VISIBLE);
                } else {
                    questionErrorView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        answerInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() == 0) {
                    answerErrorView.setVisibility(View.VISIBLE);
                } else {
                    answerErrorView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //UI

        int defaultColor = ContextCompat.getColor(SecurityQuestionChangeActivity.this, R.color.colorPrimary);
        // The button colour comes from the saved theme colour, falling back to colorPrimary when
        // none is stored.
        int themeColor = AppUtils.getIntPref(defaultColor, SecurityQuestionChangeActivity.this, "pref_app_theme_color");

        submitButton.setBackgroundColor(themeColor);


        //Ads

        if (AppUtils.isNetworkAvailable(SecurityQuestionChangeActivity.this)) {
            // Ads are requested only when online and no purchase receipt is saved, meaning the
            // lookup returns its empty default.
            String savedReceipt = AppUtils.getStringPref(SecurityQuestionChangeActivity.this, "pref_pro_app_purchased", "");

            if (savedReceipt.equals("")) {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(adRequestBuilder);
                AdView adView = findViewById(R.id.adView);
                adView.loadAd(adRequest);
                adView.setAdListener(new BannerAdListener(adView));
            }
        }

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The up arrow enabled in onCreate closes this screen, and returning true marks the item
        // as handled; other items go to the superclass.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnSubmit) {
            String questionInputString = questionInput.getText().toString();
            String answerInputString = answerInput.getText().toString();

            // The question is checked before the answer, so if both are blank only the question
            // shakes and shows its error, and the user fixes one field per tap.
            if (questionInputString.equals("")) {
                questionInput.startAnimation(AnimationUtils.loadAnimation(SecurityQuestionChangeActivity.this, R.anim.shake));
                questionErrorView.setVisibility(View.VISIBLE);
            } else if (answerInputString.equals("")) {
                answerInput.startAnimation(AnimationUtils.loadAnimation(SecurityQuestionChangeActivity.this, R.anim.shake));
                answerErrorView.setVisibility(View.VISIBLE);
            } else {
                // Both values are stored exactly as typed, case included; the forget screen
                // lowercases both sides when comparing, so case does not matter there.
                AppUtils.putStringPref(SecurityQuestionChangeActivity.this, "pref_question", questionInputString);
                AppUtils.putStringPref(SecurityQuestionChangeActivity.this, "pref_answer", answerInputString);

                finish();
            }
        }

    }
}
