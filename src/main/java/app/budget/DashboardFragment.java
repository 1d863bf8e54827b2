/*
 * Shows income and expense charts for the date range held in the shared AppUtils.dateRange: one
 * bar chart of per-day expense, one of per-day income, a pie of expense by category and up to
 * three line charts by label. onCreateView wires the header controls, reads the saved period
 * option and currency symbol, creates the range if none exists yet, and starts
 * LoadTransactionsTask. The task reads visible accounts and their transactions off the UI thread,
 * then on the UI thread either shows the empty-state layout or calls rebuildCharts, which buckets
 * the amounts and fills the chart views. The arrows, date text and custom-dates dialog change the
 * shared range, refresh the header text and start a fresh load, with a spinner covering the
 * content meanwhile.
 */
package app.budget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.DashPathEffect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.data.MonthLabelFormatter;
import app.data.PercentValueFormatter;
import app.data.UnitValueFormatter;
import app.listeners.CategoryDeleteClickListener;
import app.listeners.LabelsOrDashboardDateClickListener;
import app.listeners.EndDateOrApplyClickListener;
import app.listeners.LabelsDateRangeClickListener;
import app.listeners.PrefOptionClickListener;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.CategoryChartsDataList;
import com.jalromex.expensemanager.datalist.IncomeExpenseAmountDataListForCalendar;
import com.jalromex.expensemanager.datalist.TransactionDataList;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * DATE_FORMAT, used for the header and dialog dates, is not declared here and comes in through
 * AppConstants; the fragment handles clicks on its own header views through onClick.
 */
