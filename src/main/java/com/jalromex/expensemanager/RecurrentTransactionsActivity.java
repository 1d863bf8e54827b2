/*
 * Lists recurrent transaction templates under sticky date headers and, on every load, posts the
 * occurrences that have fallen due as real transactions. A background task first walks each
 * template whose next date is not in the future, inserting one transaction per elapsed period and
 * storing the moved date. It then rereads the table, looks up category, account and label names,
 * and on the UI thread swaps the result into the list the adapter reads. The add button opens the
 * edit screen with request code 1; a RESULT_OK from it sets changed and reloads, and changed
 * becomes this screen's own result on back. Clicks and long clicks on rows go to
 * ItemClickDispatcher and RecurrentDeleteLongClickListener, which receive this activity.
 */
package com.jalromex.expensemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalromex.expensemanager.datalist.RecurrentTransactionDataList;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.AdBannerShowTask;
import app.listeners.ItemClickDispatcher;
import app.listeners.RecurrentDeleteLongClickListener;

import androidx.core.content.ContextCompat;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import com.google.android.gms.ads.AdRequest;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class RecurrentTransactionsActivity extends AppCompatActivity implements AppConstants, View.OnClickListener{

    public LinearLayout noTransactionsLayout;
    public ProgressBar progressBar;
    public StickyListHeadersListView listView;

    public ExpenseDatabase databaseHelper;

    public RecurrentTransactionsAdapter listAdapter;

    /**
     * Replaced as a whole by LoadTransactionsTask.onPostExecute and read by position by the
     * adapter; it is never edited in place here.
     */
    public ArrayList<RecurrentTransactionDataList> transactions = new ArrayList<RecurrentTransactionDataList>();

    /**
     * Placeholder until onCreate reads the currency symbol preference, whose own default is also
     * "$".
     */
    public String currencySymbol = "$";
    /**
     * Matches the recurrence type that the label switch in doInBackground reports as never,
     * through its default branch.
     */
    public static final int TYPE_NEVER = 0;
    /**
     * Set only when the edit screen started with request code 1 returns RESULT_OK, and read by
     * onBackPressed to choose the result code.
     */
    public boolean changed = false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView; preference values outside 0 to 24 leave the theme the
        // activity was declared with.
        int currentAppTheme = AppUtils.getIntPref(0, RecurrentTransactionsActivity.this, "pref_app_theme_color_number");
        if(currentAppTheme==0) setTheme(R.style.AppThemeForAll);
        if(currentAppTheme==1) setTheme(R.style.AppThemeForAll1);
        if(currentAppTheme==2) setTheme(R.style.AppThemeForAll2);
        if(currentAppTheme==3) setTheme(R.style.AppThemeForAll3);
        if(currentAppTheme==4) setTheme(R.style.AppThemeForAll4);
        if(currentAppTheme==5) setTheme(R.style.AppThemeForAll5);
        if(currentAppTheme==6) setTheme(R.style.AppThemeForAll6);
        if(currentAppTheme==7) setTheme(R.style.AppThemeForAll7);
        if(currentAppTheme==8) setTheme(R.style.AppThemeForAll8);
        if(currentAppTheme==9) setTheme(R.style.AppThemeForAll9);
        if(currentAppTheme==10) setTheme(R.style.AppThemeForAll10);
        if(currentAppTheme==11) setTheme(R.style.AppThemeForAll11);
        if(currentAppTheme==12) setTheme(R.style.AppThemeForAll12);
        if(currentAppTheme==13) setTheme(R.style.AppThemeForAll13);
        if(currentAppTheme==14) setTheme(R.style.AppThemeForAll14);
        if(currentAppTheme==15) setTheme(R.style.AppThemeForAll15);
        if(currentAppTheme==16) setTheme(R.style.AppThemeForAll16);
        if(currentAppTheme==17) setTheme(R.style.AppThemeForAll17);
        if(currentAppTheme==18) setTheme(R.style.AppThemeForAll18);
        if(currentAppTheme==19) setTheme(R.style.AppThemeForAll19);
        if(currentAppTheme==20) setTheme(R.style.AppThemeForAll20);
        if(currentAppTheme==21) setTheme(R.style.AppThemeForAll21);
        if(currentAppTheme==22) setTheme(R.style.AppThemeForAll22);
        if(currentAppTheme==23) setTheme(R.style.AppThemeForAll23);
        if(currentAppTheme==24) setTheme(R.style.AppThemeForAll24);
        setContentView(R.layout.activity_recurrent_transactions);
        if(getSupportActionBar()!=null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.strRecurrentTransactions));

        ((ImageView) findViewById(R.id.imageViewNoTransactionsFound)).setColorFilter(ContextCompat.getColor(RecurrentTransactionsActivity.this, R.color.textColorGrey));
        this.noTransactionsLayout = findViewById(R.id.layNoTransactionsFound);
        this.progressBar = findViewById(R.id.progressBar1);
        this.listView = findViewById(R.id.listView1);
        FloatingActionButton fab = findViewById(R.id.fabAddRecurrentTransaction);
        // The button is tinted with the color stored in pref_app_theme_color, falling back to
        // colorPrimary when none is stored.
        fab.setBackgroundTintList(ColorStateList.valueOf(AppUtils.getIntPref(ContextCompat.getColor(RecurrentTransactionsActivity.this, R.color.colorPrimary), RecurrentTransactionsActivity.this, "pref_app_theme_color")));
        fab.setOnClickListener(this);

        this.databaseHelper = new ExpenseDatabase(RecurrentTransactionsActivity.this);
        this.currencySymbol = AppUtils.getStringPref(RecurrentTransactionsActivity.this, "pref_currency_symbol", "$");
        // An AsyncTask instance can run only once, so each load, here and in onActivityResult,
        // builds a new task.
        LoadTransactionsTask loadTranTask = new LoadTransactionsTask();
        loadTranTask.execute();
        this.listView.setOnItemClickListener(new ItemClickDispatcher(1, RecurrentTransactionsActivity.this));
        this.listView.setOnItemLongClickListener(new RecurrentDeleteLongClickListener(RecurrentTransactionsActivity.this));

        if(AppUtils.isNetworkAvailable(RecurrentTransactionsActivity.this)) {
            String proudctPurchased = AppUtils.getStringPref(RecurrentTransactionsActivity.this, "pref_pro_app_purchased", "");
            if (proudctPurchased.equals("")) {
                AdRequest adRequest = new AdRequest(new AdRequest.Builder());
                AdView mAdView = findViewById(R.id.adView);
                mAdView.loadAd(adRequest);
                mAdView.setAdListener(new AdBannerShowTask(mAdView));
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            // Matches the request code used by onClick when opening the edit screen.
            case 1:
            {
                if (resultCode == Activity.RESULT_OK) {
                    changed = true;
                    // A reload also reruns the posting of due occurrences, so any template the
                    // edit made due is posted now.
                    LoadTransactionsTask loadTranTask = new LoadTransactionsTask();
                    loadTranTask.execute();
                }
                break;
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if(changed)
        {
            // setResult has to come before finish for the caller to receive this code.
            setResult(Activity.RESULT_OK, new Intent());
        }
        else
        {
            setResult(Activity.RESULT_CANCELED, new Intent());
        }
        finish();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.fabAddRecurrentTransaction :
            {
                Intent intent = new Intent(RecurrentTransactionsActivity.this, RecurrentTransactionEditActivity.class);
                // Request code 1 routes the result to the reload branch of onActivityResult.
                startActivityForResult(intent, 1);
                break;
            }
        }
    }

    /**
     * An inner, non-static task that reads and writes the activity's views and fields, so
     * onPreExecute and onPostExecute must run on the UI thread, as AsyncTask does.
     */
    public final class LoadTransactionsTask extends AsyncTask<Void, Void, Boolean> {
        // Filled in the background; the adapter reads the transactions field, which keeps the old
        // list until onPostExecute hands it this one.
        private ArrayList<RecurrentTransactionDataList> loaded;

        @Override
        public final void onPreExecute() {
            // Hides the empty-state layout while loading so it cannot flash up beside the progress
            // bar.
            noTransactionsLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        public final Boolean doInBackground(Void... args) {

            Cursor cursor = null;

            // First pass, posting only: it writes due occurrences to the database and builds
            // nothing for display.
            cursor = databaseHelper.getReadableDatabase().rawQuery("select * from Recurrent_Transaction_Table ORDER BY Recurrent_Transaction_Next_Date_In_Millis DESC", null);
            if(cursor!=null)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        int colId = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Column_Id"));
                        int colType = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Type"));
                        String colAmount = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Amount"));
                        String colDescription = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Description"));
                        String colNextDateInMillis = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Next_Date_In_Millis"));
                        int colTransactionType = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"));
                        int colPaymentType = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Payment_Type"));
                        String colImage = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Image"));
                        int colCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                        int colAccountId = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                        int labelId = cursor.getInt(cursor.getColumnIndexOrThrow("Label_Column_Id"));
                        // Insert every occurrence that is already due and move the next date forward
                        long currentMilliseconds = System.currentTimeMillis();
                        // The next-date column must hold a decimal number of milliseconds, or
                        // Long.parseLong throws inside the background task.
                        long transactionMilliseconds = Long.parseLong(colNextDateInMillis);
                        // Example: if the stored date d is such that d, d plus one period and d
                        // plus two periods are all at or before now, but d plus three periods is
                        // later, the loop inserts three transactions and stores d plus three
                        // periods. A date equal to now still counts as due. The loop reaches its
                        // break only if AppUtils.addPeriod returns a later date for the row's
                        // type.
                        while(true)
                        {
                            if(transactionMilliseconds>currentMilliseconds)
                            {
                                break;
                            }
                            // The due date itself, not the current time, goes into both date
                            // arguments. The amount, description, image, category, account and
                            // label are copied from the template unchanged.
                            databaseHelper.insertTransaction(colTransactionType, colPaymentType, colCategoryId, colAccountId, labelId, -1, colAmount, colDescription, colNextDateInMillis, colImage, colNextDateInMillis);
                            colNextDateInMillis = AppUtils.addPeriod(colNextDateInMillis, colType);
                            // The new date is stored after each insert rather than once at the
                            // end, so a run stopped part-way resumes from the last stored date.
                            databaseHelper.updateRecurrentTransactionNextDate(colNextDateInMillis, colId);
                            transactionMilliseconds = Long.parseLong(colNextDateInMillis);
                        }

                    } while(cursor.moveToNext());
                }
                cursor.close();
            }

            RecurrentTransactionDataList dataList;
            String categoryName, categoryIconName, colAmount, colNextDateInMillis, dateAndTime, description, typeName, labelName, accountName;
            int colType, labelColor;
            int colId, categoryColorInt, colTransactionType, colPaymentType, colCategoryId, colAccountId, labelId;
            String colImage, colTimestamp;

            loaded = new ArrayList<RecurrentTransactionDataList>();
            // Second pass reads the table again so the list shows the next dates the first pass
            // just moved; rows come latest next date first.
            cursor = databaseHelper.getReadableDatabase().rawQuery("select * from Recurrent_Transaction_Table ORDER BY Recurrent_Transaction_Next_Date_In_Millis DESC", null);
            if(cursor!=null)
            {
                if(cursor.moveToFirst())
                {
                    do
                    {
                        colId = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Column_Id"));
                        colType = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Type"));
                        // Types 1, 2 and 3 map to daily, weekly and monthly labels; every other
                        // value, 0 included, is shown as never.
                        switch(colType)
                        {
                            case 1 :
                            {
                                typeName = getString(R.string.strRTypeDaily);
                                break;
                            }
                            case 2 :
                            {
                                typeName = getString(R.string.strRTypeWeekly);
                                break;
                            }
                            case 3 :
                            {
                                typeName = getString(R.string.strRTypeMonthly);
                                break;
                            }
                            default:
                            {
                                typeName = getString(R.string.strRTypeNever);
                                break;
                            }
                        }
                        colAmount = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Amount"));
                        description = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Description"));
                        colNextDateInMillis = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Next_Date_In_Millis"));
                        dateAndTime = AppUtils.formatMillisToDate(colNextDateInMillis);
                        colTransactionType = cursor.getInt(cursor.getColumnIndexOrThrow("Transaction_Type"));
                        colPaymentType = cursor.getInt(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Payment_Type"));
                        colImage = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_Image"));
                        colTimestamp = cursor.getString(cursor.getColumnIndexOrThrow("Recurrent_Transaction_TimeStamp"));
                        colCategoryId = cursor.getInt(cursor.getColumnIndexOrThrow("Category_Column_Id"));
                        // A category with no row leaves the name and icon name as empty strings;
                        // with several rows the last one read wins.
                        Cursor category = databaseHelper.getCategory(colCategoryId);
                        categoryName = "";
                        categoryIconName = "";
                        if(category!=null)
                        {
                            if(category.moveToFirst())
                            {
                                do
                                {
                                    categoryName = category.getString(category.getColumnIndexOrThrow("Category_Name"));
                                    categoryIconName = category.getString(category.getColumnIndexOrThrow("Category_Icon_Name"));
                                } while(category.moveToNext());
                            }
                            category.close();
                        }
                        // The category color is derived from its icon name and the label color
                        // from the label name, both through AppUtils.pickColor.
                        categoryColorInt = AppUtils.pickColor(categoryIconName);
                        colAccountId = cursor.getInt(cursor.getColumnIndexOrThrow("Account_Column_Id"));
                        accountName = databaseHelper.getAccountName(colAccountId);
                        labelId = cursor.getInt(cursor.getColumnIndexOrThrow("Label_Column_Id"));
                        labelName = databaseHelper.getLabelNameById(labelId);
                        labelColor = AppUtils.pickColor(labelName);
                        dataList = new RecurrentTransactionDataList(colId, colType, typeName, colAmount, description, Long.parseLong(colNextDateInMillis), dateAndTime, colTransactionType, colPaymentType, colImage, colTimestamp, colCategoryId, categoryName, categoryColorInt, categoryIconName, colAccountId, accountName, labelId, labelName, labelColor);
                        loaded.add(dataList);
                    }while(cursor.moveToNext());
                }
                cursor.close();
            }
            // Always true; onPostExecute ignores the value apart from passing it to the
            // superclass.
            return true;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            try {
                // The loaded list is swapped in here on the UI thread, so the adapter never sees a
                // list still being filled.
                transactions = loaded;
                // The first load creates and attaches the adapter; later loads only notify it,
                // since it already reads the transactions field.
                if (listView.getAdapter() == null) {
                    listAdapter = new RecurrentTransactionsAdapter();
                    listView.setAdapter(listAdapter);
                } else {
                    listAdapter.notifyDataSetChanged();
                }
                progressBar.setVisibility(View.GONE);
                // Widgets are refreshed because the first pass may have inserted new transactions.
                AppUtils.updateWidgets(RecurrentTransactionsActivity.this);
                // The empty-state layout shows only after a load that found no templates.
                if (transactions.size() == 0) {
                    noTransactionsLayout.setVisibility(View.VISIBLE);
                } else {
                    noTransactionsLayout.setVisibility(View.GONE);
                }
            }catch(Exception e){}
            super.onPostExecute(result);
        }
    }

    /**
     * Reads the activity's transactions list by position. getItem returns null and getItemId
     * returns 0, so row data can be reached only by position through that list.
     */
    public final class RecurrentTransactionsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public final View getHeaderView(int position, View convertView, ViewGroup parent) {
            RecurrentTransactionsAdapter.AdapterHeaderHolder holder;
            // Header views are recycled: a new view is inflated and its holder stored in the tag
            // only when no old view is passed in.
            if(convertView==null)
            {
                holder = new RecurrentTransactionsAdapter.AdapterHeaderHolder();
                convertView = LayoutInflater.from(RecurrentTransactionsActivity.this).inflate(R.layout.fragment_transaction_list_list_items_header, parent, false);
                holder.dateText = convertView.findViewById(R.id.textViewDate);
                holder.monthYearText = convertView.findViewById(R.id.textViewMonthYear);
                holder.dayOfWeekText = convertView.findViewById(R.id.textViewDayOfWeek);
                holder.expenseText = convertView.findViewById(R.id.textViewAmountExpense);
                holder.incomeText = convertView.findViewById(R.id.textViewAmountIncome);
                convertView.setTag(holder);
            }
            else
            {
                holder = (RecurrentTransactionsAdapter.AdapterHeaderHolder)convertView.getTag();
            }

            // The day number, month and year, and weekday names are formatted in English whatever
            // the device locale, all from the template's next date.
            Format formatter = new SimpleDateFormat("dd", Locale.ENGLISH);
            holder.dateText.setText(formatter.format(transactions.get(position).getTransactionNextDateInMilliseconds()));
            formatter = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
            holder.monthYearText.setText(formatter.format(transactions.get(position).getTransactionNextDateInMilliseconds()));
            formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            holder.dayOfWeekText.setText(formatter.format(transactions.get(position).getTransactionNextDateInMilliseconds()));
            // The header layout has income and expense totals, which are hidden because a
            // recurrent template has no daily total.
            holder.incomeText.setVisibility(View.INVISIBLE);
            holder.expenseText.setVisibility(View.INVISIBLE);

            return convertView;
        }

        @Override
        public final long getHeaderId(int position) {
            // The header id is the exact next-date timestamp, so rows share a header only when
            // their millisecond values are equal; two templates due the same day at different
            // times get separate headers.
            return transactions.get(position).getTransactionNextDateInMilliseconds();
        }

        @Override
        public final int getCount() {
            return transactions.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            RecurrentTransactionsAdapter.AdapterItemHolder holder;
            // Row views are recycled the same way as headers, with an AdapterItemHolder kept in
            // the view's tag.
            if (convertView == null) {
                holder = new RecurrentTransactionsAdapter.AdapterItemHolder();
                convertView = LayoutInflater.from(RecurrentTransactionsActivity.this).inflate(R.layout.fragment_transactions_list_list_items, parent, false);
                holder.descriptionText = convertView.findViewById(R.id.textViewDescription);
                holder.amountText = convertView.findViewById(R.id.textViewAmount);
                holder.categoryText = convertView.findViewById(R.id.textViewCategory);
                holder.categoryCircle = convertView.findViewById(R.id.imageViewCircle);
                holder.categoryIcon = convertView.findViewById(R.id.imageViewCatIcon);
                holder.typeTag = convertView.findViewById(R.id.viewTag);
                holder.labelText = convertView.findViewById(R.id.textViewLabel);
                holder.accountBalanceText = convertView.findViewById(R.id.textViewAccountBalance);
                convertView.setTag(holder);
            } else {
                holder = (RecurrentTransactionsAdapter.AdapterItemHolder) convertView.getTag();
            }
            holder.typeTag.setVisibility(View.GONE);
            holder.descriptionText.setText(transactions.get(position).getDescription());
            // The amount is stored as text and must parse as a double; the currency symbol is
            // placed before the formatted number.
            holder.amountText.setText(currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(transactions.get(position).getAmount()))));
            holder.categoryText.setText(transactions.get(position).getCategoryName());
            // A label chip appears only when the label name is neither empty nor the localized
            // no-label text; otherwise the chip is removed from the layout.
            if(!transactions.get(position).getLabelName().equals("") && !transactions.get(position).getLabelName().equals(getString(R.string.strNoLabel))) {
                // The label's color tints the chip's background drawable; the chip shows the
                // label's name.
                holder.labelText.getBackground().setColorFilter(transactions.get(position).getLabelColor(), PorterDuff.Mode.SRC_ATOP);
                holder.labelText.setText(transactions.get(position).getLabelName());
                holder.labelText.setVisibility(View.VISIBLE);
            } else {
                holder.labelText.setVisibility(View.GONE);
            }
            holder.categoryCircle.setColorFilter(transactions.get(position).getCategoryColor());
            holder.categoryIcon.setImageResource(AppUtils.getDrawableId(RecurrentTransactionsActivity.this, transactions.get(position).getCategoryIconName()));
            holder.categoryIcon.setColorFilter(ContextCompat.getColor(RecurrentTransactionsActivity.this, android.R.color.white));
            // Transaction type 0 is an expense, anything else an income
            if(transactions.get(position).getTransactionType()== 0)
            {
                holder.typeTag.setBackgroundColor(ContextCompat.getColor(RecurrentTransactionsActivity.this, R.color.colorExpense));
                holder.amountText.setTextColor(ContextCompat.getColor(RecurrentTransactionsActivity.this, R.color.colorExpense));
            }
            else
            {
                holder.typeTag.setBackgroundColor(ContextCompat.getColor(RecurrentTransactionsActivity.this, R.color.colorIncome));
                holder.amountText.setTextColor(ContextCompat.getColor(RecurrentTransactionsActivity.this, R.color.colorIncome));
            }
            // The layout's account balance field stays invisible, keeping its space, because
            // templates carry no running balance.
            holder.accountBalanceText.setVisibility(View.INVISIBLE);
            return convertView;
        }

        /**
         * Caches the header's text views so recycled headers skip findViewById.
         */
        public final class AdapterHeaderHolder {
            public TextView dateText, monthYearText, incomeText, expenseText, dayOfWeekText;
        }

        /**
         * Caches a row's views so recycled rows skip findViewById.
         */
        public final class AdapterItemHolder
        {
            public TextView descriptionText, categoryText, amountText, accountBalanceText, labelText;
            public ImageView categoryCircle, categoryIcon;
            public View typeTag;
        }
    }
}
