/*
 * Shows one category's transactions over a chosen date range: a list grouped by day with income
 * and expense totals in each day header, overall income, expense and balance figures, and a
 * two-line daily chart. The category, range and range option arrive as intent extras. onCreate
 * collects the ids of accounts whose transactions may be shown, then starts SummaryLoadTask. That
 * task seeds dailyTotals with one zeroed entry per day, then loadTransactions fills transactions,
 * the totals and dailyTotals, which the adapter and updateChart read afterwards on the UI thread.
 * The range controls change selectedDates and start a new load, and successful child edits set
 * dataChanged so the caller receives RESULT_OK on back.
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
import android.view.Menu;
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
import androidx.core.content.ContextCompat;

import com.jalromex.expensemanager.datalist.CategoryDataList;
import com.jalromex.expensemanager.datalist.IncomeExpenseAmountDataListForCalendar;
import com.jalromex.expensemanager.datalist.TransactionDataList;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.ExpenseLongClickListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.DateRangeConfirmListener;
import app.listeners.DatePickerClickListener;
import app.listeners.BudgetDateOptionClickListener;
import app.listeners.AdViewVisibleCallback;
import app.listeners.OneDayRangeSetListener;
import app.listeners.MultiActionClickListener;
import app.listeners.BudgetItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.MonthLabelFormatter;
import app.data.UnitValueFormatter;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as the one click handler for the range label and for the next, previous, options and
 * edit-dates buttons, and onClick dispatches on the view id.
 */
public class BudgetSummaryCategoryExpensesActivity extends AppCompatActivity implements AppConstants, View.OnClickListener {

    /**
     * Index of the range start in selectedDates, used when the chart reads where the range begins.
     */
    public static final int DEFAULT_INDEX = 0;

    public ProgressBar progressBar;
    public TextView incomeTextView, expenseTextView, balanceTextView, monthTextView;
    public ImageView nextButton, previousButton, editCustomDatesButton;
    public StickyListHeadersListView listView;
    public ExpenseDatabase databaseHelper;
    public LineChart lineChart;
    public LinearLayout mainScrollLayout, noTransactionsLayout;
    public TransactionListAdapter adapter;
    public CategoryDataList category;

    /**
     * Replaced with a new list on every load, and the adapter reads this field on each call, so it
     * always shows the latest list.
     */
    public ArrayList<TransactionDataList> transactions = new ArrayList<>();
    public ArrayList<String> accountIds;
    /**
     * Keyed by the day's time in milliseconds as a string, so the TreeMap orders days by string
     * comparison. This matches numeric order only while all keys have the same number of digits.
     */
    public TreeMap<String, IncomeExpenseAmountDataListForCalendar> dailyTotals = new TreeMap<>();
    /**
     * Start and end of the range in milliseconds, both inclusive in the query. If the intent
     * bundle carries an array, that array replaces this one in onCreate.
     */
    public long[] selectedDates = new long[2];
    /**
     * Index into the range options shown by the options dialog: 0 is daily, 3 monthly and 7 custom
     * dates, so monthly is the default.
     */
    public int selectedDateOption = 3;
    public String currencySymbol = "$";
    /**
     * Running sums across the loaded rows. They are reset in doInBackground before
     * loadTransactions adds each amount.
     */
    public double totalIncome = 0.00;
    public double totalExpense = 0.00;
    /**
     * Set once a child screen reports RESULT_OK, and turned into this activity's own result in
     * onBackPressed.
     */
    public boolean dataChanged = false;

    /**
     * Feeds the sticky-header list straight from the activity's transactions and dailyTotals
     * fields rather than from copies, so notifyDataSetChanged is enough after a reload.
     */
    public class TransactionListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows with the same day in milliseconds share a header id. The query sorts by date
            // descending, so rows from one day sit next to each other and fall under a single
            // header.
            return transactions.get(position).getTransactionDateInMillis();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ItemViewHolder holder;