public class DashboardFragment extends Fragment implements AppConstants,
        View.OnClickListener {
    /**
     * View references stay null until onCreateView fills them; the load task and rebuildCharts
     * both touch them, so neither may run before the view exists.
     */
    public LinearLayout noTransactionsLayout;
    public TextView datesText;
    public ImageView nextButton, previousButton, editDatesButton;
    public ProgressBar progressBar;
    public BarChart expenseChart, incomeChart;
    public PieChart pieChart;
    public LinearLayout layLineCharts;
    public NestedScrollView scrollView;

    public ExpenseDatabase dbHelper;
    /**
     * The current range's transactions, replaced as a whole each time a load finishes and read by
     * rebuildCharts.
     */
    public ArrayList<TransactionDataList> transactions;
    /**
     * Ids of the accounts whose transactions count; each background load builds a new list.
     */
    public ArrayList<String> accountIds;
    /**
     * dateMillis, expenseTotals and incomeTotals are parallel: index i of each total belongs to
     * the entry at index i of dateMillis, and rebuildCharts replaces all three together and grows
     * them in step.
     */
    public ArrayList<Long> dateMillis;
    public ArrayList<Float> expenseTotals;
    public ArrayList<Float> incomeTotals;
    /**
     * Income and expense sums per category, keyed by category name, so two categories with the
     * same name share one entry; the pie reads only the expense side.
     */
    public HashMap<String, CategoryChartsDataList> categoryData;

    /**
     * dateOption holds the selected period; the values 0 and 7 get their own handling in onClick
     * and updateNavigationVisibility. textColor is set at the end of onCreateView and used for
     * chart text.
     */
    public int dateOption, textColor;
    public String currencySymbol;
    public static final int DEFAULT_MODE = 0;
    public String defaultLabel;

    public DashboardFragment() {
        transactions = new ArrayList<>();
        dateMillis = new ArrayList<>();
        expenseTotals = new ArrayList<>();
        incomeTotals = new ArrayList<>();
        categoryData = new HashMap<>();

        // Starting values only; onCreateView replaces currencySymbol from preferences,
        // defaultLabel from resources and dateOption from the saved option.
        currencySymbol = "$";
        defaultLabel = "";
        dateOption = 1;
    }
    /**
     * Moving to the next or previous period changes the shared range before the header text is
     * redrawn, so the text and the new load both read the updated range.
     */
    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewNextMain:
                // The shared range moves by one period of dateOption; the text and data are then
                // refreshed from it.
                AppUtils.shiftRangeForward(dateOption, AppUtils.dateRange);
                updateDatesText();
                new LoadTransactionsTask().execute();
                break;
            case R.id.imageViewPreviousMain:
                // Same order as the next arrow: shift the range one period back, redraw the text,
                // then reload.
                AppUtils.shiftRangeBackward(dateOption, AppUtils.dateRange);
                updateDatesText();
                new LoadTransactionsTask().execute();
                break;
            case R.id.imageViewEditCustomDates:
            case R.id.textViewDates:
                // Tapping the dates opens the two-date dialog for option 7 and a single-day picker
                // for option 0; any other option does nothing here, since the arrows handle those
                // periods.
                if (dateOption == 7) {
                    showCustomDatesDialog();
                } else if (dateOption == 0) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(AppUtils.dateRange[0]);
                    // The picker starts on the range's first day; Calendar.MONTH is zero-based,
                    // which is what DatePickerDialog expects, so no adjustment is needed. The
                    // chosen date goes to DashboardSingleDateSetListener together with this
                    // fragment.
                    new DatePickerDialog(requireContext(),
                            new DashboardSingleDateSetListener(this),
                            cal.get(Calendar.YEAR),
                            cal.get(Calendar.MONTH),
                            cal.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            case R.id.imageViewOptions:
                // The eight entries are passed in this order, so their positions run 0 to 7, the
                // same span of values the dateOption checks above use.
                String[] dates = new String[]{getString(R.string.strDaily),
                        getString(R.string.strWeekly),
                        getString(R.string.strBiMonthly),
                        getString(R.string.strMonthly),
                        getString(R.string.strQuarterly),
                        getString(R.string.strBiYearly),
                        getString(R.string.strYearly),
                        getString(R.string.strCustomDates)};
                new AlertDialog
                        .Builder(requireContext())
                        .setTitle(getString(R.string.strSelectDates))
                        .setItems(dates, new PrefOptionClickListener(2, this))
                        .show();
                break;
        }
    }

    /**
     * Builds a dialog with From and To fields showing the current range and hooks its buttons and
     * fields to the listener classes in app.listeners.
     */
    public final void showCustomDatesDialog() {
        Dialog datesDialog = new Dialog(requireContext());
        datesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datesDialog.setContentView(R.layout.dialog_custom_dates);
        // getWindow can return null, so the full-width layout is applied only when a window
        // exists.
        if (datesDialog.getWindow() != null)
            datesDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText editTextFrom =
                datesDialog.findViewById(R.id.editTextFrom);
        EditText editTextTo =
                datesDialog.findViewById(R.id.editTextTo);
        editTextFrom.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        editTextTo.setText(DATE_FORMAT.format(AppUtils.dateRange[1]));
        TextView btnCancel = datesDialog.findViewById(R.id.textViewCancel),
                btnOK = datesDialog.findViewById(R.id.textViewOK);
        // The listeners share this copy rather than AppUtils.dateRange itself, so every edit made
        // in the dialog lands in one separate array.
        long[] range = AppUtils.dateRange.clone();

        // Cancel only needs the dialog; OK and both date fields also get this fragment and the
        // shared copy of the range.
        btnCancel.setOnClickListener(new CategoryDeleteClickListener(1, datesDialog));
        btnOK.setOnClickListener(new EndDateOrApplyClickListener(this, range, datesDialog, 1));
        editTextFrom.setOnClickListener(new LabelsDateRangeClickListener(this, range, editTextFrom, 1));
        editTextTo.setOnClickListener(new LabelsOrDashboardDateClickListener(this, range, editTextTo, 1));
        datesDialog.show();
    }
    /**
     * A range whose ends are equal shows one date; otherwise both are joined with " - ". For
     * example, a single-day range shows only that day's date, while a weekly range shows its first
     * and last dates.
     */
    public final void updateDatesText() {
        long fromDate = AppUtils.dateRange[0];
        long toDate = AppUtils.dateRange[1];
        if (fromDate == toDate) {
            datesText.setText(DATE_FORMAT.format(fromDate));
        } else {
            datesText.setText(DATE_FORMAT.format(fromDate).concat(" - ")
                    .concat(DATE_FORMAT.format(AppUtils.dateRange[1])));
        }
    }
    /**
     * Custom dates (option 7) have no fixed period to step by, so they show the edit button and
     * hide the arrows; every other option shows the arrows and hides the edit button.
     */
    public final void updateNavigationVisibility() {
        if (dateOption == 7) {
            editDatesButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.GONE);
            previousButton.setVisibility(View.GONE);
        } else {
            editDatesButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
            previousButton.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Setup order matters: the views and listeners come first, then dateOption, then the range and
     * header text, and only after defaultLabel and currencySymbol are read is the load started.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent container no view is created and nothing below runs.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The database helper is created with the view and used by each load task in the
        // background.
        dbHelper = new ExpenseDatabase(requireContext());

        progressBar = view.findViewById(R.id.progressBarMain);
        scrollView = view.findViewById(R.id.layMainScrollView);
        expenseChart = view.findViewById(R.id.barChartExpense);
        incomeChart = view.findViewById(R.id.barChartIncome);
        pieChart = view.findViewById(R.id.pieChartExpense);
        layLineCharts = view.findViewById(R.id.layLineCharts);

        noTransactionsLayout = view.findViewById(R.id.layNoTransactionsFound);
        datesText = view.findViewById(R.id.textViewDates);
        datesText.setOnClickListener(this);
        nextButton = view.findViewById(R.id.imageViewNextMain);
        previousButton = view.findViewById(R.id.imageViewPreviousMain);
        ImageView options = view.findViewById(R.id.imageViewOptions);
        editDatesButton = view.findViewById(R.id.imageViewEditCustomDates);
        editDatesButton.setOnClickListener(this);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        options.setOnClickListener(this);

        // The period option is the saved one, as on the other screens (default 3, monthly).
        dateOption = AppUtils.getIntPref(3, requireActivity(), "pref_selected_date_option");
        // Called after dateOption is read so the arrows or edit button match the saved option.
        updateNavigationVisibility();

        // AppUtils.dateRange is static and shared, so an existing range survives recreation of
        // this view; a new one is built from the period option only the first time.
        if (AppUtils.dateRange == null) {
            AppUtils.dateRange = AppUtils.getPeriodRange(requireContext(), dateOption);
        }

        updateDatesText();

        ImageView noTransactionsImage = view.findViewById(R.id.imageViewNoTransactionsFound);

        editDatesButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorSemiDark));

        nextButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorSemiDark));
        previousButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorSemiDark));
        options.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorSemiDark));

        noTransactionsImage.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorGrey));

        // The content stays hidden behind the spinner until the first load's onPostExecute decides
        // what to show.
        progressBar.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        nextButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorSemiDark));
        previousButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.textColorSemiDark));

        // Both values must be set before the task starts below: doInBackground gives defaultLabel
        // to unlabeled transactions and rebuildCharts puts currencySymbol on the axes.
        defaultLabel = requireContext().getString(R.string.strNoLabel);
        currencySymbol  = AppUtils.getStringPref(requireContext(), "pref_currency_symbol", "$");

        // The first load for this view; later loads come from onClick and the date listeners.
        LoadTransactionsTask loadTask = new LoadTransactionsTask();
        loadTask.execute();

        ((MainActivity) requireContext()).themeListener = new BudgetRefreshListener(1, this);
        // Set after execute but still in time: onPostExecute is posted to the main thread, which
        // is busy running this method, so the charts cannot be built before textColor is assigned.
        textColor = ContextCompat.getColor(requireContext(), R.color.textColorDark);

        return view;
    }
    /**
     * Loads run as AsyncTask; several may be in flight after quick taps, and the fragment ends up
     * with the list of whichever task finishes last.
     */
    public final class LoadTransactionsTask extends AsyncTask<Integer, Void, String> {
        // The task's own list, filled off the UI thread and handed to the fragment in
        // onPostExecute, so a later load cannot change the list a chart build is reading.
        public ArrayList<TransactionDataList> transactions;

        /**
         * Runs on the UI thread before doInBackground, hiding both the empty message and the
         * content while the spinner shows.
         */
        @Override
        public final void onPreExecute() {
            super.onPreExecute();

            noTransactionsLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            scrollView.setVisibility(View.GONE);
        }
        @Override
        public final String doInBackground(Integer... integers) {
            // Runs off the UI thread. It replaces accountIds and fills the task's transactions,
            // which onPostExecute then hands to the fragment on the UI thread.
            accountIds = new ArrayList<>();
            // Both cursors below are checked for null and closed once read; an empty cursor leaves
            // the list empty.
            Cursor cursor = dbHelper.getVisibleAccounts();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String accountId = cursor.getString(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                        int excludeTransactions = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Hide_Transactions"));
                        // Only accounts whose Account_Hide_Transactions value is 0 take part; rows
                        // with any other value are skipped.
                        if (excludeTransactions == 0) {
                            accountIds.add(accountId);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }


            transactions = new ArrayList<>();
            // These locals are reused for every row of the transaction cursor.
            int transactionId, type, accountID, labelID, categoryID, categoryColor, labelColor, remainBalance, paymentType;
            String transactionAmount, transactionDescription, transactionDate, transactionTime,
                    categoryName, categoryIcon, transactionTimeStamp, transactionImage;
            // The query is limited to the shared range and to the kept account ids; with no kept
            // accounts an empty array is passed.
            Cursor transactionCursor = dbHelper.getTransactionsByDateAndAccounts(AppUtils.dateRange, accountIds
                    .toArray(new String[accountIds.size()]));

            if (transactionCursor != null) {
                if (transactionCursor.moveToFirst()) {
                    do {
                        //   Get Transaction columns data
                        transactionId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Column_Id"));
                        transactionAmount = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Amount"));
                        transactionDescription = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Description"));
                        // The time is read as text: it is formatted for the display date here and
                        // parsed to a long when the item is built.
                        transactionTime = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Date_In_Millis"));
                        type = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Type"));
                        transactionDate = AppUtils.formatMillisToDate(transactionTime);
                        paymentType = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Payment_Type"));
                        transactionImage = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Image"));
                        transactionTimeStamp = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_TimeStamp"));
                        labelID = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Label_Column_Id"));
                        categoryID = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Category_Column_Id"));
                        accountID = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Account_Column_Id"));
                        remainBalance = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));

                        // One label lookup and one category query are made per transaction row.
                        String labelName = dbHelper.getLabelNameById(labelID);
                        // transactions without a label keep the "no label" text
                        String label = defaultLabel;
                        if (!labelName.equals("")) {
                            label = labelName;
                        }

                        // Reset for each row so a transaction whose category is missing does not
                        // carry the previous row's icon.
                        categoryIcon = "";
                        Cursor categoryCursor = dbHelper.getCategory(categoryID);
                        if (categoryCursor != null) {
                            if (categoryCursor.moveToFirst()) {
                                // If the category query returns several rows, the values of the
                                // last row are kept.
                                do {
                                    categoryName = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("Category_Name"));
                                    categoryIcon = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("Category_Icon_Name"));
                                } while (categoryCursor.moveToNext());
                            } else {
                                categoryName = "";
                            }
                            categoryCursor.close();
                        } else {
                            categoryName = "";
                            categoryIcon = "";
                        }

                        // pickColor is fed the icon name for the icon color and the label text for
                        // labelColor. categoryColor is the item's category color, which the pie
                        // uses; labelColor goes in as the label color.
                        categoryColor = AppUtils.pickColor(categoryIcon);
                        labelColor = AppUtils.pickColor(label);
                        // Only rows whose remaining-balance column is -1 become list items; every
                        // other row is read and dropped.
                        if (remainBalance == -1) {
                            transactions.add(new TransactionDataList(transactionId, categoryID, accountID,
                                    categoryColor, transactionAmount, transactionDescription,
                                    transactionDate, paymentType, transactionImage, transactionTimeStamp, categoryName,
                                    categoryIcon, Long.parseLong(transactionTime), type, labelID, labelColor,
                                    label, remainBalance));
                        }
                    } while (transactionCursor.moveToNext());
                }
                transactionCursor.close();
            }
            return null;
        }
        @Override
        public final void onPostExecute(String result) {
            // The hand-off happens here on the UI thread, replacing the fragment's list with this
            // task's list.
            DashboardFragment.this.transactions = transactions;
            try {
                // An empty result shows the no-transactions layout and keeps the charts hidden.
                if (transactions.size() == 0) {
                    noTransactionsLayout.setVisibility(View.VISIBLE);

                    scrollView.setVisibility(View.GONE);
                } else {
                    // Charts are built before the scroll view is shown, so it appears already
                    // filled.
                    rebuildCharts(DashboardFragment.this);
                    noTransactionsLayout.setVisibility(View.GONE);

                    scrollView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Rebuilds every chart from dashboardFragment.transactions and the shared range. It writes to
     * views, so it must run on the UI thread, and it assumes onCreateView has filled the view
     * fields.
     */
    public static void rebuildCharts(DashboardFragment dashboardFragment) {
        // The three parallel lists start over on each rebuild, so totals from an earlier range
        // never carry over.
        dashboardFragment.dateMillis = new ArrayList<>();
        dashboardFragment.expenseTotals = new ArrayList<>();
        dashboardFragment.incomeTotals = new ArrayList<>();
        int position;
        // Maps each label to a TreeMap from day millis to that label's income and expense for the
        // day; the TreeMap keeps days in ascending order for the line charts.
        HashMap<String, TreeMap> labelCalendarMap = new HashMap<>();

        Date start;
        Calendar calendar1, calendar2;
        calendar1 = Calendar.getInstance();
        calendar1.setTime(new Date(AppUtils.dateRange[0]));

        // The end is moved one day later so the loop below, which stops before calendar2, still
        // includes the last day.
        calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date(AppUtils.dateRange[1]));
        calendar2.add(Calendar.DAY_OF_MONTH, 1);

        // One zeroed bucket per day. With both ends at midnight, March 1 to March 3 makes
        // calendar2 March 4, so the loop adds March 1, 2 and 3: three buckets of 0 income and 0
        // expense.
        for (start = calendar1.getTime(); calendar1.before(calendar2); calendar1.add(Calendar.DATE, 1), start = calendar1.getTime()) {
            dashboardFragment.dateMillis.add(start.getTime());
            dashboardFragment.incomeTotals.add(0.0f);
            dashboardFragment.expenseTotals.add(0.0f);
        }

        IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendar;
        TreeMap calendarLabel;
        dashboardFragment.categoryData = new HashMap<>();
        CategoryChartsDataList categoryChartsDataList;

        // Each transaction feeds three sums in turn: its category, its label's day map and the day
        // totals used by the bar charts.
        for (TransactionDataList transaction : dashboardFragment.transactions) {
            // The day buckets hold local midnights, so a transaction is matched by the midnight of
            // its day, whatever its time of day.
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(transaction.getTransactionDateInMillis());
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            long dayMillis = day.getTimeInMillis();
            //for pie
            categoryChartsDataList = dashboardFragment.categoryData.get(transaction.getCategoryName());

            // Type 0 counts as expense and any other type as income, both here and in every sum
            // below.
            if (categoryChartsDataList != null) {
                float expense = categoryChartsDataList.getExpenseAmount();
                float income = categoryChartsDataList.getIncomeAmount();

                if (transaction.getTransactionType() == 0) {
                    expense += Float.parseFloat(transaction.getAmount());
                } else {
                    income += Float.parseFloat(transaction.getAmount());
                }

                categoryChartsDataList.setIncomeAmount(income);
                categoryChartsDataList.setExpenseAmount(expense);
            } else {
                // A category's first transaction creates its entry with the other side at 0, and
                // its color is the one that first transaction carries.
                if(transaction.getTransactionType() == 0) {
                    categoryChartsDataList = new CategoryChartsDataList(transaction.getCategoryName(), 0,
                            Float.parseFloat(transaction.getAmount()), transaction.getCategoryColor());
                    dashboardFragment.categoryData.put(transaction.getCategoryName(), categoryChartsDataList);
                } else {
                    categoryChartsDataList = new CategoryChartsDataList(transaction.getCategoryName(),
                            Float.parseFloat(transaction.getAmount()), 0, transaction.getCategoryColor());
                    dashboardFragment.categoryData.put(transaction.getCategoryName(), categoryChartsDataList);
                }
            }

            // The day maps are changed in place, so a label's sums keep growing even when the put
            // after this loop does not run because three labels are already stored.
            calendarLabel = (TreeMap) labelCalendarMap.get(transaction.getLabel());
            if (calendarLabel != null) {
                // The loop walks a sorted copy of the keys while it writes values back into
                // calendarLabel.
                TreeSet calendarLabels = new TreeSet(calendarLabel.keySet());

                for (Iterator iterator1 = calendarLabels.iterator(); iterator1.hasNext();) {
                    // Keys are Long values put in when the map is created; they are turned back
                    // into a long so they can be compared with dayMillis.
                    long date1 = Long.parseLong(iterator1.next().toString());
                    incomeExpenseAmountDataListForCalendar = (IncomeExpenseAmountDataListForCalendar) calendarLabel.get(date1);
                    if (incomeExpenseAmountDataListForCalendar != null) {
                        // Only the bucket of the transaction's day changes; every other entry is put
                        // back unchanged.
                        if (date1 == dayMillis) {
                            if (transaction.getTransactionType() == 0) {
                                incomeExpenseAmountDataListForCalendar.setExpense(
                                        incomeExpenseAmountDataListForCalendar.getExpense() +
                                                Float.parseFloat(transaction.getAmount()));
                            } else {
                                incomeExpenseAmountDataListForCalendar.setIncome(
                                        incomeExpenseAmountDataListForCalendar.getIncome() +
                                                Float.parseFloat(transaction.getAmount()));
                            }
                        }
                        calendarLabel.put(date1, incomeExpenseAmountDataListForCalendar);
                    }
                }
                // line charts are drawn for at most three labels
                if (labelCalendarMap.size() < 3) {
                    labelCalendarMap.put(transaction.getLabel(), calendarLabel);
                }
            } else {
                // A label seen for the first time gets an entry for every key in dateMillis at
                // that moment, all zero except the transaction's own day.
                calendarLabel = new TreeMap();
                for (Iterator iterator = dashboardFragment.dateMillis.iterator(); iterator.hasNext();) {
                    long date1 = ((Long) iterator.next());
                    calendarLabel.put(date1, new IncomeExpenseAmountDataListForCalendar(0, 0));
                    if (date1 == dayMillis) {
                        if (transaction.getTransactionType() == 0) {
                            incomeExpenseAmountDataListForCalendar = new
                                    IncomeExpenseAmountDataListForCalendar(0, Float.parseFloat(transaction.getAmount()));
                            calendarLabel.put(date1, incomeExpenseAmountDataListForCalendar);
                        } else {
                            incomeExpenseAmountDataListForCalendar = new
                                    IncomeExpenseAmountDataListForCalendar(Float.parseFloat(transaction.getAmount()), 0);
                            calendarLabel.put(date1, incomeExpenseAmountDataListForCalendar);
                        }
                    }
                }
                // Once three labels are stored, a new label's map is dropped, so that label gets
                // no line chart, and its next transaction builds a fresh map again.
                if (labelCalendarMap.size() < 3) {
                    labelCalendarMap.put(transaction.getLabel(), calendarLabel);
                }
            }
            // A transaction lands in the bucket of its day.
            if (dashboardFragment.dateMillis.contains(dayMillis)) {
                // The transaction's day is looked up by index in dateMillis, and the same position
                // is updated in the matching totals list.
                float income = 0, expense = 0;
                if (transaction.getTransactionType() == 0) {
                    position = dashboardFragment.dateMillis.indexOf(dayMillis);
                    expense = dashboardFragment.expenseTotals.get(position) + Float.parseFloat(transaction.getAmount());
                    dashboardFragment.expenseTotals.set(position, expense);
                } else {
                    position = dashboardFragment.dateMillis.indexOf(dayMillis);
                    income = dashboardFragment.incomeTotals.get(position) + Float.parseFloat(transaction.getAmount());
                    dashboardFragment.incomeTotals.set(position, income);
                }
                continue;
            }
            // A transaction outside the day buckets gets an entry of its own, with its exact time
            // and amount, adding one bar to each bar chart. Later transactions are matched by
            // their midnight, so they join this entry only if its time is exactly that midnight.
            float amount = Float.parseFloat(transaction.getAmount());
            dashboardFragment.dateMillis.add(transaction.getTransactionDateInMillis());
            // Both totals lists grow with dateMillis, so the three stay parallel.
            if (transaction.getTransactionType() == 0) {
                dashboardFragment.expenseTotals.add(amount);
                dashboardFragment.incomeTotals.add(0.0f);
            } else {
                dashboardFragment.incomeTotals.add(amount);
                dashboardFragment.expenseTotals.add(0.0f);
            }
        }


        //Line Chart data

        dashboardFragment.layLineCharts.removeAllViews();
        IncomeExpenseAmountDataListForCalendar incomeExpenseAmountDataListForCalendar1;

        // Views were cleared just above, so each rebuild leaves one row per stored label. HashMap
        // gives no set order, so the rows may come out in any label order.
        for (String labelTitle : labelCalendarMap.keySet()) {

            LayoutInflater layoutInflater = dashboardFragment.getLayoutInflater();

            View itemView = layoutInflater.inflate(R.layout.fragment_main_list_items,
                    dashboardFragment.layLineCharts,false);

            LineChart lineChart = itemView.findViewById(R.id.lineChartLabel);
            TextView textViewLabelTitle = itemView.findViewById(R.id.textViewLabel);

            textViewLabelTitle.setText(labelTitle);
            // The row shows the label's day map; the empty map stands in for a label with no map.
            TreeMap calendarLabels = (TreeMap) labelCalendarMap.get(labelTitle);
            if (calendarLabels == null) {
                calendarLabels = new TreeMap();
            }

            ArrayList expenseValues = new ArrayList<>();
            ArrayList incomeValues = new ArrayList<>();

            // Points are numbered from 1 in ascending day order, so x = 1 is the earliest day,
            // matching the axis minimum set below.
            int key = 1;
            for (Iterator iterator = calendarLabels.values().iterator(); iterator.hasNext();) {
                incomeExpenseAmountDataListForCalendar1 = (IncomeExpenseAmountDataListForCalendar) iterator.next();

                expenseValues.add(new Entry(key, (float) incomeExpenseAmountDataListForCalendar1.getExpense()));
                incomeValues.add(new Entry(key, (float) incomeExpenseAmountDataListForCalendar1.getIncome()));
                key++;
            }

            Calendar startDate = Calendar.getInstance();
            startDate.setTimeInMillis(AppUtils.dateRange[0]);

            // The formatter gets the zero-based day of the year of the range start; a range
            // starting February 1, day 32, passes 31.
            MonthLabelFormatter xAxisFormatter = new MonthLabelFormatter(lineChart, startDate.get(Calendar.DAY_OF_YEAR) - 1);

            XAxis xAxis1 = lineChart.getXAxis();
            xAxis1.mTextColor = dashboardFragment.textColor;
            xAxis1.mPosition = 2;
            xAxis1.mDrawGridLines = false;
            xAxis1.i();
            xAxis1.v = false;
            xAxis1.setAxisMinimum(1.0f);
            // With n days the points sit at 1..n and the axis runs from 1 to n + 1; for three days
            // that is 1 to 4.
            xAxis1.setAxisMaximum(calendarLabels.values().size() + 1);
            xAxis1.mAxisValueFormatter = xAxisFormatter;

            // Amounts on the axis are shown with the currency symbol read from preferences in
            // onCreateView.
            UnitValueFormatter yAxisFormatter = new UnitValueFormatter(dashboardFragment.currencySymbol);
            YAxis yAxis = lineChart.getAxisLeft();
            yAxis.mTextColor = dashboardFragment.textColor;
            yAxis.setLabelCount();
            yAxis.mAxisValueFormatter = yAxisFormatter;
            yAxis.mPosition = 1;
            yAxis.mSpacePercentTop = 15f;
            yAxis.setAxisMinimum(0f);

            // The right axis gets the same scale settings but is disabled, so only the left axis
            // shows values.
            YAxis yAxis1 = lineChart.getAxisRight();
            yAxis1.mDrawGridLines = false;
            yAxis1.setLabelCount();
            yAxis1.mAxisValueFormatter = yAxisFormatter;
            yAxis1.mSpacePercentTop = 15f;
            yAxis1.setAxisMinimum(0f);
            yAxis1.mEnabled = false;

            Legend legend = lineChart.getLegend();
            legend.mVerticalAlignment = 3;
            legend.mHorizontalAlignment = 1;
            legend.mOrientation = 1;
            legend.mDrawInside = false;
            legend.mShape = 4;
            legend.mFormSize = 9f;
            legend.setTextSize();
            legend.mXEntrySpace = 4f;

            // Expense and income are drawn as two filled lines on one chart, expense added first,
            // each in its own color resource.
            LineDataSet expenseDataSet = new LineDataSet(dashboardFragment.getString(R.string.strExpense), expenseValues);
            expenseDataSet.mDrawIcons = false;
            expenseDataSet.setColor(ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorExpense));
            expenseDataSet.setCircleColor(ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorExpense));
            expenseDataSet.setLineWidth();
            expenseDataSet.setCircleRadius();
            expenseDataSet.mDrawCircleHole = false;
            expenseDataSet.setValueTextSize(9f);
            expenseDataSet.mDrawFilled = true;
            expenseDataSet.mFormLineWidth = 1f;
            expenseDataSet.mDrawValues = false;
            expenseDataSet.mFormLineDashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
            expenseDataSet.mFormSize = 15.f;
            expenseDataSet.mFillColor = ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorExpense);

            LineDataSet incomeDataSet = new LineDataSet(dashboardFragment.getString(R.string.strIncome), incomeValues);
            incomeDataSet.mDrawIcons = false;
            incomeDataSet.setColor(ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorIncome));
            incomeDataSet.setCircleColor(ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorIncome));
            incomeDataSet.setLineWidth();
            incomeDataSet.setCircleRadius();
            incomeDataSet.mDrawCircleHole = false;
            incomeDataSet.setValueTextSize(9f);
            incomeDataSet.mDrawFilled = true;
            incomeDataSet.mFormLineWidth = 1f;
            incomeDataSet.mDrawValues = false;
            incomeDataSet.mFormLineDashEffect = new DashPathEffect(new float[]{10f, 5f}, 0f);
            incomeDataSet.mFormSize = 15.f;
            incomeDataSet.mFillColor = ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorIncome);

            ArrayList dataSets = new ArrayList<>();
            dataSets.add(expenseDataSet);
            dataSets.add(incomeDataSet);
            LineData data = new LineData(dataSets);

            // The legend and description are switched off before the data is set, so the row's
            // title text alone names the label.
            lineChart.getLegend().mEnabled = false;
            lineChart.getDescription().mEnabled = false;

            lineChart.setData(data);
            lineChart.invalidate();

            // Each finished row is appended in the order the labels are visited.
            dashboardFragment.layLineCharts.addView(itemView);
        }


        //Expense BarChart

        Calendar startDate2 = Calendar.getInstance();
        startDate2.setTimeInMillis(AppUtils.dateRange[0]);

        // The x axis gets the same zero-based start-day offset as the line charts.
        MonthLabelFormatter xAxisFormatter2 = new MonthLabelFormatter(dashboardFragment.expenseChart, startDate2.get(Calendar.DAY_OF_YEAR) - 1);

        XAxis xAxis2 = dashboardFragment.expenseChart.getXAxis();
        xAxis2.mPosition = 2;
        xAxis2.mTextColor = dashboardFragment.textColor;
        xAxis2.mDrawGridLines = false;
        xAxis2.i();
        xAxis2.v = false;
        xAxis2.setAxisMinimum(0.5f);
        // Bars sit at 1..n and the axis runs from 0.5 to n + 0.5, so the outer bars are not cut in
        // half; three days give 0.5 to 3.5.
        xAxis2.setAxisMaximum(dashboardFragment.dateMillis.size() + 0.5f);
        xAxis2.mAxisValueFormatter = xAxisFormatter2;

        // Only the left axis shows values, with the currency symbol; the right one below is
        // disabled.
        UnitValueFormatter yAxisFormatter2 = new UnitValueFormatter(dashboardFragment.currencySymbol);
        YAxis yAxis2 = dashboardFragment.expenseChart.getAxisLeft();
        yAxis2.setLabelCount();
        yAxis2.mAxisValueFormatter = yAxisFormatter2;
        yAxis2.mPosition = 1;
        yAxis2.mSpacePercentTop = 15f;
        yAxis2.setAxisMinimum(0f);
        yAxis2.mTextColor = dashboardFragment.textColor;

        YAxis yAxis3 = dashboardFragment.expenseChart.getAxisRight();
        yAxis3.mTextColor = dashboardFragment.textColor;
        yAxis3.mDrawGridLines = false;
        yAxis3.setLabelCount();
        yAxis3.mAxisValueFormatter = yAxisFormatter2;
        yAxis3.mSpacePercentTop = 15f;
        yAxis3.setAxisMinimum(0f);
        yAxis3.mEnabled = false;

        Legend legend2 = dashboardFragment.expenseChart.getLegend();
        legend2.mTextColor = dashboardFragment.textColor;
        legend2.mVerticalAlignment = 3;
        legend2.mHorizontalAlignment = 1;
        legend2.mOrientation = 1;
        legend2.mDrawInside = false;
        legend2.mShape = 4;
        legend2.mFormSize = 9f;
        legend2.setTextSize();
        legend2.mXEntrySpace = 4f;

        dashboardFragment.expenseChart.setFitBars(true);
        dashboardFragment.expenseChart.setDrawBarShadow(false);
        dashboardFragment.expenseChart.setDrawValueAboveBar(true);
        dashboardFragment.expenseChart.getDescription().mEnabled = false;
        dashboardFragment.expenseChart.setPinchZoom(false);
        dashboardFragment.expenseChart.setDrawGridBackground(false);
        dashboardFragment.expenseChart.getLegend().mEnabled = false;
        dashboardFragment.expenseChart.setDoubleTapToZoomEnabled(false);

        ArrayList<BarEntry> yValues2 = new ArrayList<>();

        // Entry c reads total c - 1, which relies on expenseTotals having as many items as
        // dateMillis.
        for (int c = 1; c < (dashboardFragment.dateMillis.size() + 1); c++) {
            yValues2.add(new BarEntry(c, dashboardFragment.expenseTotals.get(c - 1).floatValue()));
        }
        BarDataSet set2;
        // When the chart already holds data, its first data set is reused with the new entries and
        // keeps its existing color; on the first build a new set in the expense color is made.
        if (dashboardFragment.expenseChart.getData() != null && ((BarData) dashboardFragment.expenseChart.getData()).getDataSetCount() > 0) {
            set2 = (BarDataSet) ((BarData) dashboardFragment.expenseChart.getData()).getDataSetByIndex(0);
            set2.mEntries = yValues2;
            set2.J0();
            ((BarData) dashboardFragment.expenseChart.getData()).a();
            dashboardFragment.expenseChart.notifyDataSetChanged();
        } else {
            set2 = new BarDataSet(dashboardFragment.getString(R.string.strExpense), yValues2);
            set2.setColor(ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorExpense));
        }
        // Bars cannot be highlighted, and the new BarData wraps the set chosen above either way.
        set2.mHighlightEnabled = false;
        BarData barData2 = new BarData(set2);

        for (IDataSet set : barData2.mDataSets)
            set.j();
        for (IDataSet set : barData2.mDataSets)
            set.setValueTextColor(dashboardFragment.textColor);
        // A width of 0.75 leaves a gap of 0.25 between neighbouring bars, which sit one unit
        // apart.
        barData2.mBarWidth = 0.75f;

        // setData followed by invalidate redraws the chart with the new bars.
        dashboardFragment.expenseChart.setData(barData2);
        dashboardFragment.expenseChart.mAnimator.a(Easing.a);
        dashboardFragment.expenseChart.invalidate();



        //Income BarChart

        Calendar startDate3 = Calendar.getInstance();
        // The income chart is set up the same way as the expense chart, using incomeTotals and the
        // income color.
        startDate3.setTimeInMillis(AppUtils.dateRange[0]);

        MonthLabelFormatter xAxisFormatter3 = new MonthLabelFormatter(dashboardFragment.incomeChart, startDate3.get(Calendar.DAY_OF_YEAR) - 1);

        XAxis xAxis3 = dashboardFragment.incomeChart.getXAxis();
        xAxis3.mTextColor = dashboardFragment.textColor;
        xAxis3.mPosition = 2;
        xAxis3.mDrawGridLines = false;
        xAxis3.i();
        xAxis3.v = false;
        xAxis3.setAxisMinimum(0.5f);
        xAxis3.setAxisMaximum(dashboardFragment.dateMillis.size() + 0.5f);
        xAxis3.mAxisValueFormatter = xAxisFormatter3;

        UnitValueFormatter yAxisFormatter3 = new UnitValueFormatter(dashboardFragment.currencySymbol);
        YAxis yAxis4 = dashboardFragment.incomeChart.getAxisLeft();
        yAxis4.mTextColor = dashboardFragment.textColor;
        yAxis4.setLabelCount();
        yAxis4.mAxisValueFormatter = yAxisFormatter3;
        yAxis4.mPosition = 1;
        yAxis4.mSpacePercentTop = 15f;
        yAxis4.setAxisMinimum(0f);

        YAxis yAxis5 = dashboardFragment.incomeChart.getAxisRight();
        yAxis5.mTextColor = dashboardFragment.textColor;
        yAxis5.mDrawGridLines = false;
        yAxis5.setLabelCount();
        yAxis5.mAxisValueFormatter = yAxisFormatter3;
        yAxis5.mSpacePercentTop = 15f;
        yAxis5.setAxisMinimum(0f);
        yAxis5.mEnabled = false;

        Legend legend3 = dashboardFragment.incomeChart.getLegend();
        legend3.mVerticalAlignment = 3;
        legend3.mHorizontalAlignment = 1;
        legend3.mOrientation = 1;
        legend3.mDrawInside = false;
        legend3.mShape = 4;
        legend3.mFormSize = 9f;
        legend3.setTextSize();
        legend3.mXEntrySpace = 4f;

        dashboardFragment.incomeChart.setFitBars(true);
        dashboardFragment.incomeChart.setDrawBarShadow(false);
        dashboardFragment.incomeChart.setDrawValueAboveBar(true);
        dashboardFragment.incomeChart.getDescription().mEnabled = false;
        dashboardFragment.incomeChart.setPinchZoom(false);
        dashboardFragment.incomeChart.setDrawGridBackground(false);
        dashboardFragment.incomeChart.getLegend().mEnabled = false;
        dashboardFragment.incomeChart.setDoubleTapToZoomEnabled(false);
        // The color of the chart's no-data text follows the theme text color.
        dashboardFragment.incomeChart.setNoDataTextColor(dashboardFragment.textColor);

        ArrayList<BarEntry> yValues3 = new ArrayList<>();

        for (int c = 1; c < (dashboardFragment.dateMillis.size() + 1); c++) {
            // As with expense, entry c reads incomeTotals at c - 1, keeping the list parallel with
            // dateMillis.
            yValues3.add(new BarEntry(c, dashboardFragment.incomeTotals.get(c - 1).floatValue()));
        }
        BarDataSet set3;
        // Reuses the existing first data set, keeping its color, or on the first build creates one
        // in the income color.
        if (dashboardFragment.incomeChart.getData() != null && ((BarData) dashboardFragment.incomeChart.getData()).getDataSetCount() > 0) {
            set3 = (BarDataSet) ((BarData) dashboardFragment.incomeChart.getData()).getDataSetByIndex(0);
            set3.mEntries = yValues3;
            set3.J0();
            ((BarData) dashboardFragment.incomeChart.getData()).a();
            dashboardFragment.incomeChart.notifyDataSetChanged();
        } else {
            set3 = new BarDataSet(dashboardFragment.getString(R.string.strIncome), yValues3);
            set3.setColor(ContextCompat.getColor(dashboardFragment.requireContext(), R.color.colorIncome));
        }
        set3.mHighlightEnabled = false;
        BarData barData3 = new BarData(set3);

        for (IDataSet set : barData3.mDataSets)
            set.j();
        barData3.mBarWidth = 0.75f;

        dashboardFragment.incomeChart.setData(barData3);
        dashboardFragment.incomeChart.mAnimator.a(Easing.a);
        dashboardFragment.incomeChart.invalidate();


        //Pie Chart

        List pieValues = new ArrayList<>();
        // The colors list is filled in step with the entries, so slice i takes color i.
        List<Integer> colors = new ArrayList<>();

        // Only categories with some expense get a slice; a category that holds only income is left
        // out. For example, Food 30 and Rent 10 with an income-only Salary give two slices.
        for (CategoryChartsDataList categoryChartsDataList1 : dashboardFragment.categoryData.values()) {
            if (categoryChartsDataList1.getExpenseAmount() > 0) {
                pieValues.add(new PieEntry(categoryChartsDataList1.getExpenseAmount(), categoryChartsDataList1.getCategoryName()));
                colors.add(categoryChartsDataList1.getColor());
            }
        }
        PieDataSet pieDataSet = new PieDataSet(pieValues);

        pieDataSet.mColors = colors;
        // Slices are separated by a gap of 2 dp, converted to pixels.
        pieDataSet.mSliceSpace = Utils.convertDpToPixel(2f);

        Legend legend4 = dashboardFragment.pieChart.getLegend();
        legend4.mTextColor = dashboardFragment.textColor;
        legend4.mVerticalAlignment = 1;
        legend4.mHorizontalAlignment = 3;
        legend4.mOrientation = 2;
        legend4.mDrawInside = false;

        // Value text on the slices uses PercentValueFormatter at size 12.
        ChartData pieData = new PieData(pieDataSet);
        PercentValueFormatter percentFormatter = new PercentValueFormatter();
        List<IDataSet> pieDataSets = pieData.mDataSets;
        for (IDataSet set : pieDataSets)
            set.setValueFormatter(percentFormatter);
        for (IDataSet set : pieDataSets)
            set.setValueTextSize(12f);
        // Slice values are drawn in white over the category colors.
        int white = ContextCompat.getColor(dashboardFragment.requireContext(), android.R.color.white);
        for (IDataSet set : pieDataSets)
            set.setValueTextColor(white);

        // Touch is off, so the pie cannot be tapped, highlighted or rotated.
        dashboardFragment.pieChart.setTouchEnabled(false);

        dashboardFragment.pieChart.getDescription().mEnabled = false;
        dashboardFragment.pieChart.setRotationEnabled(false);
        dashboardFragment.pieChart.setDrawHoleEnabled(false);
        // Percent mode shows each slice's share of the total expense; Food 30 and Rent 10 read 75%
        // and 25%. Entry labels are not drawn on the slices.
        dashboardFragment.pieChart.setUsePercentValues(true);
        dashboardFragment.pieChart.setDrawEntryLabels(false);

        // The new data is set and the chart redrawn, as with the bar charts.
        dashboardFragment.pieChart.setData(pieData);

        dashboardFragment.pieChart.mAnimator.a(Easing.b);
        dashboardFragment.pieChart.invalidate();

    }
}
