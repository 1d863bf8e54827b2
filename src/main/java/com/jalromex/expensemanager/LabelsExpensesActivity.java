/*
 * Shows the transactions tagged with one label inside a chosen date range, with income and expense
 * totals, a line chart of daily amounts and a list whose sticky headers group rows by date.
 * onCreate reads the label and the range from the launching intent, collects the accounts whose
 * transactions are not hidden, and starts LoadTransactionsTask. That task seeds a day map on the
 * UI thread and reads matching rows from the database in the background. It then copies its list,
 * totals and day map into the activity's fields, where TransactionListAdapter and updateChart read
 * them. A change of range from the arrows or pickers, or an edit returned by another screen,
 * reruns the task, and back navigation tells the caller whether any edit came back.
 */
package com.jalromex.expensemanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.DashPathEffect;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.datalist.IncomeExpenseAmountDataListForCalendar;
import com.jalromex.expensemanager.datalist.TransactionDataList;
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

import androidx.appcompat.app.AppCompatActivity;

import androidx.core.content.ContextCompat;

import app.listeners.AccountDeleteDialogListener;
import app.listeners.AdBannerShowTask;
import app.listeners.LabelsOrDashboardDateClickListener;
import app.listeners.LabelsDateRangeClickListener;
import app.listeners.LabelsDatePickerClickListener;
import app.listeners.LabelsDateSetListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.LabelsItemClickListener;
import app.listeners.LabelsItemLongClickListener;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.MonthLabelFormatter;
import app.data.UnitValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;



import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Handles its own clicks for the month text, the previous and next arrows, the options icon and
 * the custom-dates icon; taps and long presses on list rows go to separate listener objects built
 * with this activity.
 */
public class LabelsExpensesActivity extends AppCompatActivity implements AppConstants, View.OnClickListener
{
    /**
     * Passed as the integer argument to AppUtils.getIntPref when the theme number is read in
     * onCreate.
     */
    public static final int ZERO = 0;

    /**
     * Created once in onCreate; the load task reads through it on a background thread, both for
     * transactions and for each row's category.
     */
    public ExpenseDatabase dbHelper;

    /**
     * Replaced as a whole by each finished load and never appended to here; TransactionListAdapter
     * reads this field for its count, headers and rows, so it always reflects the last run that
     * finished.
     */
    public ArrayList<TransactionDataList> transactions = new ArrayList<TransactionDataList>();
    /**
     * Income total of the last finished load, copied from the task in onPostExecute before the
     * totals text is built.
     */
    public double incomeTotal = 0.00;
    /**
     * Expense total of the last load; rows of type 0 add here and rows of every other type add to
     * incomeTotal.
     */
    public double expenseTotal = 0.00;
    /**
     * Set when a request-code-1 result comes back OK and never cleared; onBackPressed reads it to
     * choose between RESULT_OK and RESULT_CANCELED for the caller.
     */
    public boolean dataChanged = false;
    /**
     * Read from preferences in onCreate, with a dollar sign as the default, and prefixed to every
     * amount shown in the totals, headers and rows.
     */
    public String currencySymbol = "$";
    /**
     * From the intent; used in the SQL filter and copied into every TransactionDataList that is
     * built.
     */
    public int labelId;
    /**
     * Used as the screen title, as the chip text on each row and as the input to
     * AppUtils.pickColor for the chip colour, so every row gets the same chip colour.
     */
    public String labelName;
    /**
     * Account ids as text, kept only for accounts whose hide flag is 0; the load task drops any
     * row whose account is not in this list, so an empty list yields an empty screen.
     */
    public ArrayList<String> accountIds;
    /**
     * Period mode: onClick and updateDateNavigation treat 7 as custom dates and 0 as single-day
     * picking, and the default 3 is the position of the monthly entry in chooseDateOption's list.
     * The intent extra replaces it.
     */
    public int dateOption = 3;
    /**
     * Inclusive range in milliseconds, start at index 0 and end at index 1; the intent's array
     * replaces this one, and the arrow buttons shift it in place.
     */
    public long[] selectedDates = new long[2];
    public TransactionListAdapter adapter;
    /**
     * Per-day income and expense keyed by millisecond values written as text; TreeMap orders these
     * keys by string comparison, and updateChart uses that order for the chart's x positions.
     */
    public TreeMap<String, IncomeExpenseAmountDataListForCalendar> dailyTotals = new TreeMap<>();

