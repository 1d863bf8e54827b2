/*
 * Runs the screen for adding a new spending category or editing an existing one: a name, a monthly
 * budget and an icon picked from a grid. onCreate applies the saved theme, switches to edit mode
 * when the launching intent carries extras, builds the icon catalogue, then either prefills the
 * form or picks a random icon, draws the preview and wires the listeners. The public fields hold
 * the shared form state, which the inner adapter and the listener objects handed this activity can
 * reach. Back and the toolbar Up arrow both go through onBackPressed, which asks for confirmation
 * only after a text field was edited.
 */
package com.jalromex.expensemanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.TwoDecimalsKeyListener;
import app.listeners.CategoryAddVisibleTask;
import app.listeners.EmptyDialogClickListener;
import app.listeners.ImageChooserClickListener;
import app.listeners.ListItemActionClickListener;
import app.listeners.ListItemClickListener;

import com.jalromex.expensemanager.datalist.CategoryDataList;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Random;

/**
 * Activity behind the category form. Every public field below is reachable by any object that is
 * handed this activity, so renaming or narrowing one can affect code outside this class.
 */
public class CategoryAddNewActivity extends AppCompatActivity implements AppConstants {

    /**
     * Icon catalogue that loadCategoryIcons fills. A grid position is an index into this list, and
     * the random pick in add mode also indexes it. The adapter reads this field on every call, so
     * replacing the list is seen on the next bind.
     */
    public ArrayList<CategoryDataList> categories = new ArrayList<>();

    /**
     * Budget field. Typed input goes through TwoDecimalsKeyListener, edit mode prefills it from
     * the stored budget, and any change sets hasChanges.
     */
    public EditText budgetInput;
    /**
     * Name field. Edit mode prefills it from the stored category, and any change sets hasChanges.
     */
    public EditText nameInput;
    /**
     * Name of the chosen icon. It starts empty and onCreate always sets it before the first
     * preview or grid bind. The preview colors and drawable come from it, and the grid highlights
     * every catalogue entry whose name equals it.
     */
    public String selectedIconName = "";
    /**
     * Starts false and, in this class, is set to true only by the two text watchers and never back
     * to false. When it is true, back shows the quit dialog instead of closing at once.
     */
    public boolean hasChanges = false;
    /**
     * Non-null only in edit mode. It is rebuilt from the JSON string in the intent extra, and its
     * name, budget and icon name seed the form.
     */
    public CategoryDataList editingCategory;
    /**
     * Created with the activity. Being an inner class, it reads categories, selectedIconName and
     * themeColor from this instance whenever it binds a cell.
     */
    public final IconAdapter adapter = new IconAdapter();
    /**
     * Preview background circle, tinted with the color derived from selectedIconName.
     */
    public ImageView iconCircle;
    /**
     * Preview icon image, showing the drawable for selectedIconName with a white tint.
     */
    public ImageView iconImage;
    /**
     * Assigned only when the banner is requested; otherwise it stays null.
     */
    public AdView adView;
    /**
     * Database helper created once in onCreate for this activity.
     */
    public ExpenseDatabase dbHelper;
    /**
     * Primary color from preferences, with the resource colorPrimary as the fallback. It tints the
     * save button and the background of the highlighted grid cell.
     */
    public int themeColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the activity is set up before theming and layout.
        super.onCreate(savedInstanceState);

        //LOAD SELECTED THEME
        int themeNumber = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
        // The stored theme number defaults to 0, and each value from 0 to 24 selects the matching
        // style; for example 7 applies AppThemeForAll7. Any other number matches no branch, so
        // setTheme is never called and the activity keeps its declared theme. The theme must be
        // set before setContentView, or the inflated views would not use it.
        if (themeNumber == 0) {
            setTheme(R.style.AppThemeForAll);
        }
        if (themeNumber == 1) {
            setTheme(R.style.AppThemeForAll1);
        }
        if (themeNumber == 2) {
            setTheme(R.style.AppThemeForAll2);
        }
        if (themeNumber == 3) {
            setTheme(R.style.AppThemeForAll3);
        }
        if (themeNumber == 4) {
            setTheme(R.style.AppThemeForAll4);
        }
        if (themeNumber == 5) {
            setTheme(R.style.AppThemeForAll5);
        }
        if (themeNumber == 6) {
            setTheme(R.style.AppThemeForAll6);
        }
        if (themeNumber == 7) {
            setTheme(R.style.AppThemeForAll7);
        }
        if (themeNumber == 8) {
            setTheme(R.style.AppThemeForAll8);
        }
        if (themeNumber == 9) {
            setTheme(R.style.AppThemeForAll9);
        }
        if (themeNumber == 10) {
            setTheme(R.style.AppThemeForAll10);
        }
        if (themeNumber == 11) {
            setTheme(R.style.AppThemeForAll11);
        }
        if (themeNumber == 12) {
            setTheme(R.style.AppThemeForAll12);
        }
        if (themeNumber == 13) {
            setTheme(R.style.AppThemeForAll13);
        }
        if (themeNumber == 14) {
            setTheme(R.style.AppThemeForAll14);
        }
        if (themeNumber == 15) {
            setTheme(R.style.AppThemeForAll15);
        }
        if (themeNumber == 16) {
            setTheme(R.style.AppThemeForAll16);
        }
        if (themeNumber == 17) {
            setTheme(R.style.AppThemeForAll17);
        }
        if (themeNumber == 18) {
            setTheme(R.style.AppThemeForAll18);
        }
        if (themeNumber == 19) {
            setTheme(R.style.AppThemeForAll19);
        }
        if (themeNumber == 20) {
            setTheme(R.style.AppThemeForAll20);
        }
        if (themeNumber == 21) {
            setTheme(R.style.AppThemeForAll21);
        }
        if (themeNumber == 22) {
            setTheme(R.style.AppThemeForAll22);
        }
        if (themeNumber == 23) {
            setTheme(R.style.AppThemeForAll23);
        }
        if (themeNumber == 24) {
            setTheme(R.style.AppThemeForAll24);
        }

