/*
 * Hosts the expense manager's main screen. It applies the stored theme and night mode, builds a
 * navigation drawer and a five-page tabbed pager, seeds default categories, labels and accounts
 * into ExpenseDatabase when those tables are empty, and books any recurring transactions that have
 * fallen due. The add button and most drawer entries start other screens with request code 1, and
 * when one returns RESULT_OK, onActivityResult books recurrences again and calls whichever
 * listener fields are set. onResume recreates the activity if the stored theme colour changed, and
 * builds a Dropbox client from a stored credential. It then runs ProfileFetchTask, which writes
 * account details to preferences off the main thread before refreshUserProfile shows them in the
 * drawer header. Pro status is the string preference pref_pro_app_purchased: handleBillingResult
 * sets it to "true", and hideProViews removes the upgrade entry and the banner ad.
 */
package com.jalromex.expensemanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import com.jalromex.expensemanager.app.backup.MainPagerAdapter;
import app.budget.BudgetSummaryFragment;
import app.budget.CalendarFragment;
import app.budget.DashboardFragment;
import app.budget.LabelListFragment;
import app.budget.TransactionsFragment;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.BillingConnectClickListener;
import app.listeners.DarkModeSwitchListener;
import app.listeners.PrefOptionClickListener;
import app.listeners.PurchaseUpdateListener;
import app.listeners.RateOrCurrencyClickListener;
import app.listeners.RateOrReceiptSourceListener;
import app.listeners.MainAdShowTask;
import app.listeners.ViewPagerFabListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.gm1;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.appcompat.app.AppCompatDelegate;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

import java.util.Vector;

/**
 * Implements View.OnClickListener so one onClick handles the floating add button and every drawer
 * row, telling them apart by view id.
 */