    /**
     * Visible only while a load is running; the content and the empty view are hidden for that
     * time.
     */
    public ProgressBar progressBar;
    public StickyListHeadersListView listView;
    /**
     * Holds the list, totals and chart; hidden while loading and when a load finds no rows.
     */
    public LinearLayout mainScrollView;
    public TextView monthText;
    public TextView incomeText;
    public TextView expenseText;
    public TextView balanceText;
    /**
     * Shown in place of mainScrollView when a finished load has no transactions.
     */
    public LinearLayout noTransactionsLayout;
    public LineChart chart;
    /**
     * The arrows are visible in every mode except custom dates, where editDatesImage replaces
     * them.
     */
    public ImageView nextImage;
    public ImageView previousImage;
    public ImageView editDatesImage;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Each value from 0 to 24 selects one style, and any other value keeps the activity's
        // declared theme; setTheme has to run before setContentView, or the inflated views would
        // not take the chosen style.
        int appThemeColorNumber = AppUtils.getIntPref(LabelsExpensesActivity.ZERO, this, "pref_app_theme_color_number");
        if (appThemeColorNumber == 0)
            setTheme(R.style.AppThemeForAll);
        if (appThemeColorNumber == 1)
            setTheme(R.style.AppThemeForAll1);
        if (appThemeColorNumber == 2)
            setTheme(R.style.AppThemeForAll2);
        if (appThemeColorNumber == 3)
            setTheme(R.style.AppThemeForAll3);
        if (appThemeColorNumber == 4)
            setTheme(R.style.AppThemeForAll4);
        if (appThemeColorNumber == 5)
            setTheme(R.style.AppThemeForAll5);
        if (appThemeColorNumber == 6)
            setTheme(R.style.AppThemeForAll6);
        if (appThemeColorNumber == 7)
            setTheme(R.style.AppThemeForAll7);
        if (appThemeColorNumber == 8)
            setTheme(R.style.AppThemeForAll8);
        if (appThemeColorNumber == 9)
            setTheme(R.style.AppThemeForAll9);
        if (appThemeColorNumber == 10)
            setTheme(R.style.AppThemeForAll10);
        if (appThemeColorNumber == 11)
            setTheme(R.style.AppThemeForAll11);
        if (appThemeColorNumber == 12)
            setTheme(R.style.AppThemeForAll12);
        if (appThemeColorNumber == 13)
            setTheme(R.style.AppThemeForAll13);
        if (appThemeColorNumber == 14)
            setTheme(R.style.AppThemeForAll14);
        if (appThemeColorNumber == 15)
            setTheme(R.style.AppThemeForAll15);
        if (appThemeColorNumber == 16)
            setTheme(R.style.AppThemeForAll16);
        if (appThemeColorNumber == 17)
            setTheme(R.style.AppThemeForAll17);
        if (appThemeColorNumber == 18)
            setTheme(R.style.AppThemeForAll18);
        if (appThemeColorNumber == 19)
            setTheme(R.style.AppThemeForAll19);
        if (appThemeColorNumber == 20)
            setTheme(R.style.AppThemeForAll20);
        if (appThemeColorNumber == 21)
            setTheme(R.style.AppThemeForAll21);
        if (appThemeColorNumber == 22)
            setTheme(R.style.AppThemeForAll22);
        if (appThemeColorNumber == 23)
            setTheme(R.style.AppThemeForAll23);
        if (appThemeColorNumber == 24)
            setTheme(R.style.AppThemeForAll24);

        // Every findViewById call below depends on this layout having been set first.
        setContentView(R.layout.activity_budget_summary_category_expenses);

        // The up arrow comes back as android.R.id.home in onOptionsItemSelected, which routes it
        // through onBackPressed.
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();
        // Without extras, labelId stays 0, labelName null, dateOption 3 and selectedDates two
        // zeros.
        if (extras != null)
        {
            labelId = extras.getInt("LABEL_COLUMN_ID");
            labelName = extras.getString("LABEL_NAME");
            setTitle(labelName);

            // Bundle.getInt gives 0, the single-day mode, when the key is missing; SELECTED_DATES
            // must hold at least two values, because updateDateLabel and the load task read
            // indices 0 and 1.
            dateOption = extras.getInt("SELECTED_DATE_OPTION");
            selectedDates = extras.getLongArray("SELECTED_DATES");
        }

        dbHelper = new ExpenseDatabase(this);

        progressBar = findViewById(R.id.progressBar1);
        listView = findViewById(R.id.listView1);

        monthText = findViewById(R.id.textViewMonth);
        monthText.setOnClickListener(this);

        mainScrollView = findViewById(R.id.layMainScrollView);

        incomeText = findViewById(R.id.textViewIncome);
        expenseText = findViewById(R.id.textViewExpense);
        balanceText = findViewById(R.id.textViewBalance);
        chart = findViewById(R.id.lineChart);
        noTransactionsLayout = findViewById(R.id.layNoTransactionsFound);

        ((ImageView) findViewById(R.id.imageViewNoTransactionsFound)).setColorFilter(ContextCompat.getColor(this, R.color.textColorGrey));

