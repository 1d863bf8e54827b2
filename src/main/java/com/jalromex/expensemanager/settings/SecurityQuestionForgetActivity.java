/*
 * Lets a user who forgot the passcode reveal it by answering the stored security question.
 * onCreate applies the saved theme, shows the stored question in a non-focusable field and wires
 * the submit button. onClick compares the typed answer with pref_answer, ignoring letter case, and
 * shows a dialog with either the stored pref_passcode or a mismatch message. The screen stays open
 * after a mismatch so the user can try again. Ads load only when the device is online and no
 * purchase receipt is stored.
 */
package com.jalromex.expensemanager.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.R;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.DateOptionDialogListener;

import ui.CancelClickListener;
import ads.BannerAdListener;

import app.data.AppConstants;
import app.data.AppUtils;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

public class SecurityQuestionForgetActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    /**
     * Default theme index passed to getIntPref when no theme preference exists.
     */
    public static final int INITIAL_VALUE = 0;

    /**
     * These are kept as fields because onClick needs them; the question view stays a local because
     * it is only filled once, in onCreate.
     */
    public Button submitButton;
    public EditText answerInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView. Indices 0 to 24 each pick one style, and
        // any other value leaves the declared theme.
        int theme = AppUtils.getIntPref(INITIAL_VALUE, SecurityQuestionForgetActivity.this, "pref_app_theme_color_number");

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

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.strSecurityQuestion));

        TextView title = findViewById(R.id.textViewTitle);
        // The layout and title text are shared with the change screen, so the heading here reads
        // as changing the question.
        title.setText(getString(R.string.strChangeSecurityQuestion));

        EditText questionInput = findViewById(R.id.editTextQuestion);
        answerInput = findViewById(R.id.editTextAnswer);

        questionInput.setText(AppUtils.getStringPref(SecurityQuestionForgetActivity.this, "pref_question", ""));
        // Not focusable, so the stored question is shown read-only and only the answer can be
        // typed.
        questionInput.setFocusable(false);

        submitButton = findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(this);



        //UI

        int defaultColor = ContextCompat.getColor(SecurityQuestionForgetActivity.this, R.color.colorPrimary);
        // The submit button takes the saved theme colour, or colorPrimary when none is saved.
        int themeColor = AppUtils.getIntPref(defaultColor, SecurityQuestionForgetActivity.this, "pref_app_theme_color");

        submitButton.setBackgroundColor(themeColor);


        //Ads

        if (AppUtils.isNetworkAvailable(SecurityQuestionForgetActivity.this)) {
            // An empty default means no receipt is stored, which is the only case where the banner
            // is requested.
            String savedReceipt = AppUtils.getStringPref(SecurityQuestionForgetActivity.this, "pref_pro_app_purchased", "");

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
        // The up arrow finishes the activity, and returning true consumes the event.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnSubmit) {
            // Both sides are lowercased before equals, so e.g. a typed Rex matches a stored rex;
            // spaces are not trimmed, so rex followed by a trailing space would not match.
            String answerInputString = answerInput.getText().toString().toLowerCase();

            if (answerInputString.equals(AppUtils.getStringPref(SecurityQuestionForgetActivity.this, "pref_answer", "").toLowerCase())) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecurityQuestionForgetActivity.this);
                // Dialog title and message
                alertDialog.setTitle(getString(R.string.strPasscode));
                // The dialog message is the stored passcode, or empty text if none was saved.
                alertDialog.setMessage(AppUtils.getStringPref(SecurityQuestionForgetActivity.this, "pref_passcode", ""));
                alertDialog.setPositiveButton(getString(R.string.strOK), new DateOptionDialogListener(SecurityQuestionForgetActivity.this, 1));
                alertDialog.show();

                //Hide the keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                if (imm != null) {
                    imm.hideSoftInputFromWindow(answerInput.getWindowToken(), 0);
                }

            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SecurityQuestionForgetActivity.this);
                // Dialog title and message
                alertDialog.setTitle(getString(R.string.strPasscode));
                alertDialog.setMessage(getString(R.string.strAnswerNotMatchPleaseTryAgain));
                // On a mismatch only a dialog appears; the activity stays open and the typed
                // answer remains for another attempt.
                alertDialog.setNegativeButton(getString(R.string.strOK), new CancelClickListener());
                alertDialog.show();
            }
        }

    }
}