        // Inflates the form after the theme is chosen. Every findViewById call below depends on
        // this layout being set.
        setContentView(R.layout.activity_category_add_new);

        //SETUP TOOLBAR
        if (getSupportActionBar() != null) {
            // Shows the Up arrow. Tapping it arrives in onOptionsItemSelected and is routed to
            // onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The add-mode title is the default, and edit mode replaces it further down.
        setTitle(getString(R.string.strAddNewCategory));

        //LOAD PRIMARY COLOR
        themeColor = AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimary), this, "pref_app_theme_color");

        //IF EXTRAS OBJECT EXIST USING EDIT MODE
        if (getIntent().getExtras() != null) {
            // Any extras at all switch the screen to edit mode. The category arrives as a JSON
            // string under the key CATEGORY_DATA, and Gson rebuilds it as a CategoryDataList.
            final Gson mapper = new Gson();
            editingCategory = mapper.fromJson(getIntent().getStringExtra("CATEGORY_DATA"), CategoryDataList.class);
        }

        //SETUP VARIABLES
        dbHelper = new ExpenseDatabase(this);

        // These lookups must come before the prefill and the preview below, which write into these
        // views.
        nameInput = findViewById(R.id.editTextCategoryName);
        budgetInput = findViewById(R.id.editTextCategoryMonthlyBudget);
        // Replaces the field's key handling so typed budget input goes through
        // TwoDecimalsKeyListener. Text set from code is not typed input, so the edit-mode prefill
        // formats the amount itself.
        budgetInput.setKeyListener(new TwoDecimalsKeyListener());
        // Kept local because, after setup, only its click listener and adapter use it.
        final GridView grid = findViewById(R.id.gridView1);
        iconCircle = findViewById(R.id.imageViewCircle);
        iconImage = findViewById(R.id.imageViewCatIcon);
        final Button button = findViewById(R.id.btnSave);
        // Uses the same theme color as the highlighted grid cell, so the two accents match.
        button.setBackgroundColor(themeColor);

        //LOAD CATEGORY ICONS
        loadCategoryIcons();

        //PREFILL CATEGORY DATA IN EDIT MODE
        if (editingCategory != null) {
            // The prefill runs before the text watchers are attached further down, so these
            // setText calls do not mark the form as changed. Attaching the watchers earlier would
            // make back ask for confirmation even when the user changed nothing.
            setTitle(getString(R.string.strEditCategory));
            nameInput.setText(editingCategory.getName());
            // Commas are removed from the formatted amount before it goes into the field. For
            // example, a formatted value of 1,234.50 is shown as 1234.50.
            budgetInput.setText(AppUtils.formatAmount(editingCategory.getBudget()).replace(",", ""));
            // The stored icon name is used as is. If it matches no catalogue entry, the preview
            // still uses it but no grid cell is highlighted.
            selectedIconName = editingCategory.getIconName();
            // In edit mode the save button reads Update. The button keeps the same click listener
            // in both modes.
            button.setText(getString(R.string.strUpdate));
        }
        //SET RANDOM ICON IN NEW CATEGORY MODE
        else {
            // nextInt(191) returns an index from 0 to 190, so the catalogue must already be filled
            // with at least 191 entries at this point. For example, 0 selects the bulb icon and
            // 190 selects the exchange icon.
            int randomNum = new Random().nextInt(191);
            selectedIconName = categories.get(randomNum).getIconName();
        }

        // Runs after both branches have set selectedIconName, so the first frame already shows the
        // chosen icon.
        updateIconPreview();

        //SAVE CATEGORY BUTTON CLICK
        button.setOnClickListener(new ListItemActionClickListener(0, this));
        // The save button and the grid taps are handled by separate listener objects, each given a
        // numeric code and this activity itself.
        grid.setOnItemClickListener(new ListItemClickListener(1, this));
        // The adapter is attached after the initial icon is known, so the first layout of the grid
        // already highlights it.
        grid.setAdapter(adapter);

        //LOAD BANNER
        if (AppUtils.isNetworkAvailable(this)) {
            // The banner is requested only when a network is available and the stored purchase
            // preference is an empty string, which is also the value returned when the preference
            // is missing.
            if (AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
                AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                AdRequest adRequest = new AdRequest(adRequestBuilder);
                // Looked up only in this branch. Without a banner request, adView stays null and
                // the ad view is never loaded.
                adView = findViewById(R.id.adView);
                adView.loadAd(adRequest);
                // The ad listener gets this activity, so banner events can act on its views.
                adView.setAdListener(new CategoryAddVisibleTask(this));
            }
        }

        //TRACK MODIFICATIONS
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change to the name, including deletions and edits that end with
                // the original text.
                hasChanges = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        budgetInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the budget field: any change at all marks the form as changed.
                hasChanges = true;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Replaces the default back handling. Unsaved typing leads to a confirmation dialog; otherwise
     * the screen closes at once with a cancelled result.
     */
    @Override public void onBackPressed() {
        if (hasChanges) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.strQuitEditing));
            alert.setMessage(getString(R.string.strQuitEditingDescription));
            // The Quit button is handled by an ImageChooserClickListener built with this activity
            // and the code 0.
            alert.setPositiveButton(getString(R.string.strQuit), new ImageChooserClickListener(this, 0));
            // The negative button gets its own listener object built with the code 0.
            alert.setNegativeButton(android.R.string.no, new EmptyDialogClickListener(0));
            // The activity stays open while the dialog is shown, and nothing further happens here
            // until the user picks a button.
            alert.show();
        } else {
            // No field was edited, so the screen is cancelled without asking.
            finishWithCancel(this);
        }
    }

    /**
     * Public and static, taking the activity as a parameter, so code outside the activity can end
     * it the same way this class does.
     */
    public static void finishWithCancel(CategoryAddNewActivity activity) {
        Intent intent = new Intent();
        // Whoever started this screen for a result receives RESULT_CANCELED with an intent that
        // carries no extras.
        activity.setResult(RESULT_CANCELED, intent);
        activity.finish();
        // Calls the platform back handling directly rather than this class's override. Calling
        // onBackPressed here would run the unsaved-changes check again.
        activity.superOnBackPressed();
    }

    /**
     * Builds the icon catalogue again from the start and replaces the field with a new list. The
     * fixed order decides each icon's grid position and the index the random pick can land on.
     * Each entry's color and drawable id are derived from the same name that is stored with it, so
     * the tint, image and name always agree. The other constructor arguments are fixed at 0 or an
     * empty string.
     */
    public final void loadCategoryIcons() {
        categories = new ArrayList<>();
        // Entry at index 0, which is also the icon picked when the random number is 0.
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bulb"), 0, AppUtils.getDrawableId(this, "icn_category_bulb"), "", "icn_category_bulb", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_difussion"), 0, AppUtils.getDrawableId(this, "icn_category_difussion"), "", "icn_category_difussion", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_electricity"), 0, AppUtils.getDrawableId(this, "icn_category_electricity"), "", "icn_category_electricity", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_router"), 0, AppUtils.getDrawableId(this, "icn_category_router"), "", "icn_category_router", 0));
        // This television entry sits at index 4 and appears again at index 122. The highlight
        // compares names, so choosing either one highlights both cells.
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_television"), 0, AppUtils.getDrawableId(this, "icn_category_television"), "", "icn_category_television", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_umbrella"), 0, AppUtils.getDrawableId(this, "icn_category_umbrella"), "", "icn_category_umbrella", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_wifi"), 0, AppUtils.getDrawableId(this, "icn_category_wifi"), "", "icn_category_wifi", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_wallet"), 0, AppUtils.getDrawableId(this, "icn_category_wallet"), "", "icn_category_wallet", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_briefcase"), 0, AppUtils.getDrawableId(this, "icn_category_briefcase"), "", "icn_category_briefcase", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_shopping_bag"), 0, AppUtils.getDrawableId(this, "icn_category_shopping_bag"), "", "icn_category_shopping_bag", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_shopping"), 0, AppUtils.getDrawableId(this, "icn_category_shopping"), "", "icn_category_shopping", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_papers"), 0, AppUtils.getDrawableId(this, "icn_category_papers"), "", "icn_category_papers", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_pen"), 0, AppUtils.getDrawableId(this, "icn_category_pen"), "", "icn_category_pen", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_spray"), 0, AppUtils.getDrawableId(this, "icn_category_spray"), "", "icn_category_spray", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_stamp"), 0, AppUtils.getDrawableId(this, "icn_category_stamp"), "", "icn_category_stamp", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_gift"), 0, AppUtils.getDrawableId(this, "icn_category_gift"), "", "icn_category_gift", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_baby"), 0, AppUtils.getDrawableId(this, "icn_category_baby"), "", "icn_category_baby", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_boy"), 0, AppUtils.getDrawableId(this, "icn_category_boy"), "", "icn_category_boy", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_girl"), 0, AppUtils.getDrawableId(this, "icn_category_girl"), "", "icn_category_girl", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_worker_boy"), 0, AppUtils.getDrawableId(this, "icn_category_worker_boy"), "", "icn_category_worker_boy", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_worker_female"), 0, AppUtils.getDrawableId(this, "icn_category_worker_female"), "", "icn_category_worker_female", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_call_center"), 0, AppUtils.getDrawableId(this, "icn_category_call_center"), "", "icn_category_call_center", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_mechanic_tools"), 0, AppUtils.getDrawableId(this, "icn_category_mechanic_tools"), "", "icn_category_mechanic_tools", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_wrench"), 0, AppUtils.getDrawableId(this, "icn_category_wrench"), "", "icn_category_wrench", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_hammer"), 0, AppUtils.getDrawableId(this, "icn_category_hammer"), "", "icn_category_hammer", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_gavel"), 0, AppUtils.getDrawableId(this, "icn_category_gavel"), "", "icn_category_gavel", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_paint"), 0, AppUtils.getDrawableId(this, "icn_category_paint"), "", "icn_category_paint", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_toolbox"), 0, AppUtils.getDrawableId(this, "icn_category_toolbox"), "", "icn_category_toolbox", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_label"), 0, AppUtils.getDrawableId(this, "icn_category_label"), "", "icn_category_label", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_hanger"), 0, AppUtils.getDrawableId(this, "icn_category_hanger"), "", "icn_category_hanger", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tshirt"), 0, AppUtils.getDrawableId(this, "icn_category_tshirt"), "", "icn_category_tshirt", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_shirt"), 0, AppUtils.getDrawableId(this, "icn_category_shirt"), "", "icn_category_shirt", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_jeans"), 0, AppUtils.getDrawableId(this, "icn_category_jeans"), "", "icn_category_jeans", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_dress"), 0, AppUtils.getDrawableId(this, "icn_category_dress"), "", "icn_category_dress", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_skirt"), 0, AppUtils.getDrawableId(this, "icn_category_skirt"), "", "icn_category_skirt", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tie"), 0, AppUtils.getDrawableId(this, "icn_category_tie"), "", "icn_category_tie", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bow_tie"), 0, AppUtils.getDrawableId(this, "icn_category_bow_tie"), "", "icn_category_bow_tie", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_hat"), 0, AppUtils.getDrawableId(this, "icn_category_hat"), "", "icn_category_hat", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_socks"), 0, AppUtils.getDrawableId(this, "icn_category_socks"), "", "icn_category_socks", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_shoe"), 0, AppUtils.getDrawableId(this, "icn_category_shoe"), "", "icn_category_shoe", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_shoes"), 0, AppUtils.getDrawableId(this, "icn_category_shoes"), "", "icn_category_shoes", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_sandal"), 0, AppUtils.getDrawableId(this, "icn_category_sandal"), "", "icn_category_sandal", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_spectacles"), 0, AppUtils.getDrawableId(this, "icn_category_spectacles"), "", "icn_category_spectacles", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_plumber"), 0, AppUtils.getDrawableId(this, "icn_category_plumber"), "", "icn_category_plumber", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_broom"), 0, AppUtils.getDrawableId(this, "icn_category_broom"), "", "icn_category_broom", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_yoga"), 0, AppUtils.getDrawableId(this, "icn_category_yoga"), "", "icn_category_yoga", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_massage"), 0, AppUtils.getDrawableId(this, "icn_category_massage"), "", "icn_category_massage", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_stethoscope"), 0, AppUtils.getDrawableId(this, "icn_category_stethoscope"), "", "icn_category_stethoscope", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tooth"), 0, AppUtils.getDrawableId(this, "icn_category_tooth"), "", "icn_category_tooth", 0));
        // The order of this list is the order of the grid cells. Inserting an entry moves every
        // later icon to a new position and changes which icon each random index picks.
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_plus"), 0, AppUtils.getDrawableId(this, "icn_category_plus"), "", "icn_category_plus", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_health"), 0, AppUtils.getDrawableId(this, "icn_category_health"), "", "icn_category_health", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bandage"), 0, AppUtils.getDrawableId(this, "icn_category_bandage"), "", "icn_category_bandage", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_capsule"), 0, AppUtils.getDrawableId(this, "icn_category_capsule"), "", "icn_category_capsule", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_fan"), 0, AppUtils.getDrawableId(this, "icn_category_fan"), "", "icn_category_fan", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_smiley_smile"), 0, AppUtils.getDrawableId(this, "icn_category_smiley_smile"), "", "icn_category_smiley_smile", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_smiley_sad"), 0, AppUtils.getDrawableId(this, "icn_category_smiley_sad"), "", "icn_category_smiley_sad", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_heart"), 0, AppUtils.getDrawableId(this, "icn_category_heart"), "", "icn_category_heart", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_stars"), 0, AppUtils.getDrawableId(this, "icn_category_stars"), "", "icn_category_stars", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_lipstick"), 0, AppUtils.getDrawableId(this, "icn_category_lipstick"), "", "icn_category_lipstick", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_makeup_brush"), 0, AppUtils.getDrawableId(this, "icn_category_makeup_brush"), "", "icn_category_makeup_brush", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_makeup"), 0, AppUtils.getDrawableId(this, "icn_category_makeup"), "", "icn_category_makeup", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_nail_paint"), 0, AppUtils.getDrawableId(this, "icn_category_nail_paint"), "", "icn_category_nail_paint", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_hair"), 0, AppUtils.getDrawableId(this, "icn_category_hair"), "", "icn_category_hair", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_chair"), 0, AppUtils.getDrawableId(this, "icn_category_chair"), "", "icn_category_chair", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_necklace"), 0, AppUtils.getDrawableId(this, "icn_category_necklace"), "", "icn_category_necklace", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_crown"), 0, AppUtils.getDrawableId(this, "icn_category_crown"), "", "icn_category_crown", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_apple"), 0, AppUtils.getDrawableId(this, "icn_category_apple"), "", "icn_category_apple", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_grapes"), 0, AppUtils.getDrawableId(this, "icn_category_grapes"), "", "icn_category_grapes", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_burger"), 0, AppUtils.getDrawableId(this, "icn_category_burger"), "", "icn_category_burger", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_pizza"), 0, AppUtils.getDrawableId(this, "icn_category_pizza"), "", "icn_category_pizza", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_food"), 0, AppUtils.getDrawableId(this, "icn_category_food"), "", "icn_category_food", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_fish"), 0, AppUtils.getDrawableId(this, "icn_category_fish"), "", "icn_category_fish", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_meat"), 0, AppUtils.getDrawableId(this, "icn_category_meat"), "", "icn_category_meat", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_butcher"), 0, AppUtils.getDrawableId(this, "icn_category_butcher"), "", "icn_category_butcher", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cheese"), 0, AppUtils.getDrawableId(this, "icn_category_cheese"), "", "icn_category_cheese", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cake2"), 0, AppUtils.getDrawableId(this, "icn_category_cake2"), "", "icn_category_cake2", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_donut"), 0, AppUtils.getDrawableId(this, "icn_category_donut"), "", "icn_category_donut", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_ice_cream_cup"), 0, AppUtils.getDrawableId(this, "icn_category_ice_cream_cup"), "", "icn_category_ice_cream_cup", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_ice_cream"), 0, AppUtils.getDrawableId(this, "icn_category_ice_cream"), "", "icn_category_ice_cream", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_spiral"), 0, AppUtils.getDrawableId(this, "icn_category_spiral"), "", "icn_category_spiral", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_candy"), 0, AppUtils.getDrawableId(this, "icn_category_candy"), "", "icn_category_candy", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_candy_bar"), 0, AppUtils.getDrawableId(this, "icn_category_candy_bar"), "", "icn_category_candy_bar", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_coffee_glass"), 0, AppUtils.getDrawableId(this, "icn_category_coffee_glass"), "", "icn_category_coffee_glass", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_drinks"), 0, AppUtils.getDrawableId(this, "icn_category_drinks"), "", "icn_category_drinks", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_glass_wine"), 0, AppUtils.getDrawableId(this, "icn_category_glass_wine"), "", "icn_category_glass_wine", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_wine"), 0, AppUtils.getDrawableId(this, "icn_category_wine"), "", "icn_category_wine", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_beer"), 0, AppUtils.getDrawableId(this, "icn_category_beer"), "", "icn_category_beer", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_glass"), 0, AppUtils.getDrawableId(this, "icn_category_glass"), "", "icn_category_glass", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_restaurant"), 0, AppUtils.getDrawableId(this, "icn_category_restaurant"), "", "icn_category_restaurant", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_restaurant_dish"), 0, AppUtils.getDrawableId(this, "icn_category_restaurant_dish"), "", "icn_category_restaurant_dish", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_stretching"), 0, AppUtils.getDrawableId(this, "icn_category_stretching"), "", "icn_category_stretching", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_running"), 0, AppUtils.getDrawableId(this, "icn_category_running"), "", "icn_category_running", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cycling"), 0, AppUtils.getDrawableId(this, "icn_category_cycling"), "", "icn_category_cycling", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_swimming"), 0, AppUtils.getDrawableId(this, "icn_category_swimming"), "", "icn_category_swimming", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_skying"), 0, AppUtils.getDrawableId(this, "icn_category_skying"), "", "icn_category_skying", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_football"), 0, AppUtils.getDrawableId(this, "icn_category_football"), "", "icn_category_football", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_rugby"), 0, AppUtils.getDrawableId(this, "icn_category_rugby"), "", "icn_category_rugby", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_baseball"), 0, AppUtils.getDrawableId(this, "icn_category_baseball"), "", "icn_category_baseball", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_basketball"), 0, AppUtils.getDrawableId(this, "icn_category_basketball"), "", "icn_category_basketball", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tennis"), 0, AppUtils.getDrawableId(this, "icn_category_tennis"), "", "icn_category_tennis", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bowling"), 0, AppUtils.getDrawableId(this, "icn_category_bowling"), "", "icn_category_bowling", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_table_tennis"), 0, AppUtils.getDrawableId(this, "icn_category_table_tennis"), "", "icn_category_table_tennis", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cricket"), 0, AppUtils.getDrawableId(this, "icn_category_cricket"), "", "icn_category_cricket", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_baseball_bat"), 0, AppUtils.getDrawableId(this, "icn_category_baseball_bat"), "", "icn_category_baseball_bat", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_dumbbell"), 0, AppUtils.getDrawableId(this, "icn_category_dumbbell"), "", "icn_category_dumbbell", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_golf"), 0, AppUtils.getDrawableId(this, "icn_category_golf"), "", "icn_category_golf", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_golf_man"), 0, AppUtils.getDrawableId(this, "icn_category_golf_man"), "", "icn_category_golf_man", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_billiard"), 0, AppUtils.getDrawableId(this, "icn_category_billiard"), "", "icn_category_billiard", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_archery"), 0, AppUtils.getDrawableId(this, "icn_category_archery"), "", "icn_category_archery", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_camera"), 0, AppUtils.getDrawableId(this, "icn_category_camera"), "", "icn_category_camera", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_camera_film"), 0, AppUtils.getDrawableId(this, "icn_category_camera_film"), "", "icn_category_camera_film", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_books"), 0, AppUtils.getDrawableId(this, "icn_category_books"), "", "icn_category_books", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_book"), 0, AppUtils.getDrawableId(this, "icn_category_book"), "", "icn_category_book", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_personal"), 0, AppUtils.getDrawableId(this, "icn_category_personal"), "", "icn_category_personal", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_education"), 0, AppUtils.getDrawableId(this, "icn_category_education"), "", "icn_category_education", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_jigsaw"), 0, AppUtils.getDrawableId(this, "icn_category_jigsaw"), "", "icn_category_jigsaw", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_paint_art"), 0, AppUtils.getDrawableId(this, "icn_category_paint_art"), "", "icn_category_paint_art", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_telescope"), 0, AppUtils.getDrawableId(this, "icn_category_telescope"), "", "icn_category_telescope", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_headphone"), 0, AppUtils.getDrawableId(this, "icn_category_headphone"), "", "icn_category_headphone", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_mobile"), 0, AppUtils.getDrawableId(this, "icn_category_mobile"), "", "icn_category_mobile", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_ipad"), 0, AppUtils.getDrawableId(this, "icn_category_ipad"), "", "icn_category_ipad", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_telephone"), 0, AppUtils.getDrawableId(this, "icn_category_telephone"), "", "icn_category_telephone", 0));
        // Second television entry, at index 122. It has the same name, color and drawable as the
        // one at index 4.
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_television"), 0, AppUtils.getDrawableId(this, "icn_category_television"), "", "icn_category_television", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_monitor"), 0, AppUtils.getDrawableId(this, "icn_category_monitor"), "", "icn_category_monitor", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_laptop"), 0, AppUtils.getDrawableId(this, "icn_category_laptop"), "", "icn_category_laptop", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_computer"), 0, AppUtils.getDrawableId(this, "icn_category_computer"), "", "icn_category_computer", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cpu"), 0, AppUtils.getDrawableId(this, "icn_category_cpu"), "", "icn_category_cpu", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_guitar"), 0, AppUtils.getDrawableId(this, "icn_category_guitar"), "", "icn_category_guitar", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_microphone"), 0, AppUtils.getDrawableId(this, "icn_category_microphone"), "", "icn_category_microphone", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_music"), 0, AppUtils.getDrawableId(this, "icn_category_music"), "", "icn_category_music", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_audio_player"), 0, AppUtils.getDrawableId(this, "icn_category_audio_player"), "", "icn_category_audio_player", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_ticket"), 0, AppUtils.getDrawableId(this, "icn_category_ticket"), "", "icn_category_ticket", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tickets"), 0, AppUtils.getDrawableId(this, "icn_category_tickets"), "", "icn_category_tickets", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_movie"), 0, AppUtils.getDrawableId(this, "icn_category_movie"), "", "icn_category_movie", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cinema"), 0, AppUtils.getDrawableId(this, "icn_category_cinema"), "", "icn_category_cinema", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_video_game"), 0, AppUtils.getDrawableId(this, "icn_category_video_game"), "", "icn_category_video_game", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_theater"), 0, AppUtils.getDrawableId(this, "icn_category_theater"), "", "icn_category_theater", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_fun"), 0, AppUtils.getDrawableId(this, "icn_category_fun"), "", "icn_category_fun", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_road"), 0, AppUtils.getDrawableId(this, "icn_category_road"), "", "icn_category_road", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tip"), 0, AppUtils.getDrawableId(this, "icn_category_tip"), "", "icn_category_tip", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bicycle"), 0, AppUtils.getDrawableId(this, "icn_category_bicycle"), "", "icn_category_bicycle", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_scooter"), 0, AppUtils.getDrawableId(this, "icn_category_scooter"), "", "icn_category_scooter", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bike"), 0, AppUtils.getDrawableId(this, "icn_category_bike"), "", "icn_category_bike", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_car"), 0, AppUtils.getDrawableId(this, "icn_category_car"), "", "icn_category_car", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cabrio"), 0, AppUtils.getDrawableId(this, "icn_category_cabrio"), "", "icn_category_cabrio", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_taxi"), 0, AppUtils.getDrawableId(this, "icn_category_taxi"), "", "icn_category_taxi", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bus"), 0, AppUtils.getDrawableId(this, "icn_category_bus"), "", "icn_category_bus", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_transport"), 0, AppUtils.getDrawableId(this, "icn_category_transport"), "", "icn_category_transport", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tractor"), 0, AppUtils.getDrawableId(this, "icn_category_tractor"), "", "icn_category_tractor", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_train"), 0, AppUtils.getDrawableId(this, "icn_category_train"), "", "icn_category_train", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_boat_anchor"), 0, AppUtils.getDrawableId(this, "icn_category_boat_anchor"), "", "icn_category_boat_anchor", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_fisherman"), 0, AppUtils.getDrawableId(this, "icn_category_fisherman"), "", "icn_category_fisherman", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_boat"), 0, AppUtils.getDrawableId(this, "icn_category_boat"), "", "icn_category_boat", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_flight"), 0, AppUtils.getDrawableId(this, "icn_category_flight"), "", "icn_category_flight", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_rocket"), 0, AppUtils.getDrawableId(this, "icn_category_rocket"), "", "icn_category_rocket", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_fuel"), 0, AppUtils.getDrawableId(this, "icn_category_fuel"), "", "icn_category_fuel", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_parking"), 0, AppUtils.getDrawableId(this, "icn_category_parking"), "", "icn_category_parking", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_barrier"), 0, AppUtils.getDrawableId(this, "icn_category_barrier"), "", "icn_category_barrier", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_hotel"), 0, AppUtils.getDrawableId(this, "icn_category_hotel"), "", "icn_category_hotel", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tent"), 0, AppUtils.getDrawableId(this, "icn_category_tent"), "", "icn_category_tent", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_fortress"), 0, AppUtils.getDrawableId(this, "icn_category_fortress"), "", "icn_category_fortress", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_home"), 0, AppUtils.getDrawableId(this, "icn_category_home"), "", "icn_category_home", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_school"), 0, AppUtils.getDrawableId(this, "icn_category_school"), "", "icn_category_school", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_factory"), 0, AppUtils.getDrawableId(this, "icn_category_factory"), "", "icn_category_factory", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bed"), 0, AppUtils.getDrawableId(this, "icn_category_bed"), "", "icn_category_bed", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_suitcase"), 0, AppUtils.getDrawableId(this, "icn_category_suitcase"), "", "icn_category_suitcase", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_key"), 0, AppUtils.getDrawableId(this, "icn_category_key"), "", "icn_category_key", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_lock"), 0, AppUtils.getDrawableId(this, "icn_category_lock"), "", "icn_category_lock", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_sofa"), 0, AppUtils.getDrawableId(this, "icn_category_sofa"), "", "icn_category_sofa", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cupboard"), 0, AppUtils.getDrawableId(this, "icn_category_cupboard"), "", "icn_category_cupboard", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_closet"), 0, AppUtils.getDrawableId(this, "icn_category_closet"), "", "icn_category_closet", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_lamp"), 0, AppUtils.getDrawableId(this, "icn_category_lamp"), "", "icn_category_lamp", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_frame"), 0, AppUtils.getDrawableId(this, "icn_category_frame"), "", "icn_category_frame", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_spatula"), 0, AppUtils.getDrawableId(this, "icn_category_spatula"), "", "icn_category_spatula", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_cooker"), 0, AppUtils.getDrawableId(this, "icn_category_cooker"), "", "icn_category_cooker", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_flower"), 0, AppUtils.getDrawableId(this, "icn_category_flower"), "", "icn_category_flower", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_plant"), 0, AppUtils.getDrawableId(this, "icn_category_plant"), "", "icn_category_plant", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_pine"), 0, AppUtils.getDrawableId(this, "icn_category_pine"), "", "icn_category_pine", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_tree"), 0, AppUtils.getDrawableId(this, "icn_category_tree"), "", "icn_category_tree", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bug"), 0, AppUtils.getDrawableId(this, "icn_category_bug"), "", "icn_category_bug", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bear"), 0, AppUtils.getDrawableId(this, "icn_category_bear"), "", "icn_category_bear", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_dog"), 0, AppUtils.getDrawableId(this, "icn_category_dog"), "", "icn_category_dog", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_kitty"), 0, AppUtils.getDrawableId(this, "icn_category_kitty"), "", "icn_category_kitty", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_pets"), 0, AppUtils.getDrawableId(this, "icn_category_pets"), "", "icn_category_pets", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_snack"), 0, AppUtils.getDrawableId(this, "icn_category_snack"), "", "icn_category_snack", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_piggy_bank"), 0, AppUtils.getDrawableId(this, "icn_category_piggy_bank"), "", "icn_category_piggy_bank", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_hand"), 0, AppUtils.getDrawableId(this, "icn_category_hand"), "", "icn_category_hand", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_bank"), 0, AppUtils.getDrawableId(this, "icn_category_bank"), "", "icn_category_bank", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_calculator"), 0, AppUtils.getDrawableId(this, "icn_category_calculator"), "", "icn_category_calculator", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_credit_card"), 0, AppUtils.getDrawableId(this, "icn_category_credit_card"), "", "icn_category_credit_card", 0));
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_exchange"), 0, AppUtils.getDrawableId(this, "icn_category_exchange"), "", "icn_category_exchange", 0));
        // Last entry, at index 191. That is outside the random pick's range of 0 to 190, so this
        // icon is selected only from the grid or from a category being edited.
        categories.add(new CategoryDataList(0, AppUtils.pickColor("icn_category_question"), 0, AppUtils.getDrawableId(this, "icn_category_question"), "", "icn_category_question", 0));
    }

    /**
     * Redraws the preview from selectedIconName. The circle is tinted with the color derived from
     * the name, and the drawable is looked up by the same name and tinted white. Changing
     * selectedIconName does not update the preview by itself, so this method must run again after
     * each change.
     */
    public final void updateIconPreview() {
        iconCircle.setColorFilter(AppUtils.pickColor(selectedIconName));
        // The drawable is looked up by resource name on every call; the preview does not take it
        // from the catalogue entries.
        iconImage.setImageResource(AppUtils.getDrawableId(this, selectedIconName));
        iconImage.setColorFilter(ContextCompat.getColor(this, android.R.color.white));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the Up arrow is handled here; the code adds no other menu items.
        int id = item.getItemId();
        // Sends the Up arrow through onBackPressed, so it gets the same unsaved-changes check as
        // the hardware back key. Returning true marks the event as consumed.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Any other item returns false without calling the superclass, so this activity takes no
        // other action for it.
        return false;
    }

    /**
     * A static method cannot call super, so finishWithCancel reaches the platform back behaviour
     * through this private instance method. The override above, which could show the dialog, is
     * skipped.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Feeds the icon catalogue to the grid, one cell per entry. Each cell shows a tinted circle, a
     * white-tinted icon and a background that marks whether it is the selected icon.
     */
    public final class IconAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the size from the live field, so the cell count follows whichever list
            // loadCategoryIcons stored last.
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item object, so click handling has to use the position to index
            // categories itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0. Ids cannot tell entries apart; only the position can.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Follows the usual recycling pattern: a new cell is inflated only when the grid has
            // no old cell to reuse.
            View rowView;
            ViewHolder viewHolder;
            // No view to reuse, so one is inflated. Passing the parent with false sizes it for the
            // grid without attaching it, since the grid adds the cell itself.
            if (view == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(CategoryAddNewActivity.this);
                rowView = inflater.inflate(R.layout.activity_category_add_new_list_items, parent, false);
                viewHolder.layout = rowView.findViewById(R.id.layMain);
                viewHolder.icon = rowView.findViewById(R.id.imageViewCatIcon);
                viewHolder.circle = rowView.findViewById(R.id.imageViewCircle);
                // Stores the holder on the view, so later reuses skip the three lookups.
                rowView.setTag(viewHolder);
            } else {
                rowView = view;
                // A recycled cell already carries its holder from the first inflation.
                viewHolder = (ViewHolder) rowView.getTag();
            }

            //PREFILL ICON DATA
            viewHolder.circle.setColorFilter(categories.get(position).getColor());
            // The drawable id was resolved when the catalogue was built, so binding does no name
            // lookup.
            viewHolder.icon.setImageResource(categories.get(position).getIconDrawable());
            // The icon is always tinted white, on both highlighted and plain cells.
            viewHolder.icon.setColorFilter(ContextCompat.getColor(CategoryAddNewActivity.this, android.R.color.white));
            // A recycled cell keeps the background from its previous position, so both branches
            // set it explicitly. Without the white branch, an old highlight would show up on cells
            // that are not selected.
            if (!selectedIconName.equals(categories.get(position).getIconName())) {
                viewHolder.layout.setBackgroundColor(ContextCompat.getColor(CategoryAddNewActivity.this, R.color.colorWhite)); //white
            } else {
                // Selected cells take the theme color, the same color as the save button.
                viewHolder.layout.setBackgroundColor(themeColor); //theme
            }

            // The grid shows the returned view at this position, whether it was just inflated or
            // recycled.
            return rowView;
        }

        /**
         * Holds the cell's background layout and its two images, looked up once per inflated view.
         */
        private final class ViewHolder {
            RelativeLayout layout;
            ImageView icon, circle;
        }
    }
}
