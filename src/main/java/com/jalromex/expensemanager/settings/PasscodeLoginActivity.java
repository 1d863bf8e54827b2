/*
 * Shows a numeric keypad lock screen that compares the typed digits with the passcode saved in
 * preferences and opens MainActivity when they match. onCreate binds the views, makes this
 * activity the click listener for the ten key layouts and the menu icon, styles the labels, loads
 * the background and, for users without the pro purchase, a banner ad. Each key tap appends that
 * key's label text to enteredPasscode, shows it and calls checkPasscode. checkPasscode either
 * launches the main screen or, on a wrong entry of full length, shakes the dots and schedules
 * ResetInputRunnable; updateCircles then shows the entry length on four circle buttons.
 */
package com.jalromex.expensemanager.settings;

import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;

import com.google.android.gms.ads.AdRequest;

import ads.BannerAdListener;
import callbacks.ResetInputRunnable;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.data.AppConstants;
import app.data.AppUtils;

import app.listeners.BillingPurchaseListener;


public class PasscodeLoginActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    /**
     * Four indicator circles; updateCircles enables the first N of them, where N is the number of
     * digits typed so far.
     */
    public Button circleButton1;
    public Button circleButton2;
    public Button circleButton3;
    public Button circleButton4;
    /**
     * Filled from the "pref_passcode" preference in onCreate and only read after that; its length
     * decides when a wrong entry counts as complete.
     */
    public String storedPasscode = "";
    public ImageView menuIcon;
    public TextView keyOneLabel;
    public TextView keyTwoLabel;
    public TextView keyThreeLabel;
    public TextView keyFourLabel;
    public TextView keyFiveLabel;
    public TextView keySixLabel;
    public TextView keySevenLabel;
    public TextView keyEightLabel;
    public TextView keyNineLabel;
    public TextView keyZeroLabel;
    public TextView unlockLabel;
    public TextView passcodeDisplay;
    public LinearLayout keyOneLayout;
    public LinearLayout keyTwoLayout;
    public LinearLayout keyThreeLayout;
    public LinearLayout keyFourLayout;
    public LinearLayout keyFiveLayout;
    public LinearLayout keySixLayout;
    public LinearLayout keySevenLayout;
    public LinearLayout keyEightLayout;
    public LinearLayout keyNineLayout;
    public LinearLayout keyZeroLayout;
    public LinearLayout dotRowLayout;
    public LinearLayout circleDotLayout;
    /**
     * Digits typed so far, built by appending key label text in onClick; checkPasscode compares it
     * with storedPasscode after every tap.
     */
    public String enteredPasscode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_passcode);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        // Lets the window extend past the screen decorations, so the background image can fill the
        // whole display.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                             WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        Typeface boldFont    = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

        dotRowLayout    = findViewById(R.id.linearLayout1);
        circleDotLayout = findViewById(R.id.layCircleDot);
        passcodeDisplay = findViewById(R.id.textView1);
        menuIcon        = findViewById(R.id.textViewMenu);
        menuIcon.setOnClickListener(this);

        // An empty default means no stored passcode; checkPasscode only runs after a digit has
        // been added, so a non-empty entry never matches an empty stored value.
        storedPasscode  = AppUtils.getStringPref(this, "pref_passcode", "");
        circleButton1   = findViewById(R.id.buttonCircle1);
        circleButton2   = findViewById(R.id.buttonCircle2);
        circleButton3   = findViewById(R.id.buttonCircle3);
        circleButton4   = findViewById(R.id.buttonCircle4);
        keyOneLabel     = findViewById(R.id.Button01);
        keyTwoLabel     = findViewById(R.id.Button02);
        keyThreeLabel   = findViewById(R.id.Button03);
        keyFourLabel    = findViewById(R.id.Button04);
        keyFiveLabel    = findViewById(R.id.Button05);
        keySixLabel     = findViewById(R.id.Button06);
        keySevenLabel   = findViewById(R.id.Button07);
        keyEightLabel   = findViewById(R.id.Button08);
        keyNineLabel    = findViewById(R.id.Button09);
        keyZeroLabel    = findViewById(R.id.Button10);
        keyOneLayout    = findViewById(R.id.layOne);
        keyTwoLayout    = findViewById(R.id.layTwo);
        keyThreeLayout  = findViewById(R.id.layThree);
        keyFourLayout   = findViewById(R.id.layFour);
        keyFiveLayout   = findViewById(R.id.layFive);
        keySixLayout    = findViewById(R.id.laySix);
        keySevenLayout  = findViewById(R.id.laySeven);
        keyEightLayout  = findViewById(R.id.layEight);
        keyNineLayout   = findViewById(R.id.layNine);
        keyZeroLayout   = findViewById(R.id.layZero);
        keyOneLayout.setOnClickListener(this);
        keyTwoLayout.setOnClickListener(this);
        keyThreeLayout.setOnClickListener(this);
        keyFourLayout.setOnClickListener(this);
        keyFiveLayout.setOnClickListener(this);
        keySixLayout.setOnClickListener(this);
        keySevenLayout.setOnClickListener(this);
        keyEightLayout.setOnClickListener(this);
        keyNineLayout.setOnClickListener(this);
        keyZeroLayout.setOnClickListener(this);
        keyOneLabel.setTypeface(regularFont);
        keyTwoLabel.setTypeface(regularFont);
        keyThreeLabel.setTypeface(regularFont);
        keyFourLabel.setTypeface(regularFont);
        keyFiveLabel.setTypeface(regularFont);
        keySixLabel.setTypeface(regularFont);
        keySevenLabel.setTypeface(regularFont);
        keyEightLabel.setTypeface(regularFont);
        keyNineLabel.setTypeface(regularFont);
        keyZeroLabel.setTypeface(regularFont);
        unlockLabel     = findViewById(R.id.textViewPasscodeToUnlock);
        unlockLabel.setTypeface(boldFont);

        // Called again from onRequestPermissionsResult once permission is granted, so it must be
        // safe to run more than once.
        loadBackground();

        // Resize the layout on low-density screens.
        float scale = getResources().getDisplayMetrics().density;

        // Example: a device at DENSITY_HIGH with density 1.5 gets a keypad area of
        // (int)(245*1.5)=367 by (int)(290*1.5)=435 pixels; denser screens keep the size from the
        // layout.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (metrics.densityDpi <= DisplayMetrics.DENSITY_HIGH) {
            ViewGroup.LayoutParams params = dotRowLayout.getLayoutParams();
            params.width = (int) (245 * scale);
            params.height = (int) (290 * scale);
            dotRowLayout.setLayoutParams(params);

        }

        // Check for network connection.
        if (AppUtils.isNetworkAvailable(this)) {
            // Ads load only when the network is available and the "pref_pro_app_purchased"
            // preference is still empty.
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
    public final void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {

        // The menu icon and all ten key layouts share this single handler, which dispatches on the
        // view id.
        switch (view.getId()) {
            case R.id.textViewMenu:
                PopupMenu popupMenu = new PopupMenu(this, menuIcon);
                popupMenu.getMenuInflater().inflate(R.menu.menu_forgot_password, popupMenu.getMenu());
                // Menu item clicks from the popup are handled by BillingPurchaseListener, which
                // receives this activity.
                popupMenu.setOnMenuItemClickListener(new BillingPurchaseListener(this));

                // Show the popup; it cannot be shown without an anchor view.
                popupMenu.show();

                break;
            case R.id.layOne:
                // The digit comes from the key's label text, not from the id, so the value a key
                // enters is whatever that label shows.
                enteredPasscode += keyOneLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layTwo:
                enteredPasscode += keyTwoLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layThree:
                enteredPasscode += keyThreeLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layFour:
                enteredPasscode += keyFourLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layFive:
                enteredPasscode += keyFiveLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.laySix:
                enteredPasscode += keySixLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.laySeven:
                enteredPasscode += keySevenLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layEight:
                enteredPasscode += keyEightLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layNine:
                enteredPasscode += keyNineLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            case R.id.layZero:
                enteredPasscode += keyZeroLabel.getText().toString();
                passcodeDisplay.setText(enteredPasscode);
                checkPasscode();

                break;
            default:
                break;

        }

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 101 is the only one handled. A granted first result reloads the background;
        // a denied or empty result shows a short toast.
        switch (requestCode) {
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadBackground();
                } else {
                    Toast.makeText(this, getString(R.string.strPermissionDenied), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void checkPasscode() {

        // A match starts MainActivity and finishes this activity, so the lock screen is not left
        // on the back stack.
        if (enteredPasscode.equals(storedPasscode)) {
            setKeysClickable(true);
            passcodeDisplay.setVisibility(View.INVISIBLE);
            unlockLabel.setVisibility(View.VISIBLE);
            unlockLabel.setText(getString(R.string.strLoading));
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (enteredPasscode.length() == storedPasscode.length()) {
            Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
            circleDotLayout.startAnimation(shakeAnimation);
            setKeysClickable(false);
            new Handler().postDelayed(new ResetInputRunnable(this), 500);
        }

        // Runs on every path, so the circles always match the current length of enteredPasscode.
        updateCircles();

    }

    /**
     * Sets every key layout at once; passing false blocks further taps during the 500 ms reset
     * delay.
     */
    public final void setKeysClickable(boolean value) {

        keyOneLayout.setClickable(value);
        keyTwoLayout.setClickable(value);
        keyThreeLayout.setClickable(value);
        keyFourLayout.setClickable(value);
        keyFiveLayout.setClickable(value);
        keySixLayout.setClickable(value);
        keySevenLayout.setClickable(value);
        keyEightLayout.setClickable(value);
        keyNineLayout.setClickable(value);
        keyZeroLayout.setClickable(value);
        keyOneLayout.setClickable(value);

    }

    /**
     * Stacks a theme color and the device wallpaper on one ImageView. Any exception is caught and
     * printed, so a failed wallpaper read still leaves the color set earlier.
     */
    public final void loadBackground() {

        try {
            ImageView imageViewBackground = findViewById(R.id.imageViewBackground);
            imageViewBackground.setVisibility(View.VISIBLE);
            int defaultThemeColor      = ContextCompat.getColor(this, R.color.colorPrimary);
            // Falls back to colorPrimary when no theme color has been saved.
            int backgroundThemeColor    = AppUtils.getIntPref(defaultThemeColor, this, "pref_app_theme_color");
            imageViewBackground.setBackgroundColor(backgroundThemeColor);

            // The wallpaper is set as the image above the background color, so it covers the color
            // whenever it loads.
            Drawable wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
            imageViewBackground.setImageDrawable(wallpaperDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * All four circles are reset first, and then only the first N are enabled. Example: "12"
     * enables circles 1 and 2. A length of 0 or more than 4 leaves them all disabled.
     */
    public final void updateCircles() {

        circleButton1.setEnabled(false);
        circleButton2.setEnabled(false);
        circleButton3.setEnabled(false);
        circleButton4.setEnabled(false);
        if (enteredPasscode.length() == 1) {
            circleButton1.setEnabled(true);
        } else if (enteredPasscode.length() == 2) {
            circleButton1.setEnabled(true);
            circleButton2.setEnabled(true);
        } else if (enteredPasscode.length() == 3) {
            circleButton1.setEnabled(true);
            circleButton2.setEnabled(true);
            circleButton3.setEnabled(true);
        } else if (enteredPasscode.length() == 4) {
            circleButton1.setEnabled(true);
            circleButton2.setEnabled(true);
            circleButton3.setEnabled(true);
            circleButton4.setEnabled(true);
        }

    }

}
