/*
 * Keeps the screen in step with the static AppUtils.dateRange. onCreate applies the saved theme,
 * reads the account from the intent, makes sure a range exists and starts the first
 * LoadTransactionsTask. The arrows, the period list and the custom-date dialogs change that range,
 * relabel it and reload. A load queries this account's rows in the range on a worker thread. It
 * computes a running balance for each row, per-day totals and summary totals, then replaces the
 * activity's fields on the main thread. TransactionsAdapter, populateChart and updateTotals all
 * draw from those fields, while the search, the copy, move and delete tasks and the export
 * (request code 2) read or replace the same lists.
 */
package com.jalromex.expensemanager;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.MonthLabelFormatter;
import app.data.UnitValueFormatter;
import app.data.OpenFileClickListener;
import app.data.ShareFileClickListener;
import app.export.ExpenseExporter;
import app.listeners.AccountsRefreshClickListener;
import app.listeners.AdVisibilityCallbackForTransactions;
import app.listeners.EndDateOrApplyClickListener;
import app.listeners.TransactionListDateClickListener;
import app.listeners.DateOptionDialogListener;
import app.listeners.OneDayRangeSetListener;
import app.listeners.DeleteExpenseLongClickListener;
import app.listeners.DialogDismissListener;
import app.listeners.CancelDismissClickListener;
import app.listeners.ListItemClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.TransferConfirmListener;

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import com.jalromex.expensemanager.datalist.ExportDataCategoryExpense;
import com.jalromex.expensemanager.datalist.IncomeExpenseAmountDataListForCalendar;
import com.jalromex.expensemanager.datalist.AccountTransactionDataList;
import com.jalromex.expensemanager.utils.NonScrollStickyHeaderListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;



import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Shows one account's transactions for the shared date range, with totals, a daily income and
 * expense chart, search, and bulk copy, move and delete. The adapter, the search and the copy, move
 * and delete tasks read and replace the same public lists and totals; a load builds its own and
 * hands them over on the main thread.
 */