public class MainActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    /**
     * Serves both as the fallback when an int preference is missing and as the zero passed for the
     * numeric columns of the seeded accounts.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created in onCreate before any query, and shared by the seeding code and
     * loadRecurrentTransactions.
     */
    public ExpenseDatabase dbHelper;

    public boolean isFirstLaunch = true;

    /**
     * Stays null until onResume parses a stored credential; ProfileFetchTask is only started while
     * it is non-null.
     */
    public DbxClientV2 dropboxClient;

    public NavigationView navigationView;
    public CircleImageView profileImage;
    public TextView titleText, emailText;
    public ImageView themeColorImage;

    public LinearLayout upgradeLayout;
    public View upgradeView;
    public com.android.billingclient.api.a_2 billingClient;
    /**
     * Built with a reference to this activity when the activity is constructed, before onCreate
     * runs.
     */
    public final PurchaseUpdateListener billingListener = new PurchaseUpdateListener(this);

    public final gm1 adRequestBuilder = new gm1();
    public AdView adView;
    /**
     * Primary colour read once in onCreate; onResume compares it with the stored preference to
     * detect a theme change made on another screen.
     */
    public int themeColor;


    /**
     * Optional callbacks that onActivityResult invokes after a screen returns RESULT_OK; any left
     * null is skipped.
     */
    public TransactionListener transactionListener;
    public ThemeListener themeListener;
    public RefreshListener refreshListener;
    public ReloadListener reloadListener;
    public PurchaseListener purchaseListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The theme must be chosen before setContentView inflates the layout, or the inflated
        // views would not pick up its attributes. Values 0 to 24 each select one style; any other
        // value leaves the theme the manifest gives the activity.
        int themeValue = AppUtils.getIntPref(DEFAULT_VALUE, this, "pref_app_theme_color_number");

        if(themeValue == 0) this.setTheme(R.style.AppTheme);
        if(themeValue == 1) this.setTheme(R.style.AppTheme1);
        if(themeValue == 2) this.setTheme(R.style.AppTheme2);
        if(themeValue == 3) this.setTheme(R.style.AppTheme3);
        if(themeValue == 4) this.setTheme(R.style.AppTheme4);
        if(themeValue == 5) this.setTheme(R.style.AppTheme5);
        if(themeValue == 6) this.setTheme(R.style.AppTheme6);
        if(themeValue == 7) this.setTheme(R.style.AppTheme7);
        if(themeValue == 8) this.setTheme(R.style.AppTheme8);
        if(themeValue == 9) this.setTheme(R.style.AppTheme9);
        if(themeValue == 10) this.setTheme(R.style.AppTheme10);
        if(themeValue == 11) this.setTheme(R.style.AppTheme11);
        if(themeValue == 12) this.setTheme(R.style.AppTheme12);
        if(themeValue == 13) this.setTheme(R.style.AppTheme13);
        if(themeValue == 14) this.setTheme(R.style.AppTheme14);
        if(themeValue == 15) this.setTheme(R.style.AppTheme15);
        if(themeValue == 16) this.setTheme(R.style.AppTheme16);
        if(themeValue == 17) this.setTheme(R.style.AppTheme17);
        if(themeValue == 18) this.setTheme(R.style.AppTheme18);
        if(themeValue == 19) this.setTheme(R.style.AppTheme19);
        if(themeValue == 20) this.setTheme(R.style.AppTheme20);
        if(themeValue == 21) this.setTheme(R.style.AppTheme21);
        if(themeValue == 22) this.setTheme(R.style.AppTheme22);
        if(themeValue == 23) this.setTheme(R.style.AppTheme23);
        if(themeValue == 24) this.setTheme(R.style.AppTheme24);

        // Inflated only after setTheme, so every view lookup below depends on this call coming
        // first.
        setContentView(R.layout.activity_main);

        SharedPreferences sharedPreferences = getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);

        boolean darkMode = sharedPreferences.getBoolean("pref_dark_mode", false);

        // A false or missing pref_dark_mode follows the system setting, and true forces night
        // mode. The drawer switch further down reads the same key, so it starts out matching the
        // mode applied here.
        if (!darkMode) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Must exist before loadRecurrentTransactions and the seeding queries below, which all use
        // it.
        dbHelper = new ExpenseDatabase(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);


        // Ties the toolbar's navigation icon to the drawer so tapping it opens and closes the
        // drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        drawer.addDrawerListener(toggle);

        // Sync the toggle's indicator with the current drawer state
        toggle.syncState();


        profileImage = navigationView.findViewById(R.id.imageViewProfileImage);
        titleText = navigationView.findViewById(R.id.textViewTitle);
        emailText = navigationView.findViewById(R.id.textViewEmailID);

        // Falls back to colorPrimary when no colour has been stored; this value tints the FAB, the
        // tab bar and the drawer's theme icon.
        themeColor = AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimary), this, "pref_app_theme_color");

        // Books overdue recurrences before the widgets are refreshed, so the widgets already count
        // the new rows.
        loadRecurrentTransactions();
        AppUtils.updateWidgets(this);

        ViewPager viewPager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, android.R.color.white));
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.textColorWhiteDisabled), ContextCompat.getColor(this, android.R.color.white));

        int themeValueNumber = AppUtils.getIntPref(DEFAULT_VALUE,this, "pref_app_theme_color_number");
        int tabBarColor = themeColor;

        // Theme number 24 paints the tab bar with colorPrimary24 instead of the stored theme
        // colour; every other number uses themeColor.
        if(themeValueNumber == 24) {
            tabBarColor = ContextCompat.getColor(this, R.color.colorPrimary24);
        }
        tabLayout.setBackgroundColor(tabBarColor);
        FloatingActionButton fab = findViewById(R.id.fabAddNewTransaction);
        fab.setBackgroundTintList(ColorStateList.valueOf(themeColor));
        fab.setOnClickListener(this);

        profileImage = navigationView.findViewById(R.id.imageViewProfileImage);
        titleText = navigationView.findViewById(R.id.textViewTitle);
        emailText = navigationView.findViewById(R.id.textViewEmailID);

        // The pages are added in tab order (dashboard, transactions, budget summary, labels,
        // calendar), so index 1 below is TransactionsFragment.
        Vector<Fragment> fragmentsList = new Vector<>();

        FragmentFactory fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        fragmentsList.add(fragmentFactory.instantiate(getClassLoader(), DashboardFragment.class.getName()));
        fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        fragmentsList.add(fragmentFactory.instantiate(getClassLoader(), TransactionsFragment.class.getName()));
        fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        fragmentsList.add(fragmentFactory.instantiate(getClassLoader(), BudgetSummaryFragment.class.getName()));
        fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        fragmentsList.add(fragmentFactory.instantiate(getClassLoader(), LabelListFragment.class.getName()));
        fragmentFactory = getSupportFragmentManager().getFragmentFactory();
        fragmentsList.add(fragmentFactory.instantiate(getClassLoader(), CalendarFragment.class.getName()));

        MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager(),
                fragmentsList);
        viewPager.setAdapter(pagerAdapter);
        // With a limit equal to the page count, which is five, the pager keeps every page alive
        // rather than destroying those off screen.
        viewPager.setOffscreenPageLimit(fragmentsList.size());

        // Opens on the transactions page rather than the dashboard at index 0.
        viewPager.setCurrentItem(1);

        tabLayout.setupWithViewPager(viewPager);

        // Receives the FAB so the listener can change it as the visible page changes.
        ViewPagerFabListener viewPagerFabListener = new ViewPagerFabListener(this, fab);
        viewPager.addOnPageChangeListener(viewPagerFabListener);


        ImageView recurrent_icon = navigationView.findViewById(R.id.imageViewRecurrentTransactions);
        ImageView category_icon = navigationView.findViewById(R.id.imageViewManageCategory);
        ImageView accounts_icon = navigationView.findViewById(R.id.imageViewAccounts);
        ImageView labels_icon = navigationView.findViewById(R.id.imageViewLabels);
        ImageView receipts_icon = navigationView.findViewById(R.id.imageViewReceiptGallery);
        themeColorImage = navigationView.findViewById(R.id.imageViewThemeColor);
        ImageView settings_icon = navigationView.findViewById(R.id.imageViewSettings);
        ImageView upgrade_to_pro_icon = navigationView.findViewById(R.id.imageViewUpgradeToPro);
        ImageView dark_mode_icon = navigationView.findViewById(R.id.imageViewDarkMode);
        ImageView email_us_icon = navigationView.findViewById(R.id.imageViewEmailUs);
        ImageView share_icon = navigationView.findViewById(R.id.imageViewShare);
        ImageView rate_icon = navigationView.findViewById(R.id.imageViewRate);

        // Each drawer icon gets its own fixed colour from resources, independent of the chosen
        // theme colour.
        recurrent_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorRecurrentTransactions));
        category_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorManageCategory));
        accounts_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorAccounts));
        labels_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorLabels));
        receipts_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorReceipt));
        upgrade_to_pro_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorUpgradeToPro));
        dark_mode_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorDarkMode));
        settings_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorSettings));
        email_us_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorEmailUs));
        share_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorShareApp));
        rate_icon.setColorFilter(ContextCompat.getColor(this, R.color.colorRateApp));

        LinearLayout recurrent_transactions = navigationView.findViewById(R.id.layRecurrentTransactions);
        LinearLayout manage_category = navigationView.findViewById(R.id.layManageCategory);
        LinearLayout accounts = navigationView.findViewById(R.id.layAccounts);
        LinearLayout labels = navigationView.findViewById(R.id.layLabels);
        LinearLayout receipt_gallery = navigationView.findViewById(R.id.layReceiptGallery);
        upgradeLayout = navigationView.findViewById(R.id.layUpgradeToPro);
        LinearLayout settings = navigationView.findViewById(R.id.laySettings);
        LinearLayout email_us = navigationView.findViewById(R.id.layEmailUs);
        LinearLayout share_app = navigationView.findViewById(R.id.layShareApp);
        LinearLayout rate_app = navigationView.findViewById(R.id.layRateApp);
        LinearLayout more_apps = navigationView.findViewById(R.id.layMoreApps);
        upgradeView = navigationView.findViewById(R.id.viewUpgradeToPro);

        // All drawer rows share the activity's onClick; the upgrade row's layout and divider are
        // kept in fields so hideProViews can remove them later.
        recurrent_transactions.setOnClickListener(this);
        manage_category.setOnClickListener(this);
        accounts.setOnClickListener(this);
        labels.setOnClickListener(this);
        receipt_gallery.setOnClickListener(this);
        upgradeLayout.setOnClickListener(this);
        settings.setOnClickListener(this);
        email_us.setOnClickListener(this);
        share_app.setOnClickListener(this);
        rate_app.setOnClickListener(this);
        more_apps.setOnClickListener(this);


        // Only the row count is used, to detect an empty table; the ORDER BY does not affect the
        // result.
        Cursor categoryCursor = dbHelper.getReadableDatabase().rawQuery("select * from Category_Table ORDER BY Category_Name  COLLATE NOCASE ASC", null);

        // First-run seeding: sixteen categories, each with a budget of 5000.00 and an icon name.
        // When the table already has rows, nothing is inserted, so categories the user edited or
        // deleted are not restored.
        if (categoryCursor.getCount() == 0) {
            dbHelper.insertCategory(5000.00, getString(R.string.strClothing), "icn_category_tshirt");
            dbHelper.insertCategory(5000.00, getString(R.string.strDrinks), "icn_category_drinks");
            dbHelper.insertCategory(5000.00, getString(R.string.strEducation), "icn_category_education");
            dbHelper.insertCategory(5000.00, getString(R.string.strFuel), "icn_category_fuel");
            dbHelper.insertCategory(5000.00, getString(R.string.strFun), "icn_category_fun");
            dbHelper.insertCategory(5000.00, getString(R.string.strFlight), "icn_category_flight");
            dbHelper.insertCategory(5000.00, getString(R.string.strMedicines), "icn_category_bandage");
            dbHelper.insertCategory(5000.00, getString(R.string.strHighway), "icn_category_road");
            dbHelper.insertCategory(5000.00, getString(R.string.strHotel), "icn_category_hotel");
            dbHelper.insertCategory(5000.00, getString(R.string.strMerchandise), "icn_category_transport");
            dbHelper.insertCategory(5000.00, getString(R.string.strOthers), "icn_category_question");
            dbHelper.insertCategory(5000.00, getString(R.string.strPets), "icn_category_pets");
            dbHelper.insertCategory(5000.00, getString(R.string.strRestaurant), "icn_category_restaurant");
            dbHelper.insertCategory(5000.00, getString(R.string.strShopping), "icn_category_shopping");
            dbHelper.insertCategory(5000.00, getString(R.string.strTips), "icn_category_tip");
            dbHelper.insertCategory(5000.00, getString(R.string.strTransport), "icn_category_bus");
        }
        categoryCursor.close();


        // Only the count matters here. If no labels exist, nine defaults are inserted, the first
        // being the no-label entry.
        Cursor labelCursor = dbHelper.getLabelsWithTotals();
        if (labelCursor.getCount() == 0) {
            dbHelper.insertLabel(getString(R.string.strNoLabel));
            dbHelper.insertLabel(getString(R.string.strBirthday));
            dbHelper.insertLabel(getString(R.string.strBusiness));
            dbHelper.insertLabel(getString(R.string.strMovie));
            dbHelper.insertLabel(getString(R.string.strVacation));
            dbHelper.insertLabel(getString(R.string.strFreelancing));
            dbHelper.insertLabel(getString(R.string.strPersonal));
            dbHelper.insertLabel(getString(R.string.strParty));
            dbHelper.insertLabel(getString(R.string.strUtilities));
        }
        labelCursor.close();

        // With no accounts, a wallet and a credit card are created with zero numeric values, and
        // the wallet is stored as the default account name for new transactions.
        Cursor accountCursor = dbHelper.getAllAccounts();
        if (accountCursor.getCount() == 0) {
            dbHelper.insertAccount(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, getString(R.string.strWallet));
            dbHelper.insertAccount(DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, getString(R.string.strCreditCard));
            AppUtils.putStringPref(this, "pref_default_account_name", getString(R.string.strWallet));
        }
        accountCursor.close();

        // The dark variant colour falls back to colorPrimaryDark and fills the drawer header
        // background.
        int darkPrimaryColor = AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimaryDark), this, "pref_app_theme_color_dark");

        themeColorImage.setColorFilter(themeColor);
        navigationView.findViewById(R.id.viewBackground).setBackgroundColor(darkPrimaryColor);

        // Rate prompt counter. On launches with a count of 0, 1 or 2 the count is only
        // incremented. Once it reaches 3 and the stored choice is still "LATER", the count resets
        // to 0 and the dialog is shown. So starting from 0, the fourth onCreate shows the dialog,
        // and the cycle repeats while the choice stays "LATER". Any other stored choice leaves the
        // count at 3 with no dialog.
        String rateAppChoice = AppUtils.getStringPref(this, "pref_rate_app", "LATER");
        int rateAppCount = AppUtils.getIntPref(DEFAULT_VALUE, this, "pref_rate_app_count");
        if (rateAppCount < 3)
            AppUtils.putIntPref(rateAppCount + 1, this, "pref_rate_app_count");
        else if (rateAppChoice.equals("LATER")) {
            AppUtils.putIntPref(DEFAULT_VALUE, this, "pref_rate_app_count");
            androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.strDialogRateAppTitle));
            alertDialog.setMessage(getString(R.string.strDialogRateAppDescription));
            // Each of the three buttons hands its outcome to a separate listener created with this
            // activity and the int 0.
            alertDialog.setNegativeButton(getString(R.string.strLater), new RateOrCurrencyClickListener(this, 0));
            alertDialog.setPositiveButton(getString(R.string.strRateNow), new RateOrReceiptSourceListener(this, 0));
            alertDialog.setNeutralButton(getString(R.string.strNever), new PrefOptionClickListener(0, this));
            alertDialog.show();
        }

        // Ads load only when a network is available and the purchase preference is still empty.
        // Otherwise adView stays null, which is why hideProViews checks it.
        if (AppUtils.isNetworkAvailable(this) && AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
            AdRequest adRequest = new AdRequest(new AdRequest.Builder());
            adView = findViewById(R.id.adView);

            adView.loadAd(adRequest);
            adView.setAdListener(new MainAdShowTask(this));
        }

        // The switch is set from the stored preference before its listener is attached, so setting
        // the initial state does not fire DarkModeSwitchListener.
        SwitchCompat switchDarkMode = navigationView.findViewById(R.id.switchDarkMode);
        switchDarkMode.setChecked(getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).getBoolean("pref_dark_mode", false));
        switchDarkMode.setOnCheckedChangeListener(new DarkModeSwitchListener(this));


        // Runs after the ad block, so for a stored "true" the upgrade views are hidden. A
        // non-empty value other than "true" shows no ads but keeps the upgrade entry.
        if (AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("true")) {
            hideProViews();
        }

    }

    /**
     * Called from onCreate and from onActivityResult. For each recurring row it inserts one
     * transaction per occurrence due by now and moves the stored next date forward, so repeated
     * calls do not book the same occurrence twice.
     */
    public final void loadRecurrentTransactions() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Dates are stored as text holding epoch milliseconds; they are parsed with
        // Long.parseLong, so a non-numeric value would throw NumberFormatException.
        Cursor cursor = db.rawQuery("select * from Recurrent_Transaction_Table ORDER BY Recurrent_Transaction_Next_Date_In_Millis DESC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks any
                    // of these columns, aborting the whole pass.
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Column_Id"));
                    int period = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Type"));
                    String amount = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Amount"));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Description"));
                    String date = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Next_Date_In_Millis"));
                    int last_transaction_type = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"));
                    int payment_type = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Payment_Type"));
                    String image_paths = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Image"));
                    int category_id = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                    int account_id = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                    int label_id = cursor.getInt(cursor.getColumnIndexOrThrow("Label_Column_Id"));

                    // The current time is taken once per row, so an occurrence falling due while
                    // the loop runs is booked on a later call.
                    long nextDateMillis = System.currentTimeMillis();

                    // Book every occurrence that is already due and advance the next date
                    while (Long.parseLong(date) <= nextDateMillis) {
                        // The occurrence date is passed as both date arguments, so the booked
                        // transaction carries the scheduled date rather than today's. The -1 fills
                        // an id-like slot that recurrences have no value for.
                        dbHelper.insertTransaction(last_transaction_type, payment_type, category_id, account_id, label_id, -1, amount, description, date, image_paths, date);

                        // The loop ends only when AppUtils.addPeriod returns a date later than the
                        // captured time. For example, a next date two periods overdue books an
                        // occurrence at that date, advances one period to one period overdue,
                        // books again, advances to a future date and stops, leaving two rows and a
                        // future next date. Each advance is saved at once, so occurrences already
                        // booked stay recorded if a later insert fails.
                        date = AppUtils.addPeriod(date, period);
                        dbHelper.updateRecurrentTransactionNextDate(date, id);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    /**
     * The refreshers the pages register here. onActivityResult, a receipt delete and a restore
     * call them to reload the pages.
     */
    public interface TransactionListener {
        void refreshData();
    }

    /**
     * Invoked after a returning screen succeeds; what it refreshes is up to the registered
     * implementer.
     */
    public interface ThemeListener {
        void refresh();
    }

    /**
     * Called from onActivityResult after TransactionListener and ThemeListener.
     */
    public interface RefreshListener {
        void refresh();
    }

    /**
     * Called after a returning screen succeeds, with a name that points to currency symbol changes
     * from settings.
     */
    public interface ReloadListener {
        void refreshCurrencySymbol();
    }

    /**
     * The last listener called in onActivityResult.
     */
    public interface PurchaseListener {
        void reload();
    }

    @Override
    public final void onBackPressed() {
        // Drawer rows call this from onClick to close the drawer before launching their screen;
        // those clicks come from inside the open drawer, so the drawer branch is taken rather than
        // the default back handling that leaves the activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes the start drawer when it is open, and only
        // otherwise falls through to the default back handling.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is used for every activity started from this screen, so any of them
        // returning RESULT_OK reloads recurrences and refreshes whichever listeners are set. A
        // field left null is skipped.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {

                loadRecurrentTransactions();
                if (transactionListener != null) transactionListener.refreshData();
                if (themeListener != null) themeListener.refresh();
                if (refreshListener != null) refreshListener.refresh();
                if (reloadListener != null) reloadListener.refreshCurrencySymbol();
                if (purchaseListener != null) purchaseListener.reload();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that only need a plain screen set this intent; the start at the end of the method
        // launches it with request code 1 so onActivityResult can refresh on return. Rows that
        // handle their own launch leave it null.
        Intent intent = null;

        if (v.getId() == R.id.fabAddNewTransaction) {
            intent = new Intent(MainActivity.this, TransactionAddActivity.class);
        } else if (v.getId() == R.id.layRecurrentTransactions) {
            onBackPressed();
            intent = new Intent(MainActivity.this, RecurrentTransactionsActivity.class);
        } else if (v.getId() == R.id.layManageCategory) {
            onBackPressed();
            intent = new Intent(MainActivity.this, CategoryManageActivity.class);
        } else if (v.getId() == R.id.layAccounts) {
            onBackPressed();
            intent = new Intent(MainActivity.this, AccountsActivity.class);
        } else if (v.getId() == R.id.layLabels) {
            onBackPressed();
            intent = new Intent(MainActivity.this, LabelsActivity.class);
        } else if (v.getId() == R.id.layReceiptGallery) {
            onBackPressed();
            intent = new Intent(MainActivity.this, ReceiptGalleryActivity.class);
        } else if (v.getId() == R.id.layUpgradeToPro) {
            // Instead of starting a screen, the upgrade row opens a borderless dialog tinted with
            // themeColor. Its button hands the dialog to BillingConnectClickListener.
            onBackPressed();
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_upgrade_to_pro);
            // getWindow can return null, so the width is only set to full screen when a window
            // exists.
            if (dialog.getWindow() != null)
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            ImageView imageViewHalfCircle = dialog.findViewById(R.id.imageViewHalfCircle);
            imageViewHalfCircle.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            TextView textViewUpgradeToProTag = dialog.findViewById(R.id.textViewUpgradeToProTag);
            textViewUpgradeToProTag.setTextColor(themeColor);
            LinearLayout layRoundBorder = dialog.findViewById(R.id.layRoundBorder);
            layRoundBorder.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            TextView buttonUpgrade = dialog.findViewById(R.id.buttonUpgrade);
            buttonUpgrade.getBackground().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            buttonUpgrade.setOnClickListener(new BillingConnectClickListener(this, dialog));
            dialog.show();
        } else if (v.getId() == R.id.laySettings) {
            // Settings is started before the drawer closes, and is started here directly rather
            // than through intent, still with request code 1 so a RESULT_OK return refreshes the
            // pages and listeners.
            startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 1);
            onBackPressed();
        } else if (v.getId() == R.id.layEmailUs) {
            onBackPressed();
            // ACTION_SENDTO with a bare mailto: URI narrows the chooser to email apps. The
            // recipient, the subject (app name and package) and an empty body are prefilled.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getString(R.string.strSupportEmailID)});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Mail to " + getString(R.string.app_name) + " (" + getPackageName() + ")");
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
            startActivity(emailIntent);
        } else if (v.getId() == R.id.layShareApp) {
            onBackPressed();
            // The store link is built from the running package name, so it points to whichever
            // package this build is installed as.
            String shareBody = getString(R.string.app_name) + ", Easily manage your Daily Income & Expenses!\n" +
                    "Download URL: https://play.google.com/store/apps/details?id=" +
                    getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // createChooser lists every app that accepts text/plain sends.
            startActivity(Intent.createChooser(sharingIntent, "Share Via"));
        } else if (v.getId() == R.id.layRateApp) {
            onBackPressed();
            // Without a store app, the same page is opened as a web URL, as for more apps below.
            try {
                // The market: URI needs a store app to handle it. When none is installed,
                // startActivity throws ActivityNotFoundException and the same page opens as a web
                // URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        } else if (v.getId() == R.id.layMoreApps) {
            onBackPressed();
            try {
                // Searches the store by the publisher name in strDeveloperPublisherAccount,
                // falling back to the developer web page when no store app is present.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + getString(R.string.strDeveloperPublisherAccount))));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + getString(R.string.strDeveloperPublisherAccount))));
            }
        }

        // Only the FAB and the recurrent, category, accounts, labels and receipt rows reach this
        // launch; the upgrade, email, share, rate and more-apps rows leave intent null.
        if (intent != null) startActivityForResult(intent, 1);

    }

    /**
     * Turns a billing response code into an alert. Codes -2, -1, 2, 3, 4 and 5 show the
     * parse-failure message, while 7 stores the purchase flag, hides the pro views and shows the
     * restored message. Any other code, for example 0 or 1, returns without showing anything.
     */
    public final void handleBillingResult(int responseCode) {

        int messageId;

        switch (responseCode) {
            case -2:
            case -1:
            case 2:
            case 3:
            case 4:
            case 5:
                messageId = R.string.strFailedToParsePurchaseData;
                break;
            // Writes the same "true" that onCreate checks, so the upgrade views and ads stay
            // hidden on later launches too.
            case 7:
                AppUtils.putStringPref(this, "pref_pro_app_purchased", "true");
                hideProViews();
                messageId = R.string.strPurchaseRestored;
                break;
            default:
                return;
        }

        AppUtils.showAlert(this, getString(messageId));

    }

    /**
     * Uses GONE rather than INVISIBLE so the hidden rows and the ad banner take up no space.
     */
    public final void hideProViews() {
        upgradeLayout.setVisibility(View.GONE);
        upgradeView.setVisibility(View.GONE);
        // adView is null whenever onCreate skipped ad loading.
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The colour chosen on another screen is compared with the one captured in onCreate. A
        // mismatch triggers recreate, which runs onCreate again so the theme and every tint are
        // rebuilt.
        if (themeColor != AppUtils.getIntPref(ContextCompat.getColor(this, R.color.colorPrimary), this, "pref_app_theme_color")) {
            recreate();
        }

        // Without a network this block is skipped, but a client built on an earlier resume is kept
        // and still used below.
        if (AppUtils.isNetworkAvailable(this)) {
            DbxRequestConfig appSession = new DbxRequestConfig();

            // The credential is stored as a JSON string. A value that fails to parse raises
            // JsonReadException, which is logged, and dropboxClient keeps its previous value (null
            // on the first resume).
            String tokenValue = AppUtils.getStringPref(this, "pref_dropbox_credential", "");

            if (tokenValue != null) {
                DbxCredential dropboxCredential = null;
                try {
                    dropboxCredential = DbxCredential.JSON_READER.readFully(tokenValue);
                    dropboxClient = new DbxClientV2(appSession, dropboxCredential);
                } catch (JsonReadException e) {
                    e.printStackTrace();
                }
            }
        }

        // Shows stored profile values at once; ProfileFetchTask may then overwrite them and call
        // this again from onPostExecute.
        refreshUserProfile();
        if (dropboxClient != null)
            new ProfileFetchTask().execute();
    }

    /**
     * Reads the drawer header only from preferences. With no stored email the email line is hidden
     * with INVISIBLE, keeping its space, and the title and photo are left unchanged.
     */
    public final void refreshUserProfile() {
        if (AppUtils.getStringPref(this, "pref_user_email_id", "").equals("")) {
            emailText.setVisibility(View.INVISIBLE);
        } else {
            emailText.setVisibility(View.VISIBLE);
            titleText.setText(AppUtils.getStringPref(this, "pref_user_name", ""));
            emailText.setText(AppUtils.getStringPref(this, "pref_user_email_id", ""));

            String profilePhotoUrl = AppUtils.getStringPref(this, "pref_user_profile_photo", "");
            // The photo is loaded only when a non-empty address is stored; a null from preferences
            // is treated as empty.
            if (profilePhotoUrl == null) profilePhotoUrl = "";

            if(!profilePhotoUrl.equals("")){
                Picasso imageLoader = Picasso.get();
                if (profilePhotoUrl.trim().length() == 0) {
                    throw new IllegalArgumentException("Path must not be empty.");
                }
                // Picasso loads the image asynchronously and places it into the circular profile
                // view; the null argument means no load callback.
                imageLoader.load(Uri.parse(profilePhotoUrl)).into(profileImage, null);
            }
        }
    }


    /**
     * An inner class, so it reads the activity's dropboxClient and uses MainActivity.this as the
     * context for preference writes. It takes no parameters and returns no result.
     */
    public final class ProfileFetchTask extends AsyncTask<String, Void, String> {

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the main thread and only writes preferences. If a DbxException is thrown,
         * the earlier stored values stay as they were, though fields written before the failing
         * call keep their new values.
         */
        @Override
        public final String doInBackground(String... strings) {

            try {
                // Each getCurrentAccount call is a blocking network request, which is why this
                // runs in doInBackground and not on the main thread.
                String email = dropboxClient.users.getCurrentAccount().email;
                String name = dropboxClient.users.getCurrentAccount().name.displayName;
                String profilePhoto = dropboxClient.users.getCurrentAccount().profilePhotoUrl;
                // Values are written to preferences rather than to views, because views may only
                // be touched on the main thread; onPostExecute then shows them.
                AppUtils.putStringPref(MainActivity.this, "pref_user_email_id", email);
                AppUtils.putStringPref(MainActivity.this, "pref_user_name", name);
                AppUtils.putStringPref(MainActivity.this, "pref_user_profile_photo", profilePhoto);
            } catch (DbxException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public final void onPostExecute(String result) {
            // onPostExecute runs on the main thread, so the header can be refreshed here; any
            // exception thrown while refreshing is caught and ignored.
            try{
                refreshUserProfile();
            }catch (Exception e){}

            super.onPostExecute(result);
        }
    }
}