            // Inflates the row and caches its child views only when there is no recycled view, and
            // reuses the holder kept in the tag otherwise.
            if (view == null) {
                holder = new ItemViewHolder();
                view = LayoutInflater.from(BudgetSummaryCategoryExpensesActivity.this).inflate(R.layout
                        .fragment_transactions_list_list_items, parent, false);
                holder.description = view.findViewById(R.id.textViewDescription);
                holder.amount = view.findViewById(R.id.textViewAmount);
                holder.category = view.findViewById(R.id.textViewCategory);
                holder.colorCircle = view.findViewById(R.id.imageViewCircle);
                holder.categoryIcon = view.findViewById(R.id.imageViewCatIcon);
                holder.tagView = view.findViewById(R.id.viewTag);
                holder.label = view.findViewById(R.id.textViewLabel);

                view.setTag(holder);
            } else {
                holder = (ItemViewHolder) view.getTag();
            }

            // Recycled rows may carry state from an earlier position, so the tag and label
            // visibility are set on every bind.
            holder.tagView.setVisibility(View.GONE);
            holder.description.setText(transactions.get(position).getDescription());
            // The amount is stored as a string, so it is parsed to a double before formatting. For
            // example, "12.5" becomes 12.5 and is then prefixed with the currency symbol.
            holder.amount.setText(currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(transactions.get(position).getAmount()))));
            holder.category.setText(transactions.get(position).getCategoryName());

            // The label chip is hidden when the label is empty or equals the "no label" string.
            // Otherwise its background is tinted with the label color and the chip is made visible
            // again.
            if (transactions.get(position).getLabel().equals("") || transactions.get(position).getLabel().equals(getString(R.string.strNoLabel))) {
                holder.label.setVisibility(View.GONE);
            } else {
                holder.label.getBackground().setColorFilter(transactions.get(position).getLabelColor(), PorterDuff.Mode.SRC_ATOP);
                holder.label.setText(transactions.get(position).getLabel());
                holder.label.setVisibility(View.VISIBLE);
            }

            holder.colorCircle.setColorFilter(transactions.get(position).getCategoryColor());
            holder.categoryIcon.setImageResource(AppUtils.getDrawableId(BudgetSummaryCategoryExpensesActivity.this, transactions.get(position).getCategoryIconName()));
            holder.categoryIcon.setColorFilter(ContextCompat.getColor(BudgetSummaryCategoryExpensesActivity.this, android.R.color.white));

            // Type 0 is treated as expense here, as in the total sums in loadTransactions, and
            // every other type uses the income color.
            if (transactions.get(position).getTransactionType() == 0) {
                holder.tagView.setBackgroundColor(ContextCompat.getColor(BudgetSummaryCategoryExpensesActivity.this, R.color.colorExpense));
                holder.amount.setTextColor(ContextCompat.getColor(BudgetSummaryCategoryExpensesActivity.this, R.color.colorExpense));
            } else {
                holder.tagView.setBackgroundColor(ContextCompat.getColor(BudgetSummaryCategoryExpensesActivity.this, R.color.colorIncome));
                holder.amount.setTextColor(ContextCompat.getColor(BudgetSummaryCategoryExpensesActivity.this, R.color.colorIncome));
            }

            return view;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;

            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(BudgetSummaryCategoryExpensesActivity.this).inflate(R.layout.fragment_transaction_list_list_items_header, parent, false);
                holder.date = convertView.findViewById(R.id.textViewDate);
                holder.monthYear = convertView.findViewById(R.id.textViewMonthYear);
                holder.dayOfWeek = convertView.findViewById(R.id.textViewDayOfWeek);
                holder.expenseLabel = convertView.findViewById(R.id.textViewAmountExpense);
                holder.incomeLabel = convertView.findViewById(R.id.textViewAmountIncome);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // The header shows day number, month with year, and weekday, all formatted in English
            // from the first row of the group.
            SimpleDateFormat format = new SimpleDateFormat("dd", Locale.ENGLISH);
            holder.date.setText(format.format(transactions.get(position).getTransactionDateInMillis()));

            format = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            holder.monthYear.setText(format.format(transactions.get(position).getTransactionDateInMillis()));

            format = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            holder.dayOfWeek.setText(format.format(transactions.get(position).getTransactionDateInMillis()));

            // Looks up the day totals with the same string key that loadTransactions used. When no
            // entry exists, both labels keep the text already in the view.
            IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendar =
                    dailyTotals.get(String.valueOf(transactions.get(position).getTransactionDateInMillis()));

            if (incomeExpenseAmountDataListForCalendar != null) {
                holder.incomeLabel.setText(getString(R.string.strIncome).concat(": ").concat(currencySymbol.concat(AppUtils.formatAmount(incomeExpenseAmountDataListForCalendar.getIncome()))));
                holder.expenseLabel.setText(getString(R.string.strExpense).concat(": ").concat(currencySymbol.concat(AppUtils.formatAmount(incomeExpenseAmountDataListForCalendar.getExpense()))));
            }

            return convertView;
        }

        public class ItemViewHolder {
            public TextView description, amount, category, label;
            public ImageView colorCircle, categoryIcon;
            public View tagView;
        }

        public class HeaderViewHolder {
            public TextView date, monthYear, dayOfWeek, incomeLabel, expenseLabel;
        }
    }

    /**
     * Reloads the list, totals and chart for the current category and range. Totals and days are
     * reset in the background step, which runs one load at a time, before loadTransactions adds to
     * them.
     */
    public class SummaryLoadTask extends AsyncTask<Void, String, Boolean> {
        @Override
        public void onPreExecute() {
            // Hides both content layouts while loading, so the empty-state view does not flash
            // before the result is known.
            progressBar.setVisibility(View.VISIBLE);
            mainScrollLayout.setVisibility(View.GONE);
            noTransactionsLayout.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            totalIncome = 0.00;
            totalExpense = 0.00;

            // Seeds one zeroed entry per day so that days without transactions still appear as
            // chart points. Adding one day to the end and looping while before makes the end day
            // inclusive: start equal to end gives one entry, and a three-day range gives three.
            dailyTotals = new TreeMap<>();
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTime(new Date(selectedDates[0]));
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTime(new Date(selectedDates[1]));
            calendarEnd.add(Calendar.DAY_OF_MONTH, 1);
            while (calendarStart.before(calendarEnd)) {
                Date resultDate = calendarStart.getTime();
                dailyTotals.put(String.valueOf(resultDate.getTime()), new IncomeExpenseAmountDataListForCalendar(0.00, 0.00));
                calendarStart.add(Calendar.DATE, 1);
            }

            // Must run after the reset and seeding above, because it adds to the totals and to the
            // seeded day entries.
            loadTransactions();
            return true;
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // The adapter is created on the first load only, and later loads just notify it,
                // because it reads the replaced transactions list through the activity field.
                if (listView.getAdapter() == null) {
                    adapter = new TransactionListAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                incomeTextView.setText(currencySymbol.concat(AppUtils.formatAmount(totalIncome)));
                expenseTextView.setText(currencySymbol.concat(AppUtils.formatAmount(totalExpense)));
                // Shows the absolute difference, so the sign is dropped. For example, income 50
                // and expense 80 display as 30.
                balanceTextView.setText(currencySymbol.concat(AppUtils.formatAmount(Math.abs(totalIncome - totalExpense))));
                updateChart(BudgetSummaryCategoryExpensesActivity.this);

                progressBar.setVisibility(View.GONE);
                // With no rows, the empty-state layout replaces the main content, while the totals
                // and chart are still updated above.
                if (transactions.size() == 0) {
                    mainScrollLayout.setVisibility(View.GONE);
                    noTransactionsLayout.setVisibility(View.VISIBLE);
                } else {
                    mainScrollLayout.setVisibility(View.VISIBLE);
                    noTransactionsLayout.setVisibility(View.GONE);
                }
            } catch (Exception ignore) {
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Opens the custom range dialog. The fields start from the current range, and every field
     * listener gets the same copy of selectedDates.
     */
    public void showCustomDatesDialog() {
        final Dialog dialog = new Dialog(BudgetSummaryCategoryExpensesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_dates);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        EditText editTextFrom = dialog.findViewById(R.id.editTextFrom);
        EditText editTextTo = dialog.findViewById(R.id.editTextTo);
        editTextFrom.setText(AppConstants.DATE_FORMAT.format(selectedDates[0]));
        editTextTo.setText(AppConstants.DATE_FORMAT.format(selectedDates[1]));

        TextView textViewCancel = dialog.findViewById(R.id.textViewCancel);
        TextView textViewOK = dialog.findViewById(R.id.textViewOK);

        // Works on a clone, so picking dates in the dialog cannot change selectedDates by itself.
        // Only code given the activity, such as the confirm listener, can apply the copy.
        long[] datesArray = selectedDates.clone();
        textViewCancel.setOnClickListener(new DismissDialogClickListener(dialog));
        textViewOK.setOnClickListener(new DateRangeConfirmListener(this, datesArray, dialog));
        // Index 0 targets the start date in the shared copy and index 1 the end date.
        editTextFrom.setOnClickListener(new DatePickerClickListener(this, datesArray, editTextFrom, 0));
        editTextTo.setOnClickListener(new MultiActionClickListener(this, datesArray, editTextTo, 1));
        dialog.show();
    }

    /**
     * Rebuilds the whole chart from dailyTotals on each load. Expense and income each become one
     * line, with one point per day entry in key order.
     */
    public static void updateChart(BudgetSummaryCategoryExpensesActivity activity) {
        List<Entry> incomeEntries = new ArrayList<>();
        List<Entry> expenseEntries = new ArrayList<>();

        // X positions start at 1 and step by one per day entry. A 30-entry range gives points 1 to
        // 30, and the axis maximum below becomes 31.
        int i = 1;
        for (IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendar : activity.dailyTotals.values()) {
            expenseEntries.add(new Entry(i, (float) incomeExpenseAmountDataListForCalendar.getExpense()));
            i++;
        }

        i = 1;
        for (IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendar : activity.dailyTotals.values()) {
            incomeEntries.add(new Entry(i, (float) incomeExpenseAmountDataListForCalendar.getIncome()));
            i++;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(activity.selectedDates[DEFAULT_INDEX]);

        // Passes the zero-based day of the year of the range start to the x-axis label formatter.
        MonthLabelFormatter xAxisFormatter = new MonthLabelFormatter(activity.lineChart, cal.get(Calendar.DAY_OF_YEAR) - 1);
        XAxis xAxis = activity.lineChart.getXAxis();
        xAxis.mPosition = 2;
        xAxis.mDrawGridLines = false;
        xAxis.i();
        xAxis.v = false;
        xAxis.setAxisMinimum(1f);
        xAxis.setAxisMaximum(activity.dailyTotals.values().size() + 1);
        xAxis.mAxisValueFormatter = xAxisFormatter;

        UnitValueFormatter yAxisValueFormatter = new UnitValueFormatter(activity.currencySymbol);
        YAxis leftAxis = activity.lineChart.getAxisLeft();
        leftAxis.setLabelCount();
        leftAxis.mAxisValueFormatter = yAxisValueFormatter;
        leftAxis.mPosition = 1;
        leftAxis.mSpacePercentTop = 15f;
        // Both y-axes start at zero, since the day totals plotted are sums of amounts.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = activity.lineChart.getAxisRight();
        rightAxis.mDrawGridLines = false;
        rightAxis.setLabelCount();
        rightAxis.mAxisValueFormatter = yAxisValueFormatter;
        rightAxis.mSpacePercentTop = 15f;
        rightAxis.setAxisMinimum(0f);
        // The right axis gets the same formatter and spacing but is disabled, so only the left
        // axis is drawn.
        rightAxis.mEnabled = false;

        Legend legend = activity.lineChart.getLegend();
        legend.mVerticalAlignment = 3;
        legend.mHorizontalAlignment = 1;
        legend.mOrientation = 1;
        legend.mDrawInside = false;
        legend.mShape = 4;
        legend.mFormSize = 9f;
        legend.setTextSize();
        legend.mXEntrySpace = 4f;

        LineDataSet expenseSet;

        expenseSet = new LineDataSet(activity.getString(R.string.strExpense), expenseEntries);
        expenseSet.mDrawIcons = false;
        expenseSet.setColor(ContextCompat.getColor(activity, R.color.colorExpense));
        expenseSet.setCircleColor(ContextCompat.getColor(activity, R.color.colorExpense));
        expenseSet.setLineWidth();
        expenseSet.setCircleRadius();
        expenseSet.mDrawCircleHole = false;
        expenseSet.setValueTextSize(9f);
        expenseSet.mDrawFilled = true;
        expenseSet.mFormLineWidth = 1f;
        expenseSet.mDrawValues = false;
        expenseSet.mFormLineDashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
        expenseSet.mFormSize = 15f;
        expenseSet.mFillColor = ContextCompat.getColor(activity, R.color.colorExpense);

        LineDataSet incomeSet;

        incomeSet = new LineDataSet(activity.getString(R.string.strIncome), incomeEntries);
        incomeSet.mDrawIcons = false;
        incomeSet.setColor(ContextCompat.getColor(activity, R.color.colorIncome));
        incomeSet.setCircleColor(ContextCompat.getColor(activity, R.color.colorIncome));
        incomeSet.setLineWidth();
        incomeSet.setCircleRadius();
        incomeSet.mDrawCircleHole = false;
        incomeSet.setValueTextSize(9f);
        incomeSet.mDrawFilled = true;
        incomeSet.mFormLineWidth = 1f;
        incomeSet.mDrawValues = false;
        incomeSet.mFormLineDashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
        incomeSet.mFormSize = 15f;
        incomeSet.mFillColor = ContextCompat.getColor(activity, R.color.colorIncome);

        // Expense is added before income, so the income line is drawn after the expense line.
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(expenseSet); // add the data sets
        dataSets.add(incomeSet); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        activity.lineChart.getLegend().mEnabled = false;
        activity.lineChart.getDescription().mEnabled = false;

        // set data
        activity.lineChart.setData(data);

        // Redraws the chart with the new data.
        activity.lineChart.invalidate();
    }

    /**
     * Loads the category's rows in the selected range, inclusive at both ends and newest first. It
     * keeps only rows whose account id is in accountIds, so accountIds, category and selectedDates
     * must be set before it runs.
     */
    public void loadTransactions() {
        // A new list rather than clear(), so the adapter picks up the result through the field.
        transactions = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = databaseHelper.getReadableDatabase();
        Cursor cursor;
        cursor = sqLiteDatabase.rawQuery("select * from Transaction_Table WHERE " +
                "Transaction_Date_In_Millis >= '" + selectedDates[0] + "' AND Transaction_Date_In_Millis" +
                " <= '" + selectedDates[1] + "'  AND Category_Column_Id = '" + category.getColumnID() + "'" +
                " ORDER BY Transaction_Date_In_Millis DESC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int accountId = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                    // Account ids are compared as strings because accountIds holds the string
                    // values read in onCreate. Rows from hidden accounts are skipped entirely and
                    // count toward no total.
                    if (accountIds.contains(String.valueOf(accountId))) {
                        int transactionId = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Column_Id"));
                        String amount = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Amount"));
                        String description = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Description"));
                        String dateInMillis = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Date_In_Millis"));
                        int transactionType = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"));
                        String date = AppUtils.formatMillisToDate(dateInMillis);
                        int transactionPaymentType = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Payment_Type"));
                        String transactionImageString = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_Image"));
                        String transactionTimeStamp = cursor.getString(cursor.getColumnIndexOrThrow("Transaction_TimeStamp"));
                        int categoryId = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                        // Every row gets the same color, taken from this category's icon name
                        // rather than from the row.
                        int categoryColor = AppUtils.pickColor(category.getIconName());
                        int labelId = cursor.getInt(cursor.getColumnIndexOrThrow("Label_Column_Id"));
                        int transferId = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));
                        String label = databaseHelper.getLabelNameById(labelId);

                        // For example, an expense of 10.00 and an income of 5.00 on the same day
                        // add 10.00 to totalExpense and 5.00 to totalIncome. They also add 10.00
                        // to expense and 5.00 to income on that day's entry.
                        double amountValue = Double.parseDouble(amount);
                        TransactionDataList transactionDataList;
                        if (transactionType == 0) {
                            totalExpense = totalExpense + amountValue;
                        } else {
                            totalIncome = totalIncome + amountValue;
                        }

                        // The row's date string is used directly as the key, so it only hits a
                        // seeded day when it equals the seed's millisecond value exactly.
                        IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendarFromTreeMap =
                                dailyTotals.get(dateInMillis);

                        if (incomeExpenseAmountDataListForCalendarFromTreeMap != null) {
                            if (transactionType == 0) {
                                incomeExpenseAmountDataListForCalendarFromTreeMap.setExpense(incomeExpenseAmountDataListForCalendarFromTreeMap.getExpense() + amountValue);
                            } else {
                                incomeExpenseAmountDataListForCalendarFromTreeMap.setIncome(incomeExpenseAmountDataListForCalendarFromTreeMap.getIncome() + amountValue);
                            }
                        } else {
                            IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendar;
                            if (transactionType == 0) {
                                incomeExpenseAmountDataListForCalendar = new
                                        IncomeExpenseAmountDataListForCalendar(0.00, amountValue);
                            } else {
                                incomeExpenseAmountDataListForCalendar = new
                                        IncomeExpenseAmountDataListForCalendar(amountValue, 0.00);
                            }

                            dailyTotals.put(dateInMillis, incomeExpenseAmountDataListForCalendar);
                        }

                        // Label color is picked from the label's name, the same way category color
                        // is picked from the icon name.
                        int labelColor = AppUtils.pickColor(label);
                        transactionDataList =
                                new TransactionDataList(transactionId, categoryId, accountId, categoryColor,
                                        amount, description, date, transactionPaymentType, transactionImageString,
                                        transactionTimeStamp, category.getName(), category.getIconName(),
                                        Long.parseLong(dateInMillis), transactionType, labelId, labelColor, label, transferId);
                        transactions.add(transactionDataList);
                    }

                } while (cursor.moveToNext());
            }

            // Closed after the loop so the cursor is released once all rows are read.
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The range label and the edit button share one action, which depends on the option.
            // Other options do nothing here, because their range is moved with next and previous
            // instead.
            case R.id.textViewMonth:
            case R.id.imageViewEditCustomDates:
                // 7: custom dates, 0: daily
                if (selectedDateOption == 7) {
                    showCustomDatesDialog();
                } else if (selectedDateOption == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(selectedDates[0]);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DATE);
                    // Opens a single-date picker at the current start date. The listener receives
                    // the chosen day.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new OneDayRangeSetListener(1, this), year, month, day);
                    datePickerDialog.show();
                }
                break;

            case R.id.imageViewNext:
                // Moves both ends of the range by one period of the current option, refreshes the
                // label, then reloads, so the label and data stay in step.
                AppUtils.shiftRangeForward(selectedDateOption, selectedDates);
                updateDateLabel();
                new SummaryLoadTask().execute();
                break;

            case R.id.imageViewPrevious:
                AppUtils.shiftRangeBackward(selectedDateOption, selectedDates);
                updateDateLabel();
                new SummaryLoadTask().execute();
                break;

            case R.id.imageViewOptions:
                // The order of these items gives Daily index 0 and Custom Dates index 7, the same
                // numbers that the checks in this method and in updateNavigationButtons use.
                String[] dateOptions = {getString(R.string.strDaily), getString(R.string.strWeekly),
                        getString(R.string.strBiMonthly), getString(R.string.strMonthly), getString(R.string.strQuarterly),
                        getString(R.string.strBiYearly), getString(R.string.strYearly), getString(R.string.strCustomDates)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.strSelectDates))
                        .setItems(dateOptions, new BudgetDateOptionClickListener(this)).create().show();
                break;
        }
    }

    public void updateDateLabel() {
        // A one-day range shows one date, and any other range shows start and end joined by a
        // dash.
        if (selectedDates[0] == selectedDates[1]) {
            monthTextView.setText(AppConstants.DATE_FORMAT.format(selectedDates[0]));
        } else {
            monthTextView.setText(AppConstants.DATE_FORMAT.format(selectedDates[0]).concat(" - ").concat(AppConstants.DATE_FORMAT.format(selectedDates[1])));
        }
    }

    public void updateNavigationButtons() {
        // 7: custom dates
        if (selectedDateOption == 7) {
            editCustomDatesButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        } else {
            editCustomDatesButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView inflates the layout. Values outside 0 to 24
        // leave the theme unchanged.
        int themeNumber = AppUtils.getIntPref(0, this, "pref_app_theme_color_number");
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
        setContentView(R.layout.activity_budget_summary_category_expenses);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        databaseHelper = new ExpenseDatabase(this);

        // Without extras, category stays null and selectedDates keeps its default two zeroed
        // values.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int categoryId = bundle.getInt("CATEGORY_ID");
            String categoryName = bundle.getString("CATEGORY_NAME");
            String categoryIconName = bundle.getString("CATEGORY_ICON_NAME");
            double categoryBudget = bundle.getDouble("CATEGORY_BUDGET");
            selectedDateOption = bundle.getInt("SELECTED_DATE_OPTION");
            // The array from the bundle replaces the field, so the start is at index 0 and the end
            // at index 1.
            selectedDates = bundle.getLongArray("SELECTED_DATES");
            category = new CategoryDataList(categoryId, 0, 0, 0, categoryName, categoryIconName, categoryBudget);
            setTitle(category.getName());
        }

        progressBar = findViewById(R.id.progressBar1);
        listView = findViewById(R.id.listView1);
        monthTextView = findViewById(R.id.textViewMonth);
        monthTextView.setOnClickListener(this);

        mainScrollLayout = findViewById(R.id.layMainScrollView);
        incomeTextView = findViewById(R.id.textViewIncome);
        expenseTextView = findViewById(R.id.textViewExpense);
        balanceTextView = findViewById(R.id.textViewBalance);
        lineChart = findViewById(R.id.lineChart);
        noTransactionsLayout = findViewById(R.id.layNoTransactionsFound);
        ImageView noTransactionsImageView =
                findViewById(R.id.imageViewNoTransactionsFound);
        noTransactionsImageView.setColorFilter(ContextCompat
                .getColor(this, R.color.textColorGrey));

        nextButton = findViewById(R.id.imageViewNext);
        previousButton = findViewById(R.id.imageViewPrevious);
        ImageView optionsImageButton = findViewById(R.id.imageViewOptions);
        editCustomDatesButton = findViewById(R.id.imageViewEditCustomDates);
        editCustomDatesButton.setOnClickListener(this);
        editCustomDatesButton.setColorFilter(ContextCompat.getColor
                (this, R.color.textColorSemiDark));
        updateNavigationButtons();
        nextButton.setColorFilter(ContextCompat.getColor
                (this, R.color.textColorSemiDark));
        previousButton.setColorFilter(ContextCompat.getColor
                (this, R.color.textColorSemiDark));
        optionsImageButton.setColorFilter(ContextCompat.getColor
                (this, R.color.textColorSemiDark));

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        optionsImageButton.setOnClickListener(this);

        updateNavigationButtons();
        updateDateLabel();

        // The long-click listener is given 0 as its second argument.
        listView.setOnItemClickListener(new BudgetItemClickListener(this));
        listView.setOnItemLongClickListener(new ExpenseLongClickListener(this, 0));

        // Only accounts with the hide-transactions flag set to 0 are added. This list must be
        // filled before the load task starts, because loadTransactions filters on it.
        accountIds = new ArrayList<>();
        Cursor accountCursor = databaseHelper.getVisibleAccounts();
        if (accountCursor != null) {
            if (accountCursor.moveToFirst()) {
                do {
                    String id = accountCursor.getString(accountCursor.getColumnIndexOrThrow("Account_Column_Id"));
                    int hideTransactions = accountCursor.getInt(accountCursor.getColumnIndexOrThrow("Account_Hide_Transactions"));
                    if (hideTransactions == 0) {
                        accountIds.add(id);
                    }
                } while (accountCursor.moveToNext());
            }
            accountCursor.close();
        }

        // Read before the load so that the list, totals and chart labels use the saved symbol,
        // with "$" when none is stored.
        currencySymbol = AppUtils.getStringPref(this, "pref_currency_symbol", "$");

        // Starts the first load only after all views, accounts and the currency symbol are ready.
        new SummaryLoadTask().execute();

        // Loads a banner only when a network is available and the purchase preference is absent or
        // empty. The listener receives the ad view once the request is made.
        if (AppUtils.isNetworkAvailable(this) && AppUtils.getStringPref(this, "pref_pro_app_purchased", "").equals("")) {
            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
            AdView adView = findViewById(R.id.adView);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdViewVisibleCallback(adView));
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with RESULT_OK reloads the list and records that data changed.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                dataChanged = true;
                new SummaryLoadTask().execute();
            }
        }

        // Request 2 is the category editor started from the options menu. On success the
        // category's name, icon and budget are re-read from the database before reloading, so the
        // title and row icons reflect the edit.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                dataChanged = true;
                Cursor cursor = databaseHelper.getCategory(category.getColumnID());

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String categoryName =
                                    cursor.getString(cursor.getColumnIndexOrThrow("Category_Name"));
                            String iconName =
                                    cursor.getString(cursor.getColumnIndexOrThrow("Category_Icon_Name"));
                            double budget =
                                    cursor.getDouble(cursor.getColumnIndexOrThrow("Category_Monthly_Budget"));
                            category.setBudget(budget);
                            category.setName(categoryName);
                            category.setIconName(iconName);
                            setTitle(categoryName);
                            new SummaryLoadTask().execute();

                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Reports RESULT_OK only when a child screen reported a change, so the caller can decide
        // whether to refresh.
        if (dataChanged) {
            intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
        } else {
            intent = new Intent();
            setResult(Activity.RESULT_CANCELED, intent);
        }

        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent intent;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.actionEditCategory:
                // The category is sent to the editor as a JSON string, and its result comes back
                // through request code 2 in onActivityResult.
                Gson jsonMapper = new Gson();
                intent = new Intent(this, CategoryAddNewActivity.class);
                intent.putExtra("CATEGORY_DATA", jsonMapper.toJson(category));
                startActivityForResult(intent, 2);
                return true;
        }
        return false;
    }
}