        nextImage = findViewById(R.id.imageViewNext);
        previousImage = findViewById(R.id.imageViewPrevious);
        ImageView optionsImage = findViewById(R.id.imageViewOptions);
        editDatesImage = findViewById(R.id.imageViewEditCustomDates);
        editDatesImage.setOnClickListener(this);
        editDatesImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));

        // Must run after nextImage, previousImage and editDatesImage are looked up, since it sets
        // their visibility from dateOption.
        updateDateNavigation();

        LinearLayout layBalance = findViewById(R.id.layBalance);
        // The balance row stays hidden on this screen, although balanceText is still filled after
        // each load.
        layBalance.setVisibility(View.GONE);

        nextImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));
        previousImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));
        optionsImage.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));

        // The arrows and the options icon, like the month text and the custom-dates icon, are
        // handled in onClick below.
        nextImage.setOnClickListener(this);
        previousImage.setOnClickListener(this);
        optionsImage.setOnClickListener(this);

        listView.setOnItemClickListener(new LabelsItemClickListener(this));
        listView.setOnItemLongClickListener(new LabelsItemLongClickListener(this));

        // Needs monthText and selectedDates, both set by this point.
        updateDateLabel();

        accountIds = new ArrayList<>();
        // accountIds is filled before the first load starts, because doInBackground checks every
        // row against it.
        Cursor cursor = dbHelper.getVisibleAccounts();
        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                do
                {
                    // Read as text here but compared later with String.valueOf of an int, so a row
                    // matches only when this stored id is the plain decimal form of that number.
                    String accountId = cursor.getString(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                    int hideTransactions = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Hide_Transactions"));
                    // Accounts with any nonzero hide flag are left out, so their transactions
                    // never show on this screen.
                    if (hideTransactions == 0)
                        accountIds.add(accountId);
                }
                while (cursor.moveToNext());
            }
            // Closed whether or not the cursor had any rows.
            cursor.close();
        }

        currencySymbol = AppUtils.getStringPref(this, "pref_currency_symbol", "$");

        // Started only after accountIds and currencySymbol are set, since the background and post
        // steps read both.
        new LoadTransactionsTask().execute();

        // The banner is requested only when a network is available and the stored pro-purchase
        // preference still holds its empty default.
        if (AppUtils.isNetworkAvailable(this))
        {
            String proKeyPurchased = AppUtils.getStringPref(this, "pref_pro_app_purchased", "");
            if (proKeyPurchased.equals(""))
            {
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                AdView adView = findViewById(R.id.adView);
                adView.loadAd(adRequest);
                adView.setAdListener(new AdBannerShowTask(adView));
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.imageViewEditCustomDates:
            case R.id.textViewMonth:
                // The month text and the custom-dates icon open an editor only in custom mode (7)
                // or daily mode (0); in any other mode the tap does nothing.
                if (dateOption == 7)
                    showCustomDatesDialog();
                else if (dateOption == 0)
                    showDatePickerDialog();
                break;
            case R.id.imageViewOptions:
                // Opens the list of period modes, whose choice is handled elsewhere.
                chooseDateOption();
                break;
            case R.id.imageViewNext:
                // AppUtils moves selectedDates in place according to dateOption; the label is then
                // redrawn from the new values and a fresh load replaces the list, totals and
                // chart.
                AppUtils.shiftRangeForward(dateOption, selectedDates);
                updateDateLabel();
                new LoadTransactionsTask().execute();
                break;
            case R.id.imageViewPrevious:
                // Same steps as the next arrow, moving the range backward.
                AppUtils.shiftRangeBackward(dateOption, selectedDates);
                updateDateLabel();
                new LoadTransactionsTask().execute();
                break;
        }
    }

    /**
     * Opens on the start of the range; the picked date goes to a LabelsDateSetListener built with
     * this activity. Calendar and DatePickerDialog both count months from zero, so the month
     * passes through unchanged.
     */
    private void showDatePickerDialog()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedDates[0]);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new LabelsDateSetListener(this), year, month, day);
        datePickerDialog.show();
    }

    public final void showCustomDatesDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_dates);
        // getWindow can return null, hence the check; the full-width layout makes the dialog span
        // the screen's width.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        EditText dateStartEditText = dialog.findViewById(R.id.editTextFrom);
        EditText dateEndEditText = dialog.findViewById(R.id.editTextTo);
        // Both fields start from the current range, formatted with AppConstants.DATE_FORMAT.
        dateStartEditText.setText(AppConstants.DATE_FORMAT.format(selectedDates[0]));
        dateEndEditText.setText(AppConstants.DATE_FORMAT.format(selectedDates[1]));

        TextView cancelTextView = dialog.findViewById(R.id.textViewCancel);
        TextView okTextView = dialog.findViewById(R.id.textViewOK);

        // clone gives a separate array that the start field, the end field and the OK handler all
        // share, so picks made in the dialog do not change selectedDates directly.
        final long[] tempSelectedDates = selectedDates.clone();

        cancelTextView.setOnClickListener(new DismissDialogClickListener(dialog));
        okTextView.setOnClickListener(new LabelsDateRangeClickListener(this, tempSelectedDates, dialog, 0));
        dateStartEditText.setOnClickListener(new LabelsOrDashboardDateClickListener(this, tempSelectedDates, dateStartEditText, 0));
        dateEndEditText.setOnClickListener(new LabelsDatePickerClickListener(this, tempSelectedDates, dateEndEditText));

        dialog.show();
    }

    private void chooseDateOption()
    {
        // The array order fixes what each position means: position 0 is the daily entry and
        // position 7 the custom-dates entry, the same values onClick and updateDateNavigation test
        // for dateOption.
        String[] dateOptionsArray = new String[]{
                getString(R.string.strDaily),
                getString(R.string.strWeekly),
                getString(R.string.strBiMonthly),
                getString(R.string.strMonthly),
                getString(R.string.strQuarterly),
                getString(R.string.strBiYearly),
                getString(R.string.strYearly),
                getString(R.string.strCustomDates)};

        AlertDialog.Builder builder = new AlertDialog.Builder(LabelsExpensesActivity.this);
        builder.setTitle(getString(R.string.strSelectDates));
        // AlertDialog passes the tapped position to an AccountDeleteDialogListener built with this
        // activity and the value 1.
        builder.setItems(dateOptionsArray, new AccountDeleteDialogListener(this, 1));
        builder.show();
    }

    public final void updateDateNavigation()
    {
        // Custom mode shows only the edit icon; every other mode shows the next and previous
        // arrows and hides the edit icon.
        if (dateOption == 7)
        {
            editDatesImage.setVisibility(View.VISIBLE);
            nextImage.setVisibility(View.GONE);
            previousImage.setVisibility(View.GONE);
        }
        else
        {
            editDatesImage.setVisibility(View.GONE);
            nextImage.setVisibility(View.VISIBLE);
            previousImage.setVisibility(View.VISIBLE);
        }
    }

    public final void updateDateLabel()
    {
        // When both ends are the same instant a single date is shown; otherwise the label reads
        // "start - end".
        if (selectedDates[0] == selectedDates[1])
            monthText.setText(AppConstants.DATE_FORMAT.format(selectedDates[0]));
        else
            monthText.setText(AppConstants.DATE_FORMAT.format(selectedDates[0]) + " - " + AppConstants.DATE_FORMAT.format(selectedDates[1]));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled; an OK result marks the data as changed and reloads, so
        // the list and totals pick up the edit.
        if (requestCode == 1)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                dataChanged = true;
                new LoadTransactionsTask().execute();
            }
        }
    }

    @Override
    public final void onBackPressed()
    {
        // Tells the launching screen whether any edit came back while this screen was open; both
        // results carry an empty Intent.
        if (dataChanged)
            setResult(Activity.RESULT_OK, new Intent());
        else
            setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The up arrow takes the same path as back, so the same result is set.
        if (id == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPreExecute runs on the UI thread and resets the totals and seeds the days. doInBackground
     * fills transactions and the totals. onPostExecute hands them to the activity and binds the
     * list, totals and chart. Each date change or returned edit starts a new run.
     */
    public final class LoadTransactionsTask extends AsyncTask<Void, Long, String>
    {
        // The task's own list, totals and days, so a later run cannot reset or refill what an
        // earlier one is still filling, nor what the attached adapter reads.
        public ArrayList<TransactionDataList> transactions;
        public double incomeTotal, expenseTotal;
        public TreeMap<String, IncomeExpenseAmountDataListForCalendar> dailyTotals;

        @Override
        public final String doInBackground(Void... params)
        {
            // A fresh list for each run; the activity's list stays as it is until onPostExecute.
            transactions = new ArrayList<>();

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The range and label are joined into the SQL as quoted text; both date bounds are
            // inclusive, and rows come back newest first.
            String query = "select * from Transaction_Table"
                    + " WHERE Transaction_Date_In_Millis >= '" + selectedDates[0]
                    + "' AND Transaction_Date_In_Millis <= '" + selectedDates[1]
                    + "'  AND Label_Column_Id = '" + labelId
                    + "' ORDER BY Transaction_Date_In_Millis DESC";
            Cursor transactionCursor = db.rawQuery(query, null);
            if (transactionCursor != null)
            {
                if (transactionCursor.moveToFirst())
                {
                    do
                    {
                        int accountId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Account_Column_Id"));
                        // Rows from accounts outside accountIds are skipped before any other
                        // column is read.
                        if (!accountIds.contains(String.valueOf(accountId)))
                            continue;

                        int transactionId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Column_Id"));
                        String txnAmount = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Amount"));
                        String txnDesc = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Description"));
                        String txnDate = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Date_In_Millis"));
                        int txnType = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Type"));
                        // The formatted date is only for display; the raw millisecond text txnDate
                        // is kept for the day map and for sorting.
                        String date = AppUtils.formatMillisToDate(txnDate);
                        int txnPaymentType = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Payment_Type"));
                        String txnImage = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Image"));
                        String txnTimeStamp = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_TimeStamp"));

                        int catId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Category_Column_Id"));
                        // The remaining-balance column is read into transferId and also passed as
                        // the last argument of each TransactionDataList.
                        int transferId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));
                        // only rows whose remaining balance is -1 are listed
                        if (transferId != -1)
                            continue;

                        String catName = "";
                        String catIcon = "";
                        // If the category cursor has several rows the last one wins; with none,
                        // the name and icon stay empty strings.
                        Cursor categoryCursor = dbHelper.getCategory(catId);
                        if (categoryCursor != null)
                        {
                            if (categoryCursor.moveToFirst())
                            {
                                do
                                {
                                    catName = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("Category_Name"));
                                    catIcon = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("Category_Icon_Name"));
                                }
                                while (categoryCursor.moveToNext());
                            }
                            categoryCursor.close();
                        }

                        // The category colour comes from the icon name through AppUtils.pickColor.
                        final int color = AppUtils.pickColor(catIcon);
                        // The amount column must parse as a double; the same text is parsed again
                        // by the adapter when the row is drawn.
                        double amountValue = Double.parseDouble(txnAmount);

                        // Type 0 counts as expense and every other type as income, both in the
                        // range totals and in the day map below.
                        if (txnType == 0)
                            expenseTotal += amountValue;
                        else
                            incomeTotal += amountValue;

                        // Looks the day up by the row's exact millisecond text. Seeded keys are
                        // the range start plus whole days, so a row joins a seeded entry only when
                        // its stored time equals one of those instants; for example, with the
                        // range starting at 1000, a row at 1000 adds to that entry, while a row at
                        // 5000 creates key "5000", which also adds a point to the chart.
                        IncomeExpenseAmountDataListForCalendar existingTotal = dailyTotals.get(txnDate);
                        if (existingTotal != null)
                        {
                            if (txnType == 0)
                                existingTotal.setExpense(existingTotal.getExpense() + amountValue);
                            else
                                existingTotal.setIncome(existingTotal.getIncome() + amountValue);
                        }
                        else
                        {
                            IncomeExpenseAmountDataListForCalendar dayTotal;
                            // The constructor takes income first and expense second, as the seeded
                            // zero entries and these two calls use it.
                            if (txnType == 0)
                                dayTotal = new IncomeExpenseAmountDataListForCalendar(0.00, amountValue);
                            else
                                dayTotal = new IncomeExpenseAmountDataListForCalendar(amountValue, 0.00);
                            dailyTotals.put(txnDate, dayTotal);
                        }

                        // Computed per row from the same labelName, so it is equal for every row.
                        int labelColor = AppUtils.pickColor(labelName);

                        // Long.parseLong needs txnDate to be whole-number text; the adapter turns
                        // that value back into a string to find the day entry, which gives the key
                        // stored above.
                        transactions.add(new TransactionDataList(
                                transactionId,
                                catId,
                                accountId,
                                color,
                                txnAmount, txnDesc, date,
                                txnPaymentType, txnImage,
                                txnTimeStamp, catName, catIcon,
                                Long.parseLong(txnDate),
                                txnType, labelId,
                                labelColor, labelName,
                                transferId));
                    }
                    while (transactionCursor.moveToNext());
                }
                transactionCursor.close();
            }
            // The result string is only passed on to onPostExecute, which does not read it.
            return "Done";
        }

        @Override
        public final void onPreExecute()
        {
            // Runs on the UI thread before the background step, hiding the content and showing
            // progress.
            progressBar.setVisibility(View.VISIBLE);
            mainScrollView.setVisibility(View.GONE);
            noTransactionsLayout.setVisibility(View.GONE);
            // The totals are reset and a new map is made for this run, so the map an earlier run
            // gave the activity is left as it was.
            incomeTotal = 0.00;
            expenseTotal = 0.00;
            dailyTotals = new TreeMap<>();

            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(new Date(selectedDates[0]));
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(new Date(selectedDates[1]));
            // End plus one day, with a loop that stops before it, so the end day is included:
            // start D and end D plus two days seed D, D+1 and D+2, three entries, and equal ends
            // seed one. Every key keeps the time of day of selectedDates[0].
            endCalendar.add(Calendar.DATE, 1);

            while (startCalendar.getTime().before(endCalendar.getTime()))
            {
                Date day = startCalendar.getTime();
                dailyTotals.put(String.valueOf(day.getTime()), new IncomeExpenseAmountDataListForCalendar(0.00, 0.00));
                startCalendar.add(Calendar.DATE, 1);
            }

            super.onPreExecute();
        }

        @Override
        public final void onPostExecute(String result)
        {
            // The results go into the activity first, because the adapter and updateChart read the
            // activity's fields, not the task's.
            LabelsExpensesActivity.this.transactions = transactions;
            LabelsExpensesActivity.this.incomeTotal = incomeTotal;
            LabelsExpensesActivity.this.expenseTotal = expenseTotal;
            LabelsExpensesActivity.this.dailyTotals = dailyTotals;
            try
            {
                adapter = new TransactionListAdapter();
                listView.setAdapter(adapter);

                // The balance is the absolute difference of the totals: income 50 and expense 80
                // give 30.
                incomeText.setText(currencySymbol + AppUtils.formatAmount(incomeTotal));
                expenseText.setText(currencySymbol + AppUtils.formatAmount(expenseTotal));
                balanceText.setText(currencySymbol + AppUtils.formatAmount(Math.abs(incomeTotal - expenseTotal)));

                // updateChart reads the dailyTotals that were just copied in.
                updateChart(LabelsExpensesActivity.this);

                progressBar.setVisibility(View.GONE);
                // An empty result shows the no-transactions view in place of the content.
                if (transactions.size() == 0)
                {
                    mainScrollView.setVisibility(View.GONE);
                    noTransactionsLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    mainScrollView.setVisibility(View.VISIBLE);
                    noTransactionsLayout.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the activity's transactions, dailyTotals and currencySymbol when each row is drawn, so
     * it shows whatever the last finished load published.
     */
    public final class TransactionListAdapter extends BaseAdapter implements se.emilsjolander.stickylistheaders.StickyListHeadersAdapter
    {
        @Override
        public final long getHeaderId(int position)
        {
            // The header id is the exact transaction time in milliseconds, so neighbouring rows
            // share a header only when their times are equal.
            return transactions.get(position).getTransactionDateInMillis();
        }

        @Override
        public final View getHeaderView(int position, View convertView, ViewGroup parent)
        {
            HeaderViewHolder holder;

            // Reuses convertView when one is given, and inflates the header and caches its views
            // in a holder only when there is none.
            if (convertView == null)
            {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(LabelsExpensesActivity.this).inflate(R.layout.fragment_transaction_list_list_items_header, parent, false);
                holder.dateText = convertView.findViewById(R.id.textViewDate);
                holder.monthYearText = convertView.findViewById(R.id.textViewMonthYear);
                holder.dayOfWeekText = convertView.findViewById(R.id.textViewDayOfWeek);
                holder.expenseText = convertView.findViewById(R.id.textViewAmountExpense);
                holder.incomeText = convertView.findViewById(R.id.textViewAmountIncome);
                convertView.setTag(holder);
            }
            else
                holder = (HeaderViewHolder) convertView.getTag();

            // Day number, month with year, and weekday name are formatted with the English locale
            // whatever the device language is.
            SimpleDateFormat sdf = new SimpleDateFormat("dd", Locale.ENGLISH);
            holder.dateText.setText(sdf.format(transactions.get(position).getTransactionDateInMillis()));
            sdf = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            holder.monthYearText.setText(sdf.format(transactions.get(position).getTransactionDateInMillis()));
            sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            holder.dayOfWeekText.setText(sdf.format(transactions.get(position).getTransactionDateInMillis()));

            // Found by the same millisecond text the load task used as its key, so each listed row
            // has a matching entry.
            IncomeExpenseAmountDataListForCalendar dayTotal = dailyTotals.get(String.valueOf(transactions.get(position).getTransactionDateInMillis()));
            if (dayTotal != null)
            {
                holder.incomeText.setText(getString(R.string.strIncome) + ": " + currencySymbol + AppUtils.formatAmount(dayTotal.getIncome()));
                holder.expenseText.setText(getString(R.string.strExpense) + ": " + currencySymbol + AppUtils.formatAmount(dayTotal.getExpense()));
            }

            return convertView;
        }

        @Override
        public final int getCount()
        {
            return transactions.size();
        }

        @Override
        public final Object getItem(int position)
        {
            // No row object or id is exposed through this adapter; the position alone identifies a
            // row.
            return null;
        }

        @Override
        public final long getItemId(int position)
        {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent)
        {
            ItemViewHolder itemViewHolder;
            // Same reuse pattern as getHeaderView, with a holder for the row's views.
            if (convertView == null)
            {
                itemViewHolder = new ItemViewHolder();
                convertView = LayoutInflater.from(LabelsExpensesActivity.this).inflate(R.layout.fragment_transactions_list_list_items, parent, false);
                itemViewHolder.descriptionText = convertView.findViewById(R.id.textViewDescription);
                itemViewHolder.amountText = convertView.findViewById(R.id.textViewAmount);
                itemViewHolder.categoryText = convertView.findViewById(R.id.textViewCategory);
                itemViewHolder.categoryCircleImage = convertView.findViewById(R.id.imageViewCircle);
                itemViewHolder.categoryIconImage = convertView.findViewById(R.id.imageViewCatIcon);

                itemViewHolder.tagView = convertView.findViewById(R.id.viewTag);
                itemViewHolder.labelText = convertView.findViewById(R.id.textViewLabel);
                convertView.setTag(itemViewHolder);
            }
            else
                itemViewHolder = (ItemViewHolder) convertView.getTag();

            // The type strip is always hidden, although its colour is still set below.
            itemViewHolder.tagView.setVisibility(View.GONE);

            itemViewHolder.descriptionText.setText(transactions.get(position).getDescription());
            itemViewHolder.amountText.setText(currencySymbol + AppUtils.formatAmount(Double.parseDouble(transactions.get(position).getAmount())));
            itemViewHolder.categoryText.setText(transactions.get(position).getCategoryName());
            // The label chip is hidden when the label is empty or equal to the no-label string;
            // otherwise it is tinted with the row's label colour.
            if (transactions.get(position).getLabel().equals("") || transactions.get(position).getLabel().equals(getString(R.string.strNoLabel)))
                itemViewHolder.labelText.setVisibility(View.GONE);
            else
            {
                itemViewHolder.labelText.getBackground().setColorFilter(transactions.get(position).getLabelColor(), PorterDuff.Mode.SRC_ATOP);
                itemViewHolder.labelText.setText(transactions.get(position).getLabel());
                itemViewHolder.labelText.setVisibility(View.VISIBLE);
            }
            // The circle takes the category colour, and the icon is found by name and tinted
            // white.
            itemViewHolder.categoryCircleImage.setColorFilter(transactions.get(position).getCategoryColor());
            int drawableId = AppUtils.getDrawableId(LabelsExpensesActivity.this, transactions.get(position).getCategoryIconName());
            itemViewHolder.categoryIconImage.setImageResource(drawableId);
            itemViewHolder.categoryIconImage.setColorFilter(ContextCompat.getColor(LabelsExpensesActivity.this, android.R.color.white));

            int colorId;
            // Type 0 gives the expense colour and any other type the income colour, used for both
            // the strip and the amount text.
            if (transactions.get(position).getTransactionType() == 0)
            {
                colorId = R.color.colorExpense;
                itemViewHolder.tagView.setBackgroundColor(ContextCompat.getColor(LabelsExpensesActivity.this, colorId));
            }
            else
            {
                colorId = R.color.colorIncome;
                itemViewHolder.tagView.setBackgroundColor(ContextCompat.getColor(LabelsExpensesActivity.this, colorId));
            }
            itemViewHolder.amountText.setTextColor(ContextCompat.getColor(LabelsExpensesActivity.this, colorId));

            return convertView;
        }

        /**
         * Caches the header's text views, so a recycled header skips findViewById.
         */
        public final class HeaderViewHolder
        {
            public TextView dateText;
            public TextView monthYearText;
            public TextView dayOfWeekText;
            public TextView incomeText;
            public TextView expenseText;
        }

        /**
         * Caches a row's views in the same way for recycled rows.
         */
        public final class ItemViewHolder
        {
            public TextView descriptionText;
            public TextView amountText;
            public TextView categoryText;
            public TextView labelText;
            public ImageView categoryCircleImage;
            public ImageView categoryIconImage;
            public View tagView;
        }
    }

    /**
     * Static, and works only on the activity it is given: its dailyTotals, chart, selectedDates
     * and currencySymbol.
     */
    public static void updateChart(LabelsExpensesActivity activity)
    {
        // Both series walk dailyTotals in key order with x starting at 1, so point i of each
        // series is the same day; three day entries give x values 1, 2 and 3 in both.
        ArrayList<Entry> expenseEntryList = new ArrayList<>();
        int expenseX = 1;
        for (IncomeExpenseAmountDataListForCalendar dayTotal : activity.dailyTotals.values())
            expenseEntryList.add(new Entry(expenseX++, (float) dayTotal.getExpense()));

        ArrayList<Entry> incomeEntryList = new ArrayList<>();
        int incomeX = 1;
        for (IncomeExpenseAmountDataListForCalendar dayTotal : activity.dailyTotals.values())
            incomeEntryList.add(new Entry(incomeX++, (float) dayTotal.getIncome()));

        LineChart chart = activity.chart;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(activity.selectedDates[0]);
        // The day of the year of the range start, less one, goes to MonthLabelFormatter; a range
        // starting on 5 January passes 4.
        int monthStartDay = calendar.get(Calendar.DAY_OF_YEAR);
        MonthLabelFormatter xAxisValueFormatter = new MonthLabelFormatter(chart, monthStartDay - 1);
        UnitValueFormatter yAxisValueFormatter = new UnitValueFormatter(activity.currencySymbol);

        XAxis xAxis = chart.getXAxis();
        xAxis.mPosition = 2;
        xAxis.mDrawGridLines = false;
        xAxis.i();
        xAxis.v = false;
        // The x axis spans 1 to the entry count plus one, so three entries give 1 to 4.
        xAxis.setAxisMinimum(1.0f);
        int rangeSize = activity.dailyTotals.values().size();
        xAxis.setAxisMaximum(rangeSize + 1);
        xAxis.mAxisValueFormatter = xAxisValueFormatter;

        YAxis yAxisLeft = chart.getAxisLeft();
        yAxisLeft.setLabelCount();
        yAxisLeft.mAxisValueFormatter = yAxisValueFormatter;
        yAxisLeft.mPosition = 1;
        yAxisLeft.mSpacePercentTop = 15.0f;
        // The left axis starts at 0 with 15 percent of space above the highest value.
        yAxisLeft.setAxisMinimum(0f);

        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.mDrawGridLines = false;
        yAxisRight.setLabelCount();
        yAxisRight.mAxisValueFormatter = yAxisValueFormatter;
        yAxisRight.mSpacePercentTop = 15.0f;
        yAxisRight.setAxisMinimum(0f);
        // The right axis gets the same formatter and floor but is switched off.
        yAxisRight.mEnabled = false;

        Legend legend = chart.getLegend();
        legend.mVerticalAlignment = 3;
        legend.mHorizontalAlignment = 1;
        legend.mOrientation = 1;
        legend.mDrawInside = false;
        legend.mShape = 4;
        legend.mFormSize = 9f;
        legend.setTextSize();
        legend.mXEntrySpace = 4.0f;

        // The expense and income series share one styling and differ only in their label and
        // colour resources: filled lines with no value text drawn.
        LineDataSet expenseDataSet = new LineDataSet(activity.getString(R.string.strExpense), expenseEntryList);
        expenseDataSet.mDrawIcons = false;
        expenseDataSet.setColor(ContextCompat.getColor(activity, R.color.colorExpense));
        expenseDataSet.setCircleColor(ContextCompat.getColor(activity, R.color.colorExpense));
        expenseDataSet.setLineWidth();
        expenseDataSet.setCircleRadius();
        expenseDataSet.mDrawCircleHole = false;
        expenseDataSet.setValueTextSize(9.0f);
        expenseDataSet.mDrawFilled = true;
        expenseDataSet.mFormLineWidth = 1f;
        expenseDataSet.mDrawValues = false;
        expenseDataSet.mFormLineDashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
        expenseDataSet.mFormSize = 15f;
        expenseDataSet.mFillColor = ContextCompat.getColor(activity, R.color.colorExpense);

        LineDataSet incomeDataSet = new LineDataSet(activity.getString(R.string.strIncome), incomeEntryList);
        incomeDataSet.mDrawIcons = false;
        incomeDataSet.setColor(ContextCompat.getColor(activity, R.color.colorIncome));
        incomeDataSet.setCircleColor(ContextCompat.getColor(activity, R.color.colorIncome));
        incomeDataSet.setLineWidth();
        incomeDataSet.setCircleRadius();
        incomeDataSet.mDrawCircleHole = false;
        incomeDataSet.setValueTextSize(9.0f);
        incomeDataSet.mDrawFilled = true;
        incomeDataSet.mFormLineWidth = 1f;
        incomeDataSet.mDrawValues = false;
        incomeDataSet.mFormLineDashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
        incomeDataSet.mFormSize = 15f;
        incomeDataSet.mFillColor = ContextCompat.getColor(activity, R.color.colorIncome);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Expense is added first and income second.
        dataSets.add(expenseDataSet);
        dataSets.add(incomeDataSet);

        LineData data = new LineData(dataSets);

        // The legend set up above is switched off here, along with the chart description.
        chart.getLegend().mEnabled = false;
        chart.getDescription().mEnabled = false;

        // setData followed by invalidate redraws the chart with the new series.
        chart.setData(data);
        chart.invalidate();
    }
}