public class AccountsTransactionListActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    /**
     * Summary labels for the period. The static updateTotals writes them through the activity
     * reference it receives, together with the four totals below.
     */
    public TextView balanceText, incomeText, expenseText, transferText, monthText;
    /**
     * Shows filteredTransactions through TransactionsAdapter, with one sticky header for each
     * distinct date value.
     */
    public NonScrollStickyHeaderListView listView;
    /**
     * After a load, exactly one of these is visible: the scroll layout when rows were found, the
     * empty state when none were. A running load hides both, so only the progress bar shows.
     */
    public LinearLayout mainScrollLayout, noTransactionsLayout;
    public ImageView nextButton, previousButton, customDatesButton;
    public ProgressBar progressBar;

    /**
     * Read from the launching intent's extras. Without extras the name stays null and the id stays
     * 0. The name feeds the title, each row's account text, the delete prompt and the export file
     * name; the id feeds the SQL filter and the add screen.
     */
    public String accountName;
    public int accountId;
    /**
     * Serves both as index 0 of the date range array and as the mode argument passed to the
     * listener classes.
     */
    public static final int ZERO_CODE = 0;
    public LineChart lineChart;
    public ExpenseDatabase dbHelper;
    /**
     * Null until the first load finishes and creates it, which is why the search checks for null
     * before notifying it.
     */
    public TransactionsAdapter adapter;
    /**
     * Values behind the summary labels. Every load sets all four, while the search recomputes only
     * expense and income and leaves transfer and balance as the last load left them.
     */
    public double expenseTotal = 0, incomeTotal = 0, transferTotal = 0, balanceTotal = 0;
    /**
     * Rows the adapter shows, newest first. The search narrows it, and the copy, move, delete and
     * export actions act only on the rows it holds.
     */
    public ArrayList<AccountTransactionDataList> filteredTransactions = new ArrayList<AccountTransactionDataList>();
    /**
     * Every row of the last load, in the same newest-first order. The search always filters from
     * this list, and delete and move remove rows from it, so clearing the search shows what is
     * left.
     */
    public ArrayList<AccountTransactionDataList> allTransactions = new ArrayList<AccountTransactionDataList>();
    /**
     * Income and expense per date, keyed by the date's millisecond value written as a string. A
     * String-keyed TreeMap sorts keys as text, which matches time order only while every key has
     * the same number of digits. populateChart adds zero entries to this map for days without
     * rows.
     */
    public TreeMap<String, IncomeExpenseAmountDataListForCalendar> dailyTotals = new TreeMap<String, IncomeExpenseAmountDataListForCalendar>();
    /**
     * Used only until onCreate reads pref_currency_symbol, which falls back to the same "$".
     */
    public String currencySymbol = "$";
    /**
     * Index into the period list built in onClick: 0 is daily, 1 to 6 run weekly through yearly,
     * and 7 is custom dates. The default of 3 is monthly.
     */
    public int dateOption = 3;
    public AdView adView;
    /**
     * Set only when the add screen returns RESULT_OK. onBackPressed turns it into this screen's
     * own result.
     */
    public boolean transactionsChanged = false;

    /**
     * The theme must be set before setContentView, or the inflated views would not take its
     * colors. After that the method reads the extras, wires views and listeners, makes sure the
     * shared range exists and starts the first load, all before it considers requesting an ad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pref picks one of 25 styles, numbered 0 to 24. Any other value matches no branch,
        // and the activity keeps the theme it was declared with.
        int theme = AppUtils.getIntPref(ZERO_CODE, this, "pref_app_theme_color_number");

        if (theme == ZERO_CODE) {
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
        setContentView(R.layout.activity_accounts_transaction_list);

        // This is null when the theme has no action bar. The up arrow it enables arrives as
        // android.R.id.home and goes to onBackPressed.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accountId = bundle.getInt("ACCOUNT_COLUMN_ID");
            accountName = bundle.getString("ACCOUNT_NAME");
        }

        setTitle(accountName);

        // Read once here, so a later change to the currency pref shows only after the screen is
        // reopened.
        currencySymbol = AppUtils.getStringPref(AccountsTransactionListActivity.this, "pref_currency_symbol", "$");
        dbHelper = new ExpenseDatabase(this);

        listView = findViewById(R.id.listView1);
        mainScrollLayout = findViewById(R.id.layMainScrollView);
        noTransactionsLayout = findViewById(R.id.layNoTransactionsFound);

        progressBar = findViewById(R.id.progressBar1);
        lineChart = findViewById(R.id.lineChart);

        incomeText = findViewById(R.id.textViewIncome);
        expenseText = findViewById(R.id.textViewExpense);
        transferText = findViewById(R.id.textViewTransfer);
        balanceText = findViewById(R.id.textViewBalance);

        ImageView imageViewNoTrans = findViewById(R.id.imageViewNoTransactionsFound);
        imageViewNoTrans.setColorFilter(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.textColorGrey));

        FloatingActionButton fab = findViewById(R.id.fabAddNewTransaction);
        // The button takes the color stored in pref_app_theme_color, or colorPrimary when that
        // pref is unset.
        int colorPrimary = ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.colorPrimary);
        int colorAccent = AppUtils.getIntPref(colorPrimary, this, "pref_app_theme_color");
        fab.setBackgroundTintList(ColorStateList.valueOf(colorAccent));
        fab.setOnClickListener(this);

        // A tap and a long press on a row go to separate listener classes, and each of them is
        // given this activity.
        listView.setOnItemClickListener(new ListItemClickListener(ZERO_CODE, this));
        listView.setOnItemLongClickListener(new DeleteExpenseLongClickListener(this));

        EditText editTextSearch = findViewById(R.id.editTextSearch);

        // Runs on every text change. It rebuilds the shown rows and the income and expense totals
        // from allTransactions; as on load, transfers count in neither. Transfer total and balance
        // keep the values from the last load.
        editTextSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The chart plots dailyTotals from the whole load, which the search does not
                // recompute, so it shows only while the query is empty.
                if (s.length() == 0) {
                    lineChart.setVisibility(View.VISIBLE);
                } else {
                    lineChart.setVisibility(View.GONE);
                }
                // The field is replaced with a new list rather than cleared. The adapter reads the
                // field on every call, so the notify below is enough for it to pick up the new
                // list.
                filteredTransactions = new ArrayList<AccountTransactionDataList>();
                expenseTotal = 0;
                incomeTotal = 0;

                for (AccountTransactionDataList transaction : allTransactions) {
                    String categoryName = transaction.getCategoryName();
                    String description = transaction.getDescription();
                    String label = transaction.getLabel();

                    // A case-insensitive substring test on category, description and label. An
                    // empty query is contained in every string, so clearing the box brings back
                    // every row and the same expense and income totals a load gives, since both
                    // use the same rule.
                    if (categoryName.toLowerCase().contains(s.toString().toLowerCase()) || description.toLowerCase().contains(s.toString().toLowerCase()) || label.toLowerCase().contains(s.toString().toLowerCase())) {
                        filteredTransactions.add(transaction);

                        // Example: the query "fuel" matches expenses of 30 and 12.5 and a transfer
                        // of 100. That gives expenseTotal 42.5 and incomeTotal 0, because a row
                        // whose link value is not -1 counts in neither total.
                        if (transaction.getTransferID() == -1 && transaction.getTransactionType() == 0) {
                            expenseTotal += Double.parseDouble(transaction.getAmount());
                        } else if (transaction.getTransferID() == -1) {
                            incomeTotal += Double.parseDouble(transaction.getAmount());
                        }
                    }
                }
                updateTotals(AccountsTransactionListActivity.this);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping the date label opens the custom range dialog or a single-day picker, depending
        // on dateOption (see onClick).
        monthText = findViewById(R.id.textViewMonth);
        monthText.setOnClickListener(this);

        nextButton = findViewById(R.id.imageViewNext);
        previousButton = findViewById(R.id.imageViewPrevious);
        // The dots icon opens the list of periods.
        ImageView imageViewDotsMenu = findViewById(R.id.imageViewOptions);

        customDatesButton = findViewById(R.id.imageViewEditCustomDates);
        customDatesButton.setOnClickListener(this);
        customDatesButton.setColorFilter(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.textColorSemiDark));

        nextButton.setColorFilter(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.textColorSemiDark));
        previousButton.setColorFilter(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.textColorSemiDark));
        imageViewDotsMenu.setColorFilter(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.textColorSemiDark));

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        imageViewDotsMenu.setOnClickListener(this);

        // Restores the saved period index, defaulting to 3 (monthly).
        dateOption = AppUtils.getIntPref(3, AccountsTransactionListActivity.this, "pref_selected_date_option");

        // This has to run after the arrows and the edit icon are found above, because it sets
        // their visibility.
        updateNavigationVisibility();

        // AppUtils.dateRange is static, so a range chosen before is kept, and a new one is built
        // for the saved period only when none exists. It must be non-null before updateDateLabel
        // and the load, since both index it.
        if (AppUtils.dateRange == null) {
            AppUtils.dateRange = AppUtils.getPeriodRange(AccountsTransactionListActivity.this, dateOption);
        }

        updateDateLabel();

        // The results reach the screen in onPostExecute. Until then the progress bar shows and the
        // adapter is still null.
        new LoadTransactionsTask().execute();

        // No ad is requested when the device is offline or when the pro pref holds any non-empty
        // value. The return ends onCreate in that case, so adView stays null.
        if (!AppUtils.isNetworkAvailable(this) || !AppUtils.getStringPref(AccountsTransactionListActivity.this, "pref_pro_app_purchased", "").equals("")) {
            return;
        } else {
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            AdRequest adRequest = new AdRequest(adRequestBuilder);
            adView = findViewById(R.id.adView);

            adView.loadAd(adRequest);
            // The listener gets this activity, so it can change the ad's visibility once the ad
            // loads or fails.
            adView.setAdListener(new AdVisibilityCallbackForTransactions(this));
        }
    }

    /**
     * Dispatches on the clicked view's id. The add button opens the add screen, the arrows step
     * the range, the dots open the period list, and the date label and edit icon open a date
     * chooser suited to the period.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fabAddNewTransaction:
                // The add screen receives this account. Request code 1 is what makes
                // onActivityResult reload the list when the screen returns RESULT_OK.
                Intent intent = new Intent(AccountsTransactionListActivity.this, TransactionAddActivity.class);
                intent.putExtra("ACCOUNT_COLUMN_ID", accountId);
                intent.putExtra("ACCOUNT_NAME", accountName);

                startActivityForResult(intent, 1);
                break;
            case R.id.imageViewNext:
                // Shifts the shared array in place, so the label and the load below both read the
                // new range.
                AppUtils.shiftRangeForward(dateOption, AppUtils.dateRange);

                updateDateLabel();

                // Loads run in turn, so the range asked for last is also the one shown last.
                new LoadTransactionsTask().execute();
                break;
            case R.id.imageViewPrevious:

                // Mirrors the next arrow: the shared range moves back one period, then the label
                // and the list follow it.
                AppUtils.shiftRangeBackward(dateOption, AppUtils.dateRange);

                updateDateLabel();

                new LoadTransactionsTask().execute();
                break;

            case R.id.imageViewOptions: {
                // The array order fixes the index a tap yields: position 0 is daily, 3 is monthly
                // and 7 is custom dates, the same numbering dateOption uses.
                String dateOptionsText[] = {
                        getString(R.string.strDaily),
                        getString(R.string.strWeekly),
                        getString(R.string.strBiMonthly),
                        getString(R.string.strMonthly),
                        getString(R.string.strQuarterly),
                        getString(R.string.strBiYearly),
                        getString(R.string.strYearly),
                        getString(R.string.strCustomDates)};

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.strSelectDates));
                builder.setItems(dateOptionsText, new DateOptionDialogListener(this, ZERO_CODE));
                builder.show();
            }
            break;

            case R.id.imageViewEditCustomDates:
            // Both views lead here. For periods 1 to 6 a tap does nothing, since those ranges
            // change only through the arrows.
            case R.id.textViewMonth: {

                // Option 7 is custom dates, option 0 is daily
                if (dateOption == 7) {
                    showCustomDatesDialog();
                } else if (dateOption == 0) {
                    // The picker opens on the start day of the range. Calendar months are
                    // zero-based, which is what DatePickerDialog expects.
                    final Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(AppUtils.dateRange[0]);

                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog dialog = new DatePickerDialog(AccountsTransactionListActivity.this, new OneDayRangeSetListener(ZERO_CODE, this), year, month, dayOfMonth);

                    dialog.show();
                }
            }
            break;
        }
    }

    /**
     * Lists every other account as the target of a copy (type 0) or a move (type 1), passing the
     * type on to TransferConfirmListener unchanged. If getAllAccounts returns null, nothing is
     * shown.
     */
    public void showAccountPicker(final int type) {
        Cursor cursor = dbHelper.getAllAccounts();

        if (cursor != null) {
            // The current account is left out of the choices
            final Integer targetAccountIds[] = new Integer[cursor.getCount() - 1];
            final String targetAccountNames[] = new String[cursor.getCount() - 1];

            if (cursor.moveToFirst()) {
                // i advances only for kept rows, so names and ids fill both arrays from index 0 in
                // cursor order and stay paired by index. The listener relies on that pairing to
                // map a tapped name to its id.
                int i = 0;
                do {
                    int dbAccountId = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                    String dbAccountName = cursor.getString(cursor.getColumnIndexOrThrow("Account_Name"));

                    if (dbAccountId != accountId) {
                        targetAccountIds[i] = dbAccountId;
                        targetAccountNames[i] = dbAccountName;
                        i++;
                    }

                } while (cursor.moveToNext());
            }
            // The cursor is closed before the dialog opens, because the two arrays hold everything
            // the dialog needs.
            cursor.close();

            // A length of zero means this account is the only one, so a toast appears in place of
            // the picker.
            if (targetAccountIds.length > 0) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(AccountsTransactionListActivity.this);
                builder.setTitle(getString(R.string.strSelectAccount));
                // A checked index of -1 means no account starts selected.
                builder.setSingleChoiceItems(targetAccountNames, -1, new TransferConfirmListener(this, type, targetAccountNames, targetAccountIds));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                Toast.makeText(AccountsTransactionListActivity.this, getString(R.string.strNoAccountsFound), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a dialog with From and To fields filled from the shared range. The range is edited
     * through listener classes that all share one working copy of it.
     */
    public void showCustomDatesDialog() {
        final Dialog customDatesDialog = new Dialog(AccountsTransactionListActivity.this);
        // Window features must be requested before setContentView, as Android requires.
        customDatesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDatesDialog.setContentView(R.layout.dialog_custom_dates);

        if (customDatesDialog.getWindow() != null) {
            // Widens the dialog to the full screen width. getWindow can return null, hence the
            // check.
            customDatesDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        EditText editTextFrom = customDatesDialog.findViewById(R.id.editTextFrom);
        EditText editTextTo = customDatesDialog.findViewById(R.id.editTextTo);

        // Both fields start with the current range, formatted with DATE_FORMAT.
        editTextFrom.setText(AppConstants.DATE_FORMAT.format(AppUtils.dateRange[0]));
        editTextTo.setText(AppConstants.DATE_FORMAT.format(AppUtils.dateRange[1]));

        TextView textViewOk = customDatesDialog.findViewById(R.id.textViewOK);
        TextView textViewCancel = customDatesDialog.findViewById(R.id.textViewCancel);

        // The From, To and OK listeners all receive this one clone, so dates picked in the dialog
        // land in the copy and not in AppUtils.dateRange. Cancel is given only the dialog.
        final long[] dateRange = AppUtils.dateRange.clone();

        textViewCancel.setOnClickListener(new CancelDismissClickListener(customDatesDialog, ZERO_CODE));
        textViewOk.setOnClickListener(new MultiActionClickListener(this, dateRange, customDatesDialog, ZERO_CODE));
        editTextFrom.setOnClickListener(new TransactionListDateClickListener(this, dateRange, editTextFrom, ZERO_CODE));
        editTextTo.setOnClickListener(new EndDateOrApplyClickListener(this, dateRange, editTextTo, ZERO_CODE));

        customDatesDialog.show();
    }

    /**
     * An AsyncTask instance can be executed only once, so each reload creates a new one.
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker thread.
     */
    public final class LoadTransactionsTask extends AsyncTask<Void, Void, Boolean> {
        // This load's own lists and totals. The background pass fills them and onPostExecute
        // hands them to the screen on the main thread, so neither another load nor the list sees
        // them half built.
        public ArrayList<AccountTransactionDataList> filteredTransactions, allTransactions;
        public TreeMap<String, IncomeExpenseAmountDataListForCalendar> dailyTotals;
        public double expenseTotal, incomeTotal, transferTotal, balanceTotal;

        @Override
        protected void onPreExecute() {
            // The task's totals start at zero before the background pass adds to them.
            // balanceTotal is not reset because the load assigns it outright.
            expenseTotal = 0;
            incomeTotal = 0;
            transferTotal = 0;
            // Shows the spinner and hides both the list and the empty state while the query runs.
            progressBar.setVisibility(View.VISIBLE);
            mainScrollLayout.setVisibility(View.GONE);
            noTransactionsLayout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            progressBar.setVisibility(View.VISIBLE);
            // Each run starts with empty containers of its own, so rows from an earlier range
            // never carry over.
            filteredTransactions = new ArrayList<AccountTransactionDataList>();
            dailyTotals = new TreeMap<String, IncomeExpenseAmountDataListForCalendar>();

            // The range is inclusive at both ends and limited to this account. Rows come oldest
            // first, which the running balance below depends on.
            Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select * from Transaction_Table WHERE Transaction_Date_In_Millis >= '" + AppUtils.dateRange[ZERO_CODE] + "' AND Transaction_Date_In_Millis <= '" + AppUtils.dateRange[1] + "' " + " AND Account_Column_Id = '" + accountId + "' ORDER BY Transaction_Date_In_Millis ASC",
                    null);

            // Balance of the account before the selected range: type 1 totals minus type 0 totals
            double expenseBefore = dbHelper.getTotalBeforeDate(accountId, 0, AppUtils.dateRange[ZERO_CODE]);
            double initialAccountTotal = dbHelper.getTotalBeforeDate(accountId, 1, AppUtils.dateRange[ZERO_CODE]);
            initialAccountTotal -= expenseBefore;
            // The balance before the range seeds the running balance. Example: income of 500 and
            // expenses of 200 before the start give 300.
            double remainingBalance = initialAccountTotal;

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        int transactionColumnID = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Column_Id"));
                        String transactionAmount = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Amount"));
                        String transactionDescription = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Description"));
                        String transactionDateInMillis = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Date_In_Millis"));
                        int transactionType = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"));
                        String transactionDate = AppUtils.formatMillisToDate(transactionDateInMillis);
                        int paymentType = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Payment_Type"));
                        String transactionImagePath = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Image"));
                        String transactionTimeStamp = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_TimeStamp"));
                        int categoryColumnID = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                        int accountColumnID = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                        int labelColumnID = cursor.getInt(cursor.getColumnIndexOrThrow("Label_Column_Id"));
                        // This column holds -1 for an ordinary row. For a transfer it holds the id
                        // of the linked row in the other account: delete removes that id as a row,
                        // and copy looks up that row's account.
                        int transferID = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));

                        String labelName = dbHelper.getLabelNameById(labelColumnID);

                        // When the category cursor has several rows, the last one wins. When it
                        // has none, name and icon stay empty strings.
                        Cursor cursorCategoryName = dbHelper.getCategory(categoryColumnID);
                        String categoryName = "";
                        String categoryIconName = "";

                        if (cursorCategoryName != null) {
                            if (cursorCategoryName.moveToFirst()) {
                                do {
                                    categoryName = cursorCategoryName.getString(cursorCategoryName.getColumnIndexOrThrow("Category_Name"));
                                    categoryIconName = cursorCategoryName.getString(cursorCategoryName.getColumnIndexOrThrow("Category_Icon_Name"));
                                } while (cursorCategoryName.moveToNext());
                            }
                            cursorCategoryName.close();
                        }
                        // A category id of -1 marks a transfer, and it overrides whatever the
                        // lookup returned.
                        if (categoryColumnID == -1) {
                            categoryName = getString(R.string.strTransfer);
                            categoryIconName = "ic_category_transfer";
                        }

                        // The color is derived from the icon name, so rows that share an icon
                        // share a color.
                        int color = AppUtils.pickColor(categoryIconName);

                        double chartAmount = Double.parseDouble(transactionAmount);

                        // Rows share an entry only when their stored millisecond values are equal.
                        // The header for a row looks up the same key.
                        IncomeExpenseAmountDataListForCalendar amountDataList = dailyTotals.get(transactionDateInMillis);

                        // Transfers are left out of the daily chart totals
                        if (transferID != -1) {
                            chartAmount = 0;
                        }
                        // As the two branches show, the constructor takes the income amount first
                        // and the expense amount second. A transfer still creates or touches its
                        // day's entry, but adds 0 to it.
                        if (amountDataList != null) {
                            if (transactionType == 0) {
                                amountDataList.setExpense(amountDataList.getExpense() + chartAmount);
                            } else {
                                amountDataList.setIncome(amountDataList.getIncome() + chartAmount);
                            }
                        } else {
                            if (transactionType == 0) {
                                amountDataList = new IncomeExpenseAmountDataListForCalendar(0, chartAmount);
                            } else {
                                amountDataList = new IncomeExpenseAmountDataListForCalendar(chartAmount, 0);
                            }
                            dailyTotals.put(transactionDateInMillis, amountDataList);
                        }

                        int labelColor = AppUtils.pickColor(labelName);

                        // Any type other than 0 falls on the income side. Example: starting at
                        // 300, an expense of 40 gives a running balance of 260, then a transfer in
                        // of 100 gives 360 and raises transferTotal by 100, with incomeTotal
                        // unchanged.
                        if (transactionType == 0) {
                            if (transferID == -1) {
                                expenseTotal += Double.parseDouble(transactionAmount);
                            } else {
                                transferTotal -= Double.parseDouble(transactionAmount);
                            }
                            remainingBalance -= Double.parseDouble(transactionAmount);
                        } else {
                            if (transferID == -1) {
                                incomeTotal += Double.parseDouble(transactionAmount);
                            } else {
                                transferTotal += Double.parseDouble(transactionAmount);
                            }
                            remainingBalance += Double.parseDouble(transactionAmount);
                        }

                        // remainingBalance is taken after this row's amount is applied, so each
                        // row shows the balance just after it.
                        AccountTransactionDataList currentTransaction = new AccountTransactionDataList(transactionColumnID, categoryColumnID, accountColumnID, color, transactionAmount, transactionDescription, transactionDate, paymentType, transactionImagePath,
                                transactionTimeStamp, categoryName, categoryIconName,
                                Long.parseLong(transactionDateInMillis), transactionType,
                                labelColumnID, labelColor, labelName, accountName, remainingBalance, transferID);
                        filteredTransactions.add(currentTransaction);

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The closing balance comes from the database up to the end of the range, as type 1
            // totals minus type 0 totals, and not from the loop's running value.
            double expenseUntil = dbHelper.getTotalUntilDate(accountId, 0, AppUtils.dateRange[1]);
            initialAccountTotal = dbHelper.getTotalUntilDate(accountId, 1, AppUtils.dateRange[1]);
            initialAccountTotal -= expenseUntil;
            balanceTotal = initialAccountTotal;

            // Reversing gives newest first, and each row keeps its running balance. The copy gives
            // the search a full list to filter from.
            Collections.reverse(filteredTransactions);
            allTransactions = new ArrayList<>(filteredTransactions);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The activity's fields are replaced, not merged, so a list narrowed by an earlier
            // search is dropped and every row of the new range is listed.
            AccountsTransactionListActivity screen = AccountsTransactionListActivity.this;
            screen.filteredTransactions = filteredTransactions;
            screen.allTransactions = allTransactions;
            screen.dailyTotals = dailyTotals;
            screen.expenseTotal = expenseTotal;
            screen.incomeTotal = incomeTotal;
            screen.transferTotal = transferTotal;
            screen.balanceTotal = balanceTotal;
            // The catch is empty, so an exception in these view updates skips the remaining steps
            // without closing the screen, and super still runs.
            try {
                progressBar.setVisibility(View.GONE);
                if (filteredTransactions.size() == 0) {
                    mainScrollLayout.setVisibility(View.GONE);
                    noTransactionsLayout.setVisibility(View.VISIBLE);
                } else {
                    mainScrollLayout.setVisibility(View.VISIBLE);
                    noTransactionsLayout.setVisibility(View.GONE);
                }
                // The first finished load creates and attaches the adapter. Later loads only
                // notify it, since it reads the fields just replaced.
                if (listView.getAdapter() == null) {
                    adapter = new TransactionsAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The chart comes first, then the totals, both drawn from the fields set above.
                populateChart(AccountsTransactionListActivity.this);

                updateTotals(AccountsTransactionListActivity.this);
            } catch (Exception e) {
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Income and expense are shown as absolute values with no sign. Balance and transfer keep
     * their sign as a leading minus before the symbol: -30 shows as "-" + "$" + formatAmount(30).
     */
    public static void updateTotals(AccountsTransactionListActivity activity) {
        activity.incomeText.setText(activity.currencySymbol + AppUtils.formatAmount(Math.abs(activity.incomeTotal)));
        activity.expenseText.setText(activity.currencySymbol + AppUtils.formatAmount(Math.abs(activity.expenseTotal)));

        if (activity.balanceTotal < 0) {
            activity.balanceText.setText("-" + activity.currencySymbol + AppUtils.formatAmount(Math.abs(activity.balanceTotal)));
        } else {
            activity.balanceText.setText(activity.currencySymbol + AppUtils.formatAmount(Math.abs(activity.balanceTotal)));
        }

        if (activity.transferTotal < 0) {
            activity.transferText.setText("-" + activity.currencySymbol + AppUtils.formatAmount(Math.abs(activity.transferTotal)));
        } else {
            activity.transferText.setText(activity.currencySymbol + AppUtils.formatAmount(Math.abs(activity.transferTotal)));
        }
    }

    /**
     * Plots daily expense and income from activity.dailyTotals. It first fills every calendar day
     * between the first and last key with zero entries, so the map itself grows as a side effect,
     * and the sticky headers read the same map.
     */
    public static void populateChart(AccountsTransactionListActivity activity) {
        Calendar fromDate = Calendar.getInstance();
        Calendar toDate = Calendar.getInstance();

        long dayStart = -1;
        long dayEnd = -1;
        int i = 0;
        // Keys arrive in map order, so the first one becomes dayStart and the one at index size -
        // 1 becomes dayEnd.
        for (String key : activity.dailyTotals.keySet()) {
            if (dayStart == -1) {
                dayStart = Long.parseLong(key);
            }
            if (activity.dailyTotals.size() - 1 == i) {
                dayEnd = Long.parseLong(key);
            }
            i++;
        }

        fromDate.setTime(new Date(dayStart));
        toDate.setTime(new Date(dayEnd));

        // One day is added to the end so that the before() test below still includes the last day.
        toDate.add(Calendar.DATE, 1);

        Date fillDate;

        // Fill days without transactions so the chart has one point per day
        while (fromDate.before(toDate)) {
            fillDate = fromDate.getTime();

            if (!activity.dailyTotals.containsKey(String.valueOf(fillDate.getTime()))) {
                activity.dailyTotals.put(String.valueOf(fillDate.getTime()), new IncomeExpenseAmountDataListForCalendar(0, 0));
            }

            fromDate.add(Calendar.DATE, 1);
        }

        List<Entry> entryExpense = new ArrayList<>();
        List<Entry> entryIncome = new ArrayList<>();

        // Both series use x positions 1 to n in key order, so a day's expense point and income
        // point share one x.
        int count = 1;
        for (IncomeExpenseAmountDataListForCalendar amountDataList : activity.dailyTotals.values()) {
            entryExpense.add(new Entry(count, (float) amountDataList.getExpense()));
            count++;
        }
        count = 1;
        for (IncomeExpenseAmountDataListForCalendar amountDataList : activity.dailyTotals.values()) {
            entryIncome.add(new Entry(count, (float) amountDataList.getIncome()));
            count++;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayStart);

        // The day of year of the first key, minus one, is handed to the label formatter along with
        // the chart.
        int day = calendar.get(Calendar.DAY_OF_YEAR);

        MonthLabelFormatter formatter = new MonthLabelFormatter(activity.lineChart, day - 1);
        XAxis xAxis = activity.lineChart.getXAxis();
        xAxis.mPosition = 2;
        xAxis.mDrawGridLines = false;
        xAxis.i();
        xAxis.v = false;

        // With n points at x = 1..n, a maximum of n + 1 leaves one unit of space after the last
        // point.
        xAxis.setAxisMinimum(1.0F);
        xAxis.setAxisMaximum(activity.dailyTotals.values().size() + 1);
        xAxis.mAxisValueFormatter = formatter;

        UnitValueFormatter unitValueFormatter = new UnitValueFormatter(activity.currencySymbol);
        YAxis yAxisLeft = activity.lineChart.getAxisLeft();

        yAxisLeft.setLabelCount();
        yAxisLeft.mAxisValueFormatter = unitValueFormatter;
        yAxisLeft.mPosition = 1;
        yAxisLeft.mSpacePercentTop = 15.0F;
        // Both y axes start at zero. Labels use the currency formatter built from currencySymbol.
        yAxisLeft.setAxisMinimum(0.0F);

        YAxis yAxisRight = activity.lineChart.getAxisRight();
        yAxisRight.mDrawGridLines = false;

        yAxisRight.setLabelCount();
        yAxisRight.mAxisValueFormatter = unitValueFormatter;
        yAxisRight.mSpacePercentTop = 15.0F;
        yAxisRight.setAxisMinimum(0.0F);
        // The right axis is configured like the left one but disabled, so only the left labels are
        // drawn.
        yAxisRight.mEnabled = false;

        Legend legend = activity.lineChart.getLegend();
        legend.mVerticalAlignment = 3;
        legend.mHorizontalAlignment = 1;

        legend.mOrientation = 1;
        legend.mDrawInside = false;
        legend.mShape = 4;
        legend.mFormSize = 9.0F;
        legend.setTextSize();
        legend.mXEntrySpace = 4.0F;

        // The expense series: filled, with no value text and no circle holes. Its legend form is
        // dashed, 10 units on and 5 off.
        LineDataSet dataSetExpense = new LineDataSet(activity.getString(R.string.strExpense), entryExpense);
        dataSetExpense.mDrawIcons = false;
        dataSetExpense.setColor(ContextCompat.getColor(activity, R.color.colorExpense));
        dataSetExpense.setCircleColor(ContextCompat.getColor(activity, R.color.colorExpense));
        dataSetExpense.setLineWidth();
        dataSetExpense.setCircleRadius();

        dataSetExpense.mDrawCircleHole = false;
        dataSetExpense.setValueTextSize(9.0F);
        dataSetExpense.mDrawFilled = true;
        dataSetExpense.mFormLineWidth = 1.0F;
        dataSetExpense.mDrawValues = false;
        float pathLength = 10;
        dataSetExpense.mFormLineDashEffect = new DashPathEffect(new float[]{pathLength, pathLength / 2}, 0);
        dataSetExpense.mFormSize = 15.0F;
        dataSetExpense.mFillColor = ContextCompat.getColor(activity, R.color.colorExpense);

        // The income series uses the same styling as expense, in the income color.
        LineDataSet dataSetIncome = new LineDataSet(activity.getString(R.string.strIncome), entryIncome);
        dataSetIncome.mDrawIcons = false;
        dataSetIncome.setColor(ContextCompat.getColor(activity, R.color.colorIncome));
        dataSetIncome.setCircleColor(ContextCompat.getColor(activity, R.color.colorIncome));
        dataSetIncome.setLineWidth();
        dataSetIncome.setCircleRadius();

        dataSetIncome.mDrawCircleHole = false;
        dataSetIncome.setValueTextSize(9.0F);
        dataSetIncome.mDrawFilled = true;
        dataSetIncome.mFormLineWidth = 1.0F;
        dataSetIncome.mDrawValues = false;
        dataSetIncome.mFormLineDashEffect = new DashPathEffect(new float[]{pathLength, pathLength / 2}, 0);
        dataSetIncome.mFormSize = 15.0F;
        dataSetIncome.mFillColor = ContextCompat.getColor(activity, R.color.colorIncome);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Expense is added first, so it is data set 0 and income is data set 1.
        dataSets.add(dataSetExpense);
        dataSets.add(dataSetIncome);

        LineData lineData = new LineData(dataSets);

        // The legend set up above is turned off here, together with the chart description.
        activity.lineChart.getLegend().mEnabled = false;

        activity.lineChart.getDescription().mEnabled = false;

        // setData replaces any earlier data, and invalidate redraws the chart with it.
        activity.lineChart.setData(lineData);
        activity.lineChart.invalidate();
    }

    /**
     * Request code 1 is the add screen and request code 2 is the export document picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK marks the data as changed and reloads. A cancelled add leaves the list as
        // it was.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                transactionsChanged = true;
                new LoadTransactionsTask().execute();
            }
        }
        // Request code 2 returns the document picked for the Excel export of the listed rows.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The three maps are keyed by name and built from filteredTransactions, so an active
            // search narrows the export to the matching rows.
            TreeMap<String, ExportDataCategoryExpense> categorySums = new TreeMap<>(), accountSums = new TreeMap<>(), labelSums = new TreeMap<>();
            for (AccountTransactionDataList transaction : filteredTransactions) {
                addToSums(categorySums, transaction.getCategoryColumnID(), transaction.getCategoryName(), transaction);
                addToSums(accountSums, transaction.getAccountColumnID(), transaction.getAccountName(), transaction);
                addToSums(labelSums, transaction.getLabelColumnID(), transaction.getLabel(), transaction);
            }
            // The file name is the account name plus ".xls", the same name the document picker
            // suggested.
            File file = ExpenseExporter.exportExpenseReport(this, filteredTransactions, categorySums, accountSums, labelSums, accountName, currencySymbol, data.getData(), accountName + ".xls");
            // A failed build or copy returns null; the user gets an error instead of the file.
            if (file == null) {
                Toast.makeText(this, getString(R.string.strError), Toast.LENGTH_SHORT).show();
                return;
            }
            // On success a dialog shows the file name and offers Open and Share buttons, each
            // handled by a listener that is given the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.strExpenseRecord).setMessage(file.getName()).create();
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.strOpen), new OpenFileClickListener(false, file, this, dialog));
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.strShare), new ShareFileClickListener(this, file, dialog));
            dialog.show();
        }
    }

    /**
     * Adds one row to the count and the income or expense sum kept under name, as the export
     * reads them (type 1 is income, any other type expense).
     */
    public static void addToSums(TreeMap<String, ExportDataCategoryExpense> sums, int id, String name, AccountTransactionDataList transaction) {
        // Sums are keyed by name, not id, so two ids with the same name merge and keep the id of
        // the first row seen. Example: an expense of 20 then an income of 5 under one name give
        // count 2, income 5 and expense 20. Each call stores a new object under the name.
        ExportDataCategoryExpense sum = sums.containsKey(name) ? sums.get(name) : new ExportDataCategoryExpense(id, name, 0, 0, 0);
        double amount = Double.parseDouble(transaction.getAmount());
        sums.put(name, new ExportDataCategoryExpense(id, name, sum.getTransactionCount() + 1, sum.getCategoryIncomeAmount() + (transaction.getTransactionType() == 1 ? amount : 0), sum.getCategoryExpenseAmount() + (transaction.getTransactionType() == 1 ? 0 : amount)));
    }

    /**
     * Reads filteredTransactions and dailyTotals from the activity on every call, so replacing
     * those fields and then calling notifyDataSetChanged is enough to redraw.
     */
    public final class TransactionsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public int getCount() {
            return filteredTransactions.size();
        }

        /**
         * Returns no item and id 0 for every position. Row data is read straight from
         * filteredTransactions by position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The header id is the row's millisecond value. The list is date-ordered, so rows with
         * equal values sit next to each other, which the sticky list needs in order to put them
         * under one header.
         */
        @Override
        public long getHeaderId(int position) {
            return filteredTransactions.get(position).getTransactionDateInMillis();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(AccountsTransactionListActivity.this).inflate(R.layout.fragment_transaction_list_list_items_header, parent, false);
                holder.dateText = convertView.findViewById(R.id.textViewDate);
                holder.monthYearText = convertView.findViewById(R.id.textViewMonthYear);
                holder.dayOfWeekText = convertView.findViewById(R.id.textViewDayOfWeek);
                holder.expenseText = convertView.findViewById(R.id.textViewAmountExpense);
                holder.incomeText = convertView.findViewById(R.id.textViewAmountIncome);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // Locale.ENGLISH gives English day and month names whatever the device locale is.
            DateFormat dateFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
            holder.dateText.setText(dateFormat.format(filteredTransactions.get(position).getTransactionDateInMillis()));

            dateFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            holder.monthYearText.setText(dateFormat.format(filteredTransactions.get(position).getTransactionDateInMillis()));

            dateFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            holder.dayOfWeekText.setText(dateFormat.format(filteredTransactions.get(position).getTransactionDateInMillis()));

            // Day totals come from the load's dailyTotals, so while a search is active a header
            // still shows the whole day. When there is no entry, both texts keep whatever a
            // recycled header last showed.
            IncomeExpenseAmountDataListForCalendar amountDataList = dailyTotals.get(String.valueOf(filteredTransactions.get(position).getTransactionDateInMillis()));

            if (amountDataList != null) {
                holder.incomeText.setText(getString(R.string.strIncome) + ": " + currencySymbol + AppUtils.formatAmount(amountDataList.getIncome()));
                holder.expenseText.setText(getString(R.string.strExpense) + ": " + currencySymbol + AppUtils.formatAmount(amountDataList.getExpense()));
            }

            return convertView;
        }

        public final class HeaderViewHolder {
            public TextView dateText, monthYearText, dayOfWeekText, incomeText, expenseText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                convertView = LayoutInflater.from(AccountsTransactionListActivity.this).inflate(R.layout.fragment_transactions_list_list_items, parent, false);
                holder.descriptionText = convertView.findViewById(R.id.textViewDescription);
                holder.amountText = convertView.findViewById(R.id.textViewAmount);
                holder.categoryText = convertView.findViewById(R.id.textViewCategory);
                holder.circleImage = convertView.findViewById(R.id.imageViewCircle);
                holder.categoryIcon = convertView.findViewById(R.id.imageViewCatIcon);
                holder.colorTag = convertView.findViewById(R.id.viewTag);
                holder.labelText = convertView.findViewById(R.id.textViewLabel);
                holder.accountBalanceText = convertView.findViewById(R.id.textViewAccountBalance);

                convertView.setTag(holder);

            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            // The tag is hidden on every bind. Its background is still set below but not shown.
            holder.colorTag.setVisibility(View.GONE);

            holder.descriptionText.setText(filteredTransactions.get(position).getDescription());
            holder.amountText.setText(currencySymbol + AppUtils.formatAmount(Double.parseDouble(filteredTransactions.get(position).getAmount())));
            holder.categoryText.setText(filteredTransactions.get(position).getCategoryName());
            // The label chip is hidden when the label is empty or equals the no-label string.
            // Otherwise its background is tinted with the label's color.
            if (filteredTransactions.get(position).getLabel().equals("") || filteredTransactions.get(position).getLabel().equals(getString(R.string.strNoLabel))) {
                holder.labelText.setVisibility(View.GONE);
            } else {
                Drawable d = holder.labelText.getBackground();
                d.setColorFilter(filteredTransactions.get(position).getLabelColor(), PorterDuff.Mode.SRC_ATOP);
                holder.labelText.setText(filteredTransactions.get(position).getLabel());
                holder.labelText.setVisibility(View.VISIBLE);
            }
            holder.circleImage.setColorFilter(filteredTransactions.get(position).getCategoryColor());
            holder.categoryIcon.setImageResource(AppUtils.getDrawableId(AccountsTransactionListActivity.this, filteredTransactions.get(position).getCategoryIconName()));
            holder.categoryIcon.setColorFilter(ContextCompat.getColor(AccountsTransactionListActivity.this, android.R.color.white));

            // Type 0 uses the expense color, and any other type uses the income color.
            if (filteredTransactions.get(position).getTransactionType() == 0) {
                holder.colorTag.setBackgroundColor(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.colorExpense));
                holder.amountText.setTextColor(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.colorExpense));
            } else {
                holder.colorTag.setBackgroundColor(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.colorIncome));
                holder.amountText.setTextColor(ContextCompat.getColor(AccountsTransactionListActivity.this, R.color.colorIncome));
            }

            // Shows the account name followed by the running balance in brackets, with a minus
            // inside them. Example: -45 shows as "Wallet [-$" + formatAmount(45) + "]".
            holder.accountBalanceText.setVisibility(View.VISIBLE);
            String accountBalanceText = filteredTransactions.get(position).getAccountName();

            double remainingBalance = filteredTransactions.get(position).getAccountRemainingBalance();

            if (remainingBalance < 0) {
                accountBalanceText += " [-";
            } else {
                accountBalanceText += " [";
            }

            accountBalanceText += currencySymbol + AppUtils.formatAmount(Math.abs(remainingBalance)) + "]";

            holder.accountBalanceText.setText(accountBalanceText);
            return convertView;
        }

        public final class ItemViewHolder {
            public TextView descriptionText, amountText, categoryText, labelText, accountBalanceText;
            public ImageView circleImage, categoryIcon;
            public View colorTag;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account_transactions_list, menu);
        return true;
    }

    /**
     * Reports RESULT_OK to the caller only if an add came back OK while this screen was open.
     */
    @Override
    public void onBackPressed() {
        if (transactionsChanged) {
            setResult(RESULT_OK, new Intent());
        } else {
            setResult(RESULT_CANCELED, new Intent());
        }
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar up arrow, and it takes the same path as the back
        // button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.actionCopy:
                // Copy passes 0 and move passes 1. These match params[0] in
                // TransactionCopyMoveTask.
                if (filteredTransactions.size() > 0) {
                    showAccountPicker(0);
                } else {
                    Toast.makeText(AccountsTransactionListActivity.this, getString(R.string.strNoTransactionsFound), Toast.LENGTH_SHORT).show();
                }
                return true;
            case R.id.actionMove:
                if (filteredTransactions.size() > 0) {
                    showAccountPicker(1);
                } else {
                    Toast.makeText(AccountsTransactionListActivity.this, getString(R.string.strNoTransactionsFound), Toast.LENGTH_SHORT).show();
                }
                return true;
            // Opens the system create-document picker with a suggested name. The chosen URI comes
            // back to onActivityResult under request code 2.
            case R.id.actionExport:
                startActivityForResult(new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("application/vnd.ms-excel").putExtra(Intent.EXTRA_TITLE, accountName + ".xls"), 2);
                return true;
            // The prompt counts filteredTransactions, so during a search it names only the
            // matching rows. The Delete and Cancel buttons are handled by listener classes.
            case R.id.actionDelete:
                if (filteredTransactions.size() > 0) {
                    Spanned message = Html.fromHtml(getString(R.string.strAreYouSureYouWantToDelete)
                            + (" <b>" + filteredTransactions.size() + " " + getString(R.string.strTransactions)) + "</b> " + getString(R.string.strFrom) + " <b>" + accountName + "</b>?");

                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setMessage(message);

                    alert.setPositiveButton(getString(R.string.strDelete), new AccountsRefreshClickListener(this));

                    alert.setNegativeButton(getString(R.string.strCancel), new DialogDismissListener(ZERO_CODE));
                    AlertDialog dialog = alert.create();
                    dialog.show();
                } else {
                    Toast.makeText(AccountsTransactionListActivity.this, getString(R.string.strNoTransactionsFound), Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return false;
    }

    /**
     * Deletes every row in filteredTransactions, together with its linked transfer row and its
     * receipt file, then shows the empty state when no row of the period is left.
     */
    public final class DeleteTransactionsTask extends AsyncTask<Integer, Void, Boolean> {

        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Hides the empty state while the dialog shows. The dialog cannot be cancelled, so it
            // stays up until onPostExecute dismisses it.
            noTransactionsLayout.setVisibility(View.GONE);

            progressDialog = new ProgressDialog(AccountsTransactionListActivity.this);
            progressDialog.setMessage(getString(R.string.strPleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            for (AccountTransactionDataList transaction : filteredTransactions) {
                // The row is deleted first, then its linked row when it has one, so a transfer
                // disappears from both accounts.
                dbHelper.deleteTransaction(transaction.getColumnID());

                if (transaction.getTransferID() != -1) {
                    dbHelper.deleteTransaction(transaction.getTransferID());
                }

                // The image path is parsed as a URI, and its path part names the receipt file. The
                // file is deleted only if it exists, and the outcome is logged.
                File receiptFile = new File(Uri.parse(transaction.getImagePath()).getPath());
                if (receiptFile.exists()) {
                    boolean isDeleted = receiptFile.delete();
                    Log.d("DELETE_RECEIPT", String.valueOf(isDeleted));
                }
            }

            // The full list loses the deleted rows, so clearing a search shows the rest. A fresh
            // empty list makes the adapter report zero rows.
            allTransactions.removeAll(filteredTransactions);
            filteredTransactions = new ArrayList<AccountTransactionDataList>();

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                // The empty state depends on allTransactions. After deleting a search subset, the
                // main layout stays visible with an empty list until the search is cleared.
                if (allTransactions.size() == 0) {
                    mainScrollLayout.setVisibility(View.GONE);
                    noTransactionsLayout.setVisibility(View.VISIBLE);
                } else {
                    mainScrollLayout.setVisibility(View.VISIBLE);
                    noTransactionsLayout.setVisibility(View.GONE);
                }

                // Widgets are refreshed because the database rows have changed.
                AppUtils.refreshWidgets(AccountsTransactionListActivity.this);

                if (listView.getAdapter() == null) {
                    adapter = new TransactionsAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // The dialog is dismissed only if it was created and is still showing.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            super.onPostExecute(success);
        }
    }

    /**
     * Copies or moves the rows in filteredTransactions to another account. params[1] is the chosen
     * target account id.
     */
    public final class TransactionCopyMoveTask extends AsyncTask<Integer, Void, Boolean> {
        public ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            // Same progress handling as the delete task: the empty state is hidden and a dialog
            // that cannot be cancelled stays up until onPostExecute.
            noTransactionsLayout.setVisibility(View.GONE);

            progressDialog = new ProgressDialog(AccountsTransactionListActivity.this);
            progressDialog.setMessage(getString(R.string.strPleaseWait));
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            // params[0]: 0 copies, 1 moves; params[1]: target account id
            if (params[0] == 0) {
                for (AccountTransactionDataList transaction : filteredTransactions) {
                    // One timestamp is taken per row and shared by the copy and, for a transfer,
                    // by its partner.
                    String timestamp = String.valueOf(System.currentTimeMillis());

                    // The copy goes into the target account with link -1 and every other field
                    // taken from the source row.
                    dbHelper.insertTransaction(transaction.getTransactionType(), transaction.getPaymentType(), transaction.getCategoryColumnID(), params[1], transaction.getLabelColumnID(), -1, transaction.getAmount(), transaction.getDescription(), String.valueOf(transaction.getTransactionDateInMillis()), transaction.getImagePath(), timestamp);
                    // This id is read straight after the insert, as the id of the row just
                    // written. The partner row below links back to it.
                    int copiedTransactionId = dbHelper.getLastTransactionId();
                    // An ordinary row is done at this point. A transfer also needs a partner row
                    // in the other account.
                    if (transaction.getTransferID() == -1) continue;

                    // The partner's account is found from the original linked row.
                    int toAccountId = dbHelper.getAccountIdByTransactionId(transaction.getTransferID());
                    // The partner takes the opposite type, so an expense copy gets an income
                    // partner and the reverse. The partner's link already points at the copy.
                    if (transaction.getTransactionType() == 0) {
                        dbHelper.insertTransaction(1, transaction.getPaymentType(), transaction.getCategoryColumnID(), toAccountId, transaction.getLabelColumnID(), copiedTransactionId, transaction.getAmount(), transaction.getDescription(), String.valueOf(transaction.getTransactionDateInMillis()), transaction.getImagePath(), timestamp);
                    } else {
                        dbHelper.insertTransaction(0, transaction.getPaymentType(), transaction.getCategoryColumnID(), toAccountId, transaction.getLabelColumnID(), copiedTransactionId, transaction.getAmount(), transaction.getDescription(), String.valueOf(transaction.getTransactionDateInMillis()), transaction.getImagePath(), timestamp);
                    }

                    int partnerTransactionId = dbHelper.getLastTransactionId();

                    // Writes the partner's id into the copy's link column, so the two new rows
                    // point at each other.
                    dbHelper.updateTransactionRemainingBalance(copiedTransactionId, partnerTransactionId);
                }
            } else if (params[0] == 1) {
                for (AccountTransactionDataList transaction : filteredTransactions) {
                    // A move rewrites only the account id to params[1] and keeps every other
                    // field, the timestamp included. The linked row is not touched, so its link
                    // still holds.
                    dbHelper.updateTransaction(transaction.getColumnID(), transaction.getTransactionType(), transaction.getPaymentType(), transaction.getCategoryColumnID(), params[1], transaction.getLabelColumnID(), transaction.getAmount(), transaction.getDescription(), String.valueOf(transaction.getTransactionDateInMillis()), transaction.getImagePath(), transaction.getTimeStamp());
                    allTransactions.remove(transaction);
                }
                // The listed rows have left this account, so the shown list is emptied; clearing a
                // search shows the rows that stayed.
                filteredTransactions = new ArrayList<AccountTransactionDataList>();
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            try {
                // As in the delete task, the empty state depends on the rows left in
                // allTransactions, not on the emptied list being shown.
                if (allTransactions.size() == 0) {
                    mainScrollLayout.setVisibility(View.GONE);
                    noTransactionsLayout.setVisibility(View.VISIBLE);
                } else {
                    mainScrollLayout.setVisibility(View.VISIBLE);
                    noTransactionsLayout.setVisibility(View.GONE);
                }

                AppUtils.refreshWidgets(AccountsTransactionListActivity.this);

                if (listView.getAdapter() == null) {
                    adapter = new TransactionsAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
            }
            super.onPostExecute(success);
        }
    }

    /**
     * A custom range has no previous or next step, so the arrows hide and the edit icon shows.
     * Every other period shows the arrows instead.
     */
    public void updateNavigationVisibility() {
        if (dateOption == 7) {
            customDatesButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        } else {
            customDatesButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a single date when start equals end, as with a daily range, and "start - end"
     * otherwise. AppUtils.dateRange must be non-null when this runs.
     */
    public void updateDateLabel() {
        if (AppUtils.dateRange[0] == AppUtils.dateRange[1]) {
            monthText.setText(AppConstants.DATE_FORMAT.format(AppUtils.dateRange[0]));
        } else {
            monthText.setText(AppConstants.DATE_FORMAT.format(AppUtils.dateRange[0]) +
                    " - " + AppConstants.DATE_FORMAT.format(AppUtils.dateRange[1]));
        }
    }
}
