/*
 * Settings screen that applies the stored theme, shows rows for notifications, passcode, currency,
 * Dropbox backup, theme colour and outbound links, and keeps each row in step with the preferences
 * read and written through AppUtils. onCreate picks the theme style, inflates the layout and wires
 * every row to onClick. onResume then refreshes the rows that other screens can change while this
 * one is paused. onClick opens sub-screens, dialogs or external apps. onActivityResult records
 * accepted changes in settingsChanged, and onBackPressed reports them to the caller as the result
 * code. Dropbox linking starts in onClick, the credential is picked up and stored as JSON in
 * onResume, and SyncAccountTask then saves the account profile on a background thread.
 */
package com.jalromex.expensemanager;

import com.dropbox.core.android.Auth;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.data.AppConstants;
import app.data.AppUtils;

import app.listeners.CategoryOrThemeItemClickListener;
import app.listeners.DialogCancelListener;
import app.listeners.ImageChooserClickListener;
import app.listeners.OkDismissClickListener;

import androidx.core.content.ContextCompat;

import com.jalromex.expensemanager.datalist.AppThemeColorDataList;
import com.jalromex.expensemanager.settings.BackupAndRestoreActivity;
import com.jalromex.expensemanager.settings.CurrencyChangeActivity;
import com.jalromex.expensemanager.settings.PasscodeChangeActivity;
import com.jalromex.expensemanager.settings.PasscodeSetupActivity;
import com.jalromex.expensemanager.settings.SecurityQuestionChangeActivity;
import com.dropbox.core.android.AuthActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.dropbox.core.DbxRequestConfig;

import alerts.SecurityAlertOkListener;

import com.dropbox.core.http.StandardHttpRequestor;

import com.dropbox.core.json.JsonReadException;

import com.dropbox.core.oauth.DbxCredential;


