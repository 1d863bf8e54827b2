/*
 * Shows the transactions of a date range for the visible accounts and lets the user narrow them
 * with a text filter. onCreate reads the currency symbol and date mode from preferences and makes
 * sure the shared range AppUtils.dateRange exists. It then collects the accounts that are not
 * hidden and calls loadTransactions. loadTransactions fills allTransactions from the database, and
 * each keystroke in the search box rebuilds visibleTransactions from it, which is the list the
 * adapter draws. The arrow, month-label and options clicks change the mode or the range, then
 * reload or open a picker. The back action returns RESULT_OK or RESULT_CANCELED depending on
 * resultChanged.
 */
package com.jalromex.expensemanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalromex.expensemanager.datalist.TransactionDataList;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.TransactionListDateClickListener;
import app.listeners.DatePickerClickListener;
import app.listeners.DismissClickListener;
import app.listeners.ExpenseLongClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.SearchDateSetListener;
import app.listeners.TransactionDeleteDialogListener;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TransactionsSearchActivity extends AppCompatActivity implements View.OnClickListener, AppConstants {

    /**
     * Full result of the last database load; the search filter reads from it and never changes it.
     */
    public ArrayList<TransactionDataList> allTransactions = new ArrayList<>();
    /**
     * Rows the adapter actually shows; replaced, not edited, on every load and on every keystroke.
     */
    public ArrayList<TransactionDataList> visibleTransactions = new ArrayList<>();
    public ListView transactionList;
    public ProgressBar loadingProgress;
    public LinearLayout noTransactionsLayout;
    /**
     * Recreated and reattached on every load, so it always reads the current visibleTransactions.
     */
    public TransactionAdapter adapter;
    public TextView monthText;
    public ImageView nextButton;
    public ImageView previousButton;
    public ImageView editDatesButton;

    public ExpenseDatabase dbHelper;
    /**
     * Placeholder until onCreate reads pref_currency_symbol, which also falls back to "$"; it is
     * put before every amount shown.
     */
    public String currencySymbol = "$";

    // 3 = monthly, 7 = custom dates
    public int dateOption = 3;
    /**
     * Ids of accounts whose transactions are not hidden; kept in the same order as accountNames,
     * index for index, and used as the account filter of every load.
     */
    public ArrayList<String> accountIds;
    public ArrayList<String> accountNames;
    /**
     * Decides the result code sent back when the screen closes; nothing in this class sets it to
     * true.
     */
    public boolean resultChanged = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transactions_search);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(getString(R.string.strSearchTransaction));

        transactionList = findViewById(R.id.listView1);
        loadingProgress = findViewById(R.id.progressBar1);
        noTransactionsLayout = findViewById(R.id.layNoTransactionsFound);
        ImageView noTransIcon = findViewById(R.id.imageViewNoTransactionsFound);
        noTransIcon.setColorFilter(ContextCompat.getColor(this, R.color.textColorGrey));

        monthText = findViewById(R.id.textViewMonth);
        monthText.setOnClickListener(this);

        nextButton = findViewById(R.id.imageViewNext);
        previousButton = findViewById(R.id.imageViewPrevious);
        ImageView optionsButton = findViewById(R.id.imageViewOptions);
        editDatesButton = findViewById(R.id.imageViewEditCustomDates);
        editDatesButton.setOnClickListener(this);

        editDatesButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));
        nextButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));
        previousButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));
        optionsButton.setColorFilter(ContextCompat.getColor(this, R.color.textColorSemiDark));

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);

        dbHelper = new ExpenseDatabase(this);
        currencySymbol = AppUtils.getStringPref(this, "pref_currency_symbol", "$");
        // The mode must be known before updateDateButtons, which picks the arrows or the edit
        // button from it.
        dateOption = AppUtils.getIntPref(3, this, "pref_selected_date_option");

        updateDateButtons();

        // The range is static and kept across screens, so it is only computed here when no other
        // code has set it; updateMonthLabel and loadTransactions both index it and need it
        // present.
        if (AppUtils.dateRange == null) {
            AppUtils.dateRange = AppUtils.getPeriodRange(this, dateOption);
        }

        updateMonthLabel();

        accountIds = new ArrayList<>();
        accountNames = new ArrayList<>();

        // Builds the account filter once per screen; accounts with a nonzero
        // Account_Hide_Transactions flag are skipped, so their transactions never appear here.
        // With no matching rows both lists stay empty.
        Cursor cursor = dbHelper.getVisibleAccounts();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (true) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("Account_Name"));
                    int hideTransactions = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Hide_Transactions"));

                    if (hideTransactions == 0) {
                        accountIds.add(id);
                        accountNames.add(name);
                    }

                    // A do-while in disguise: the first row is read after moveToFirst, and the
                    // loop stops once moveToNext reports no further row.
                    if (!cursor.moveToNext()) {
                        break;
                    }
                }
            }
            cursor.close();
        }

        loadTransactions();

        // Long-press handling lives in ExpenseLongClickListener; the second argument is passed as
        // given.
        transactionList.setOnItemLongClickListener(new ExpenseLongClickListener(this, 1));

        EditText search = findViewById(R.id.editTextSearch);
        search.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // A fresh list is built on each change rather than clearing the old one, and the
                // adapter reads this field, so notifyDataSetChanged is enough to redraw.
                visibleTransactions = new ArrayList<>();

                for (TransactionDataList t : allTransactions) {

                    String category = t.getCategoryName();
                    String desc = t.getDescription();
                    String label = t.getLabel();

                    // Case-insensitive substring match on category, description or label. For
                    // example, typing "FOO" keeps a row whose description contains "food". An
                    // empty query matches every row, because any string contains "".
                    if (category.toLowerCase().contains(s.toString().toLowerCase())
                            || desc.toLowerCase().contains(s.toString().toLowerCase())
                            || label.toLowerCase().contains(s.toString().toLowerCase())) {
                        visibleTransactions.add(t);
                    }

                }

                adapter.notifyDataSetChanged();
            }

            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * Any other transaction type is drawn with the income colour in getView.
     */
    public static final int TYPE_EXPENSE = 0;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageViewNext:
                // The range is shifted in place and then re-read by updateMonthLabel and
                // loadTransactions, which therefore see the new period.
                AppUtils.shiftRangeForward(dateOption, AppUtils.dateRange);
                updateMonthLabel();
                loadTransactions();
                break;

            case R.id.textViewMonth:
            // The month label and the edit button share one action: custom mode (7) opens the
            // range dialog, daily mode (0) opens a single date picker, and any other mode ignores
            // the tap.
            case R.id.imageViewEditCustomDates:

                if (dateOption == 7) {
                    showCustomDatesDialog();
                } else if (dateOption == 0) {
                    // The picker is seeded from the range start; Calendar.MONTH is zero-based,
                    // which is also what DatePickerDialog takes.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(AppUtils.dateRange[0]);
                    int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DATE);

                    final DatePickerDialog.OnDateSetListener datePickerListener = new SearchDateSetListener(this);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this, datePickerListener, year, month, day);
                    datePickerDialog.show();
                }

                break;

            case R.id.imageViewPrevious:
                AppUtils.shiftRangeBackward(dateOption, AppUtils.dateRange);
                updateMonthLabel();
                loadTransactions();
                break;

            case R.id.imageViewOptions:
                // Array positions line up with the dateOption codes used in this class: index 0 is
                // daily, index 3 is monthly and index 7 is custom dates.
                String[] datesOptions = new String[]{getString(R.string.strDaily),
                        getString(R.string.strWeekly), getString(R.string.strBiMonthly),
                        getString(R.string.strMonthly), getString(R.string.strQuarterly),
                        getString(R.string.strBiYearly), getString(R.string.strYearly),
                        getString(R.string.strCustomDates)};

                androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(this);
                dialog.setTitle(getString(R.string.strSelectDates));
                dialog.setItems(datesOptions, new TransactionDeleteDialogListener(this, 2));
                dialog.show();

                break;

            default:
                break;
        }

    }

    /**
     * Runs on the UI thread, so the progress bar set visible here only flickers. Each row's
     * category is looked up with its own query, so the cost grows with the number of rows.
     */
    public final void loadTransactions() {
        loadingProgress.setVisibility(View.VISIBLE);

        visibleTransactions = new ArrayList<>();
        allTransactions = new ArrayList<>();

        // toArray fills the pre-sized array; with no visible accounts an empty selection is
        // passed.
        String selection[] = new String[accountIds.size()];
        selection = accountIds.toArray(selection);
        Cursor transactionCursor = dbHelper.getTransactionsByDateAndAccounts(AppUtils.dateRange, selection);
        if (transactionCursor != null) {
            if (transactionCursor.moveToFirst()) {
                while (true) {
                    int id = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Column_Id"));
                    String amount = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Amount"));
                    String desc = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Description"));
                    String date = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Date_In_Millis"));
                    int transactionType = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Type"));

                    // The date column holds epoch milliseconds as text. For example, "86400000"
                    // parses to a Date one day after the epoch before DATE_FORMAT renders it for
                    // display.
                    Date dateValue = new Date(Long.parseLong(date));
                    String transactionDate = DATE_FORMAT.format(dateValue);

                    int paymentType = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Payment_Type"));
                    String imagePath = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Image"));
                    String timestamp = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_TimeStamp"));
                    int catId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Category_Column_Id"));
                    int accountId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Account_Column_Id"));
                    int labelId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Label_Column_Id"));
                    // This value is read from the Transaction_Account_Remaining_Balance column and
                    // passed on as the transfer id.
                    int transferId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));

                    String labelName = dbHelper.getLabelNameById(labelId);

                    // If the category query returns no row, the name and icon stay empty strings,
                    // and pickColor then receives "". With several rows, the last row's values
                    // win.
                    Cursor cursor = dbHelper.getCategory(catId);
                    String catName = "";
                    String catIcon = "";

                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            while (true) {
                                catName = cursor.getString(cursor
                                        .getColumnIndexOrThrow("Category_Name"));
                                catIcon = cursor.getString(cursor
                                        .getColumnIndexOrThrow("Category_Icon_Name"));

                                if (!cursor.moveToNext()) {
                                    break;
                                }
                            }
                        }
                        cursor.close();
                    }

                    // Colours are derived from the icon name and the label name strings, not from
                    // stored colour values.
                    int categoryColor = AppUtils.pickColor(catIcon);
                    int labelColor = AppUtils.pickColor(labelName);

                    visibleTransactions.add(new TransactionDataList(id, catId, accountId, categoryColor, amount,
                            desc, transactionDate, paymentType, imagePath, timestamp, catName,
                            catIcon, Long.parseLong(date), transactionType, labelId,
                            labelColor, labelName, transferId));

                    if (!transactionCursor.moveToNext()) {
                        break;
                    }
                }
            }
            transactionCursor.close();
        }

        // A separate copy, so later filtering that replaces visibleTransactions leaves the loaded
        // set intact.
        allTransactions = new ArrayList<>(visibleTransactions);
        loadingProgress.setVisibility(View.GONE);

        if (visibleTransactions.size() == 0) {
            noTransactionsLayout.setVisibility(View.VISIBLE);
        } else {
            noTransactionsLayout.setVisibility(View.GONE);
        }

        // Setting a new adapter rather than notifying the old one resets the list's scroll
        // position on every reload.
        adapter = new TransactionAdapter();
        transactionList.setAdapter(adapter);

        updateMonthLabel();
    }

    public final void showCustomDatesDialog() {
        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_dates);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        EditText from = dialog.findViewById(R.id.editTextFrom);
        EditText to = dialog.findViewById(R.id.editTextTo);

        from.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        to.setText(DATE_FORMAT.format(AppUtils.dateRange[1]));

        TextView cancel = dialog.findViewById(R.id.textViewCancel);
        TextView ok = dialog.findViewById(R.id.textViewOK);

        // The dialog works on a copy of the shared range: the from, to and OK listeners all hold
        // this same array, so they see one pending range. Dismissing through cancel leaves
        // AppUtils.dateRange as it was.
        final long[] finalDateRange = AppUtils.dateRange.clone();

        cancel.setOnClickListener(new DismissClickListener(dialog));
        ok.setOnClickListener(new DatePickerClickListener(this, finalDateRange, dialog, 1));
        from.setOnClickListener(new MultiActionClickListener(this, finalDateRange, from, 2));
        to.setOnClickListener(new TransactionListDateClickListener(this, finalDateRange, to, 1));

        dialog.show();
    }

    /**
     * Collapses equal endpoints into a single date; otherwise it shows "start - end". It requires
     * AppUtils.dateRange to be non-null, which onCreate ensures before the first call.
     */
    public final void updateMonthLabel() {
        if (AppUtils.dateRange[0] == AppUtils.dateRange[1]) {
            monthText.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        } else {
            monthText.setText(DATE_FORMAT.format(AppUtils.dateRange[0])
                    .concat(" - ").concat(DATE_FORMAT.format(AppUtils.dateRange[1])));
        }
    }

    public final void updateDateButtons() {

        // Custom mode (7) shows only the edit button; every other mode shows only the previous and
        // next arrows.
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
     * Draws visibleTransactions by position; only getCount and getView carry real data.
     */
    public final class TransactionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return visibleTransactions.size();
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
            ViewHolder viewHolder = null;
            View row = convertView;

            // Holder pattern: views are looked up once per inflated row and kept in its tag, so
            // recycled rows skip the findViewById calls.
            if (row == null) {
                viewHolder = new ViewHolder();
                row = LayoutInflater.from(TransactionsSearchActivity.this).inflate(
                        R.layout.activity_transaction_search_list_items, parent, false);

                viewHolder.expenseDescription = row.findViewById(R.id.textViewDescription);
                viewHolder.expenseAmount = row.findViewById(R.id.textViewAmount);
                viewHolder.expenseCategory = row.findViewById(R.id.textViewCategory);
                viewHolder.colorCircle = row.findViewById(R.id.imageViewCircle);
                viewHolder.categoryIcon = row.findViewById(R.id.imageViewCatIcon);
                viewHolder.typeTag = row.findViewById(R.id.viewTag);
                viewHolder.label = row.findViewById(R.id.textViewLabel);
                viewHolder.date = row.findViewById(R.id.textViewDate);

                row.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) row.getTag();
            }

            // Reset on every bind, so the tag stays hidden even though its colour is set below.
            viewHolder.typeTag.setVisibility(View.GONE);

            viewHolder.expenseDescription.setText(visibleTransactions.get(position).getDescription());
            viewHolder.date.setText(visibleTransactions.get(position).getDateInDisplayFormat());
            // The stored amount text is parsed as a double and formatted, then the symbol is put
            // in front. For example, "12.5" with "$" becomes "$" followed by formatAmount(12.5).
            // Text that is not a number throws here.
            viewHolder.expenseAmount.setText(currencySymbol
                    .concat(AppUtils.formatAmount(Double.parseDouble(visibleTransactions
                            .get(position).getAmount()))));
            viewHolder.expenseCategory.setText(visibleTransactions.get(position).getCategoryName());

            // A label is shown only when it is neither empty nor the localized "no label" text.
            // The else branch matters because recycled rows could still show a previous row's
            // label.
            if (!visibleTransactions.get(position).getLabel().equals("")
                    && !visibleTransactions.get(position).getLabel().equals(getString(R.string.strNoLabel))) {
                viewHolder.label.getBackground().setColorFilter(visibleTransactions.get(position).getLabelColor(), PorterDuff.Mode.SRC_ATOP);
                viewHolder.label.setText(visibleTransactions.get(position).getLabel());
                viewHolder.label.setVisibility(View.VISIBLE);

            } else {
                viewHolder.label.setVisibility(View.GONE);
            }

            viewHolder.colorCircle.setColorFilter(visibleTransactions.get(position).getCategoryColor());
            viewHolder.categoryIcon.setImageResource(AppUtils.getDrawableId(TransactionsSearchActivity.this, visibleTransactions.
                    get(position).getCategoryIconName()));

            viewHolder.categoryIcon.setColorFilter(ContextCompat.getColor(TransactionsSearchActivity.this, android.R.color.white));

            // Type 0 is shown in the expense colour; every other type is shown in the income
            // colour.
            if (visibleTransactions.get(position).getTransactionType() == TYPE_EXPENSE) {
                viewHolder.typeTag.setBackgroundColor(ContextCompat.getColor(TransactionsSearchActivity.this, R.color.colorExpense));
                viewHolder.expenseAmount.setTextColor(ContextCompat.getColor(TransactionsSearchActivity.this, R.color.colorExpense));
            } else {
                viewHolder.typeTag.setBackgroundColor(ContextCompat.getColor(TransactionsSearchActivity.this, R.color.colorIncome));
                viewHolder.expenseAmount.setTextColor(ContextCompat.getColor(TransactionsSearchActivity.this, R.color.colorIncome));
            }

            return row;
        }

        public final class ViewHolder {
            public TextView expenseDescription;
            public TextView expenseAmount;
            public TextView expenseCategory;
            public ImageView colorCircle;
            public ImageView categoryIcon;
            public View typeTag;
            public TextView label;
            public TextView date;
        }

    }

    @Override
    public final void onBackPressed() {
        // The caller learns through the result code whether anything changed. An empty Intent is
        // sent in both cases.
        if (resultChanged) {
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }

        finish();
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow takes the same path as back, so it sends the same result code.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

}