import com.dropbox.core.v2.DbxClientV2;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SettingsActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    public SwitchCompat notificationSwitch, dropboxSwitch;
    public LinearLayout passcodeSetupLayout, passcodeChangeLayout, passcodeDisableLayout, securityQuestionLayout,
            importLayout, notificationTimeLayout;
    public View passcodeSetupDivider, passcodeChangeDivider, passcodeDisableDivider, importDivider, notificationTimeDivider;
    public Dialog colorDialog;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Set to true only when a request-code-1 screen returns RESULT_OK, and read by onBackPressed
     * to choose the result code, so it covers this visit only.
     */
    public boolean settingsChanged = false;
    public TextView notificationTimeText, currencyText;
    /**
     * Primary colour of the current theme, loaded in onCreate; the swatch adapter compares each
     * entry against it to decide where the check mark goes.
     */
    public int themeColor;
    /**
     * Empty until the theme dialog is opened, and replaced by a fresh 25-entry list on each open;
     * the adapter's count comes straight from its size.
     */
    public ArrayList<AppThemeColorDataList> themeColors = new ArrayList<>();
    /**
     * Built in onResume from the stored credential, set to null on unlink, and read by
     * SyncAccountTask on its worker thread.
     */
    public DbxClientV2 dropboxClient;

    /**
     * Loads the linked Dropbox account's profile into the preferences.
     */
    public final class SyncAccountTask extends AsyncTask<String, Void, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the AsyncTask worker thread because the Dropbox account lookups are network
         * calls that may not run on the main thread.
         */
        @Override
        public String doInBackground(String... strings) {
            // Any failure, such as a network error, is printed and swallowed, so the stored
            // profile prefs keep their previous values. The three puts come after all three
            // lookups, so the prefs are written only when every lookup succeeds.
            try {
                // Get current account info
                String userEmailID = dropboxClient.users.getCurrentAccount().email;
                // Each of these lines calls getCurrentAccount afresh rather than reusing one
                // result.
                String userDisplayName = dropboxClient.users.getCurrentAccount().name.displayName;
                String userProfilePhoto = dropboxClient.users.getCurrentAccount().profilePhotoUrl;
                // Save user profile in preferences
                AppUtils.putStringPref(SettingsActivity.this, "pref_user_email_id", userEmailID);
                AppUtils.putStringPref(SettingsActivity.this, "pref_user_name", userDisplayName);
                AppUtils.putStringPref(SettingsActivity.this, "pref_user_profile_photo", userProfilePhoto);

            } catch (Exception ex) {
                ex.printStackTrace();

            }
            // The result is always null, so onPostExecute has nothing to act on.
            return null;
        }

        @Override
        public void onPostExecute(String syncResult) {
            super.onPostExecute(syncResult);
        }
    }

    /**
     * Feeds the theme dialog's grid with one round swatch per themeColors entry. Because the count
     * is read live, the list must be filled before the grid asks for views.
     */
    public final BaseAdapter themeColorAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return themeColors.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomViewHolder holder;
            // A view is inflated only when the grid has none to recycle, and its holder is kept as
            // the view's tag so later binds skip the findViewById lookups.
            if (convertView == null) {
                holder = new CustomViewHolder();

                convertView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.dialog_app_color_list_items, parent, false);
                holder.colorSwatch = convertView.findViewById(R.id.viewColor1);
                holder.checkMark = convertView.findViewById(R.id.ImageViewColor1);
                convertView.setTag(holder);
            } else {
                holder = (CustomViewHolder) convertView.getTag();
            }
            // The tint and the visibility below are set on every bind, because a recycled view
            // still carries the state of the swatch it last showed.
            holder.checkMark.setColorFilter(ContextCompat.getColor(SettingsActivity.this, android.R.color.white));
            holder.colorSwatch.setImageDrawable(new ColorDrawable(themeColors.get(position).getColorPrimary()));
            // Only swatches whose primary colour equals themeColor show the check mark. If two
            // entries shared a primary value, both would be marked.
            if (themeColors.get(position).getColorPrimary() == themeColor) {
                holder.checkMark.setVisibility(View.VISIBLE);
            } else {
                holder.checkMark.setVisibility(View.GONE);
            }
            return convertView;
        }

        // Caches the swatch and the check-mark view of one grid cell.
        final class CustomViewHolder {
            CircleImageView colorSwatch;
            ImageView checkMark;
        }
    };

    /**
     * The theme must be chosen before setContentView, because views take their theme attributes
     * when they are inflated.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored theme number defaults to 0, so a fresh install gets AppThemeForAll.
        int appThemeColorNumber = AppUtils.getIntPref(0, SettingsActivity.this, "pref_app_theme_color_number");
        // Each number from 0 to 24 maps to its own style. A stored number outside that range
        // matches no branch and leaves the activity's declared theme in place.
        if (appThemeColorNumber == 0) {
            setTheme(R.style.AppThemeForAll);
        }
        if (appThemeColorNumber == 1) {
            setTheme(R.style.AppThemeForAll1);
        }
        if (appThemeColorNumber == 2) {
            setTheme(R.style.AppThemeForAll2);
        }
        if (appThemeColorNumber == 3) {
            setTheme(R.style.AppThemeForAll3);
        }
        if (appThemeColorNumber == 4) {
            setTheme(R.style.AppThemeForAll4);
        }
        if (appThemeColorNumber == 5) {
            setTheme(R.style.AppThemeForAll5);
        }
        if (appThemeColorNumber == 6) {
            setTheme(R.style.AppThemeForAll6);
        }
        if (appThemeColorNumber == 7) {
            setTheme(R.style.AppThemeForAll7);
        }
        if (appThemeColorNumber == 8) {
            setTheme(R.style.AppThemeForAll8);
        }
        if (appThemeColorNumber == 9) {
            setTheme(R.style.AppThemeForAll9);
        }
        if (appThemeColorNumber == 10) {
            setTheme(R.style.AppThemeForAll10);
        }
        if (appThemeColorNumber == 11) {
            setTheme(R.style.AppThemeForAll11);
        }
        if (appThemeColorNumber == 12) {
            setTheme(R.style.AppThemeForAll12);
        }
        if (appThemeColorNumber == 13) {
            setTheme(R.style.AppThemeForAll13);
        }
        if (appThemeColorNumber == 14) {
            setTheme(R.style.AppThemeForAll14);
        }
        if (appThemeColorNumber == 15) {
            setTheme(R.style.AppThemeForAll15);
        }
        if (appThemeColorNumber == 16) {
            setTheme(R.style.AppThemeForAll16);
        }
        if (appThemeColorNumber == 17) {
            setTheme(R.style.AppThemeForAll17);
        }
        if (appThemeColorNumber == 18) {
            setTheme(R.style.AppThemeForAll18);
        }
        if (appThemeColorNumber == 19) {
            setTheme(R.style.AppThemeForAll19);
        }
        if (appThemeColorNumber == 20) {
            setTheme(R.style.AppThemeForAll20);
        }
        if (appThemeColorNumber == 21) {
            setTheme(R.style.AppThemeForAll21);
        }
        if (appThemeColorNumber == 22) {
            setTheme(R.style.AppThemeForAll22);
        }
        if (appThemeColorNumber == 23) {
            setTheme(R.style.AppThemeForAll23);
        }
        if (appThemeColorNumber == 24) {
            setTheme(R.style.AppThemeForAll24);
        }
        setContentView(R.layout.activity_settings);
        // The action bar may be absent depending on the theme. When it exists, its up arrow is
        // routed through onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.strSettings));

        TextView idTextViewVersion = findViewById(R.id.textViewAppVersion);
        idTextViewVersion.setText("1.3.3");

        LinearLayout appTheme = findViewById(R.id.layAppTheme);
        LinearLayout rateApp = findViewById(R.id.layRateApp);
        LinearLayout shareApp = findViewById(R.id.layShareApp);
        LinearLayout moreApps = findViewById(R.id.layMoreApps);
        LinearLayout feedback = findViewById(R.id.layFeedback);
        LinearLayout privacyPolicy = findViewById(R.id.layPrivacyPolicy);
        LinearLayout aboutApp = findViewById(R.id.layAbout);
        LinearLayout layLanguage = findViewById(R.id.layLanguage);
        // Every row shares this activity as its listener, and onClick tells the rows apart by view
        // id.
        appTheme.setOnClickListener(this);
        rateApp.setOnClickListener(this);
        shareApp.setOnClickListener(this);
        moreApps.setOnClickListener(this);
        feedback.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
        aboutApp.setOnClickListener(this);
        layLanguage.setOnClickListener(this);

        LinearLayout notificationOnOffLayout = findViewById(R.id.layNotificationOnOff);
        notificationTimeLayout = findViewById(R.id.layNotificationTime);
        notificationTimeDivider = findViewById(R.id.viewNotificationTime);
        notificationOnOffLayout.setOnClickListener(this);
        notificationTimeLayout.setOnClickListener(this);
        notificationTimeText = findViewById(R.id.textViewNotificationTime);
        notificationSwitch = findViewById(R.id.switchNotification);
        // An unset preference counts as "on", so the notification time row is visible by default.
        if (AppUtils.getStringPref(SettingsActivity.this, "pref_notification_visibility", "on").equals("on")) {
            notificationSwitch.setChecked(true);
            notificationTimeLayout.setVisibility(View.VISIBLE);
            notificationTimeDivider.setVisibility(View.VISIBLE);
        } else {
            notificationSwitch.setChecked(false);
            notificationTimeLayout.setVisibility(View.GONE);
            notificationTimeDivider.setVisibility(View.GONE);
        }
        // The default "08:00 PM" has the same "hh:mm a" shape that the time picker in onClick
        // parses and writes back.
        notificationTimeText.setText(AppUtils.getStringPref(SettingsActivity.this, "pref_notification_time", "08:00 PM"));

        // Only the lookups happen here. Passcode row visibility is set in onResume, because the
        // passcode screens change the passcode pref while this activity is paused.
        passcodeSetupLayout = findViewById(R.id.layPasscodeSetup);
        passcodeChangeLayout = findViewById(R.id.layPasscodeChange);
        passcodeDisableLayout = findViewById(R.id.layPasscodeDisable);
        securityQuestionLayout = findViewById(R.id.laySecurityQuestionChange);
        importLayout = findViewById(R.id.layImport);
        LinearLayout dropboxBackup = findViewById(R.id.layDropboxBackup);
        LinearLayout changeCurrency = findViewById(R.id.layChangeDefaultCurrency);

        passcodeSetupLayout.setOnClickListener(this);
        passcodeChangeLayout.setOnClickListener(this);
        passcodeDisableLayout.setOnClickListener(this);
        securityQuestionLayout.setOnClickListener(this);
        importLayout.setOnClickListener(this);
        dropboxBackup.setOnClickListener(this);
        changeCurrency.setOnClickListener(this);

        passcodeSetupDivider = findViewById(R.id.viewPasscodeSetup);
        passcodeChangeDivider = findViewById(R.id.viewPasscodeChange);
        passcodeDisableDivider = findViewById(R.id.viewPasscodeDisable);
        importDivider = findViewById(R.id.viewImport);

        // Its checked state is set in onResume from the stored credential, not here.
        dropboxSwitch = findViewById(R.id.switchDropboxBackup);
        currencyText = findViewById(R.id.textViewCurrencyText);

        // Defaults to colorPrimary, which is also the first entry (number 0) in the theme dialog's
        // list.
        themeColor = AppUtils.getIntPref(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary), SettingsActivity.this, "pref_app_theme_color");
    }

    /**
     * Runs after onCreate and again whenever a sub-screen or the Dropbox sign-in returns, so the
     * currency, passcode and Dropbox rows always match the prefs at that moment.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Shows the text the currency screen stored through onActivityResult, falling back to the
        // US dollar entry.
        currencyText.setText(AppUtils.getStringPref(SettingsActivity.this, "pref_currency_text", "USD - United States Dollar - $"));
        // An empty passcode pref means none is set. In that case only the setup row is shown, and
        // change, disable and security question rows are hidden; once a passcode exists, the
        // reverse holds.
        if (AppUtils.getStringPref(SettingsActivity.this, "pref_passcode", "").equals("")) {
            passcodeSetupLayout.setVisibility(View.VISIBLE);
            passcodeChangeLayout.setVisibility(View.GONE);
            passcodeSetupDivider.setVisibility(View.GONE);
            passcodeDisableLayout.setVisibility(View.GONE);
            passcodeChangeDivider.setVisibility(View.GONE);
            securityQuestionLayout.setVisibility(View.GONE);
            passcodeDisableDivider.setVisibility(View.GONE);
        } else {
            passcodeSetupLayout.setVisibility(View.GONE);
            passcodeSetupDivider.setVisibility(View.GONE);
            passcodeChangeLayout.setVisibility(View.VISIBLE);
            passcodeDisableLayout.setVisibility(View.VISIBLE);
            passcodeChangeDivider.setVisibility(View.VISIBLE);
            securityQuestionLayout.setVisibility(View.VISIBLE);
            passcodeDisableDivider.setVisibility(View.VISIBLE);
        }
        // A credential from a finished authentication is copied from Auth into
        // preferences here. This happens only while the preference is empty, so a stored
        // credential is never overwritten by this step.
        if (AppUtils.getStringPref(SettingsActivity.this, "pref_dropbox_credential", "").equals("")) {
            if (Auth.getCredential() != null) {
                String dropboxTokenAccessFirst = Auth.getCredential().toString();
                AppUtils.putStringPref(this, "pref_dropbox_credential", dropboxTokenAccessFirst);
            }
        }
        // The pref is read again because the block above may have just filled it.
        String dropboxTokenAccess = AppUtils.getStringPref(SettingsActivity.this, "pref_dropbox_credential", "");
        if (!dropboxTokenAccess.equals("")) {
            try {
                // The stored string is the credential's JSON form, read back with
                // DbxCredential.JSON_READER. A malformed value is printed and skipped, leaving
                // dropboxClient as it was, while the switch below still shows linked because it
                // tests only the pref.
                DbxCredential dropboxCredential = DbxCredential.JSON_READER.readFully(dropboxTokenAccess);
                StandardHttpRequestor requestConfig = new StandardHttpRequestor(StandardHttpRequestor.defaultOptions());
                DbxRequestConfig session = new DbxRequestConfig("YOUR_DROPBOX_APP_KEY", requestConfig);
                // A new client is built, and a new profile sync started, on every resume that
                // finds a stored credential.
                dropboxClient = new DbxClientV2(session, dropboxCredential);
                new SettingsActivity.SyncAccountTask().execute();
            } catch (JsonReadException e) {
                e.printStackTrace();
            }

        }
        // "Linked" means only that the credential pref is non-empty. The backup and restore row
        // and its divider are shown just in that case.
        boolean isDropboxLinked = !AppUtils.getStringPref(SettingsActivity.this, "pref_dropbox_credential", "").equals("");
        dropboxSwitch.setChecked(isDropboxLinked);
        importLayout.setVisibility(isDropboxLinked ? View.VISIBLE : View.GONE);
        importDivider.setVisibility(isDropboxLinked ? View.VISIBLE : View.GONE);

    }

    /**
     * Request code 1 is shared by the backup and restore screen and the currency screen, so a
     * RESULT_OK from either one marks the settings as changed.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                settingsChanged = true;
                // Only the currency screen returns these; every screen reads the chosen currency from the prefs
                if (data.hasExtra("CURRENCY_SYMBOL")) {
                    AppUtils.putStringPref(this, "pref_currency_symbol", data.getStringExtra("CURRENCY_SYMBOL"));
                    AppUtils.putStringPref(this, "pref_currency_text", data.getStringExtra("CURRENCY_SYMBOL_TEXT"));
                    // The widgets are refreshed only after both currency prefs are written, so
                    // they read the new symbol.
                    AppUtils.updateWidgets(this);
                }
            }
        }
    }

    /**
     * The caller sees RESULT_OK if any sub-screen returned OK during this visit, otherwise
     * RESULT_CANCELED. The empty intent carries no data, and setResult must come before finish for
     * the result to be delivered.
     */
    @Override
    public final void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(settingsChanged ? RESULT_OK : RESULT_CANCELED, returnIntent);
        finish();
        super.onBackPressed();
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so the result code is set the same way as
     * with the back key.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the clicked row's id. The language row has a case but does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent;
        switch (id) {
            // The passcode screens are started without a result; their changes show up through the
            // passcode pref when onResume runs again.
            case R.id.layPasscodeSetup:
                intent = new Intent(this, PasscodeSetupActivity.class);
                startActivity(intent);
                break;

            case R.id.layPasscodeChange:
                intent = new Intent(this, PasscodeChangeActivity.class);
                startActivity(intent);
                break;

            // Asks for confirmation first. No closes through DialogCancelListener, and Yes is
            // handed to ImageChooserClickListener, built with this activity and 1.
            case R.id.layPasscodeDisable:
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                String alertTitle = getString(R.string.strAlert);
                alertDialog.setTitle(alertTitle);
                alertDialog.setMessage(getString(R.string.strAreYouSureYouWantToDisablePasscode));
                alertDialog.setNegativeButton(getString(R.string.strNo), new DialogCancelListener());
                alertDialog.setPositiveButton(getString(R.string.strYes), new ImageChooserClickListener(this, 1));
                alertDialog.show();
                break;

            case R.id.laySecurityQuestionChange:
                intent = new Intent(this, SecurityQuestionChangeActivity.class);
                startActivity(intent);
                break;

            case R.id.layShareApp:
                // Share App
                String extraText = getString(R.string.app_name) + ", Manage your Expenses & plan your monthly budget!\n" +
                        "Download URL: " + "https://play.google.com/store/apps/details?id=" + getPackageName();
                // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app
                // every time.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, extraText);
                Intent shareIntent = Intent.createChooser(share, "Share Via");
                startActivity(shareIntent);
                break;

            case R.id.layRateApp:
                Intent rateApp;
                try {
                    rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                    startActivity(rateApp);
                } catch (ActivityNotFoundException e) {
                    // Google Play is not installed; get the app listing url
                    rateApp = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                    startActivity(rateApp);
                }
                break;

            case R.id.layMoreApps:
                try {
                    // via play store intent
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
                            + getString(R.string.strDeveloperPublisherAccount))));
                } catch (ActivityNotFoundException anfe) {
                    // unable to find market app
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id="
                            + getString(R.string.strDeveloperPublisherAccount))));
                }
                break;

            case R.id.layFeedback:
                // ACTION_SENDTO with a bare "mailto:" URI limits the handlers to email apps. The
                // recipient comes from a string resource, and the subject includes the app name
                // and package.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.strSupportEmailID)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Mail to " + getString(R.string.app_name) + " (" + getPackageName() + ")");
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(emailIntent);
                break;

            case R.id.layAppTheme:
                // A new dialog is built on each tap and kept in colorDialog.
                colorDialog = new Dialog(this);
                colorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                colorDialog.setContentView(R.layout.dialog_app_color);
                final GridView gridView;
                gridView = colorDialog.findViewById(R.id.gridViewAppColor);
                // The list is rebuilt from colour resources on every open. Each entry holds
                // primary, dark and background colours plus a number from 0 to 24, the same range
                // onCreate maps to theme styles.
                themeColors = new ArrayList<>();
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground), 0));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary1), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark1), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground1), 1));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary2), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark2), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground2), 2));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary3), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark3), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground3), 3));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary4), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark4), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground4), 4));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary5), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark5), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground5), 5));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary6), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark6), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground6), 6));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary7), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark7), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground7), 7));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary8), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark8), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground8), 8));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary9), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark9), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground9), 9));

                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary10), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark10), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground10), 10));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary11), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark11), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground11), 11));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary12), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark12), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground12), 12));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary13), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark13), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground13), 13));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary14), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark14), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground14), 14));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary15), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark15), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground15), 15));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary16), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark16), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground16), 16));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary17), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark17), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground17), 17));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary18), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark18), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground18), 18));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary19), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark19), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground19), 19));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary20), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark20), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground20), 20));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary21), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark21), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground21), 21));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary22), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark22), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground22), 22));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary23), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark23), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground23), 23));
                themeColors.add(new AppThemeColorDataList(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary24), ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimaryDark24), ContextCompat.getColor(SettingsActivity.this, R.color.colorBackground24), 24));

                // The shared adapter is attached only after the list is filled. Taps on a swatch
                // go to CategoryOrThemeItemClickListener, built with this activity and 1.
                gridView.setAdapter(themeColorAdapter);
                gridView.setOnItemClickListener(new CategoryOrThemeItemClickListener(this, 1));
                colorDialog.show();
                break;

            case R.id.layImport:
                // Backup and restore needs a connection. It is started with request code 1, so an
                // OK result marks the settings as changed in onActivityResult.
                if (AppUtils.isNetworkAvailable(SettingsActivity.this)) {
                    intent = new Intent(this, BackupAndRestoreActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    AppUtils.showAlert(SettingsActivity.this, this.getResources().getString(R.string.strInternetAppearsToBeOffline));
                }
                break;

            case R.id.layLanguage:
                break;

            case R.id.layNotificationOnOff:
                // The row flips the stored "on"/"off" value that onCreate reads, and the time row
                // shows only while it is on.
                boolean notificationsOn = !notificationSwitch.isChecked();
                AppUtils.putStringPref(this, "pref_notification_visibility", notificationsOn ? "on" : "off");
                notificationSwitch.setChecked(notificationsOn);
                notificationTimeLayout.setVisibility(notificationsOn ? View.VISIBLE : View.GONE);
                notificationTimeDivider.setVisibility(notificationsOn ? View.VISIBLE : View.GONE);
                break;

            case R.id.layNotificationTime:
                // The picker opens on the stored time and stores the new one in the same
                // "08:00 PM" form.
                final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                final Calendar time = Calendar.getInstance();
                // Example: "08:00 PM" parses to HOUR_OF_DAY 20 and MINUTE 0. The date part of the
                // parsed value is irrelevant, because only the time is ever formatted.
                time.setTime(timeFormat.parse(notificationTimeText.getText().toString(), new ParsePosition(0)));
                // The false argument gives a 12-hour picker. Choosing hour 7, minute 5 stores
                // "07:05 AM", and hour 19 stores "07:05 PM". Locale.ENGLISH keeps the AM/PM text
                // the same on every device, so the stored value always parses again.
                new TimePickerDialog(this, (picker, hourOfDay, minute) -> {
                    time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    time.set(Calendar.MINUTE, minute);
                    AppUtils.putStringPref(this, "pref_notification_time", timeFormat.format(time.getTime()));
                    notificationTimeText.setText(timeFormat.format(time.getTime()));
                }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), false).show();
                break;

            case R.id.layAbout:
                // The about dialog shows the same version text as the settings screen, and its OK
                // label dismisses it through OkDismissClickListener.
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_about);
                TextView idTextViewVersion = dialog.findViewById(R.id.textViewAppVersion);
                idTextViewVersion.setText("1.3.3");
                TextView btnOk = dialog.findViewById(R.id.textViewOK);
                btnOk.setOnClickListener(new OkDismissClickListener(dialog));
                dialog.show();
                break;

            case R.id.layPrivacyPolicy:
                String url = "https://docs.example/privacy-policy";
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                break;

            case R.id.layChangeDefaultCurrency:
                // Uses request code 1; onActivityResult copies the returned symbol extras into the
                // currency prefs and refreshes the widgets.
                intent = new Intent(this, CurrencyChangeActivity.class);
                startActivityForResult(intent, 1);
                break;

            case R.id.layDropboxBackup:
                // The switch's current state decides the action: checked unlinks, unchecked starts
                // linking. The switch itself only changes here on unlink, or later in onResume.
                if (dropboxSwitch.isChecked()) {
                    // Unlink the already link dropbox account
                    dropboxSwitch.setChecked(false);
                    // With the pref empty, the next onResume shows the switch off and hides the
                    // backup and restore row.
                    dropboxClient = null;
                    AppUtils.putStringPref(SettingsActivity.this, "pref_dropbox_credential", "");
                    // The last sign-in's result goes too, so onResume does not link it again.
                    AuthActivity.result = null;
                    dropboxSwitch.setChecked(false);
                    importLayout.setVisibility(View.GONE);
                    importDivider.setVisibility(View.GONE);
                } else {
                    // Linking needs a connection; offline, only an alert is shown and nothing else
                    // changes.
                    if (AppUtils.isNetworkAvailable(SettingsActivity.this)) {
                        String scope = null;
                        StandardHttpRequestor requestConfig = new StandardHttpRequestor(StandardHttpRequestor.defaultOptions());
                        DbxRequestConfig session = new DbxRequestConfig("YOUR_DROPBOX_APP_KEY", requestConfig);
                        List<String> scopes = Arrays.asList(new String[]{""});
                        // Make sure this app alone handles the Dropbox auth callback scheme
                        Intent schemeIntent = new Intent(Intent.ACTION_VIEW);
                        schemeIntent.setData(Uri.parse("db-YOUR_DROPBOX_APP_KEY://1/connect"));
                        // Lists every activity on the device that can open the Dropbox callback
                        // URI, so the checks below can require exactly one handler inside this
                        // package.
                        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(schemeIntent, 0);
                        // With no handler registered, the IllegalStateException propagates out of
                        // onClick.
                        if (activities == null || activities.size() == 0) {
                            throw new IllegalStateException("URI scheme in your app's manifest is not set up correctly. You should have a "
                                    + AuthActivity.class.getName() + " with the scheme: db-YOUR_DROPBOX_APP_KEY");
                        }
                        boolean canAuthenticate = true;
                        // With more than one handler, an alert is shown and canAuthenticate
                        // becomes false. The break below then leaves the switch and prefs
                        // untouched.
                        if (activities.size() > 1) {
                            AlertDialog.Builder securityAlert = new AlertDialog.Builder(this);
                            securityAlert.setTitle("Security alert");
                            securityAlert.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.");
                            securityAlert.setPositiveButton("OK", new SecurityAlertOkListener());
                            securityAlert.show();
                            canAuthenticate = false;
                        } else {
                            // With exactly one handler, it must belong to this app's own package;
                            // otherwise an IllegalStateException is thrown.
                            ResolveInfo resolveInfo = activities.get(0);
                            if (resolveInfo == null || resolveInfo.activityInfo == null
                                    || !getPackageName().equals(resolveInfo.activityInfo.packageName)) {
                                throw new IllegalStateException("There must be a " + AuthActivity.class.getName()
                                        + " within your app's package registered for your URI scheme (db-YOUR_DROPBOX_APP_KEY). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it.");
                            }
                        }
                        if (!canAuthenticate) {
                            break;
                        }
                        if (scopes != null) {
                            // Join the requested scopes with spaces
                            StringBuilder scopeBuilder = new StringBuilder();
                            // The count puts a space only between items, so ["a", "b"] becomes "a
                            // b" and a single item gets no space.
                            int count = 0;
                            for (String scopeItem : scopes) {
                                if (count > 0) {
                                    scopeBuilder.append(" ");
                                }
                                scopeBuilder.append(scopeItem);
                                count++;
                            }
                            scope = scopeBuilder.toString();
                        }
                        AuthActivity.c("YOUR_DROPBOX_APP_KEY", "1", 2, session, scope);
                        // After sign-in in AuthActivity, this activity resumes and onResume copies
                        // Auth.getCredential() into the credential pref, which then turns the
                        // switch on.
                        startActivity(new Intent(this, AuthActivity.class));
                    } else {
                        AppUtils.showAlert(SettingsActivity.this, this.getResources().getString(R.string.strInternetAppearsToBeOffline));
                    }
                }
                break;
        }
    }
}
