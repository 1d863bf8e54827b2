/*
 * Lists the transactions of the visible accounts over the shared AppUtils.dateRange, grouped by
 * day. The user can move or change the range, search, edit a row with a tap and delete one with a
 * long press. refreshData rereads the currency symbol and starts LoadTransactionsTask, which
 * builds a new list and a per-day totals map off the UI thread and swaps both into the fields the
 * adapter reads. deleteTransaction removes the rows and the receipt, then asks every page
 * MainActivity holds to reload. MainActivity reaches this page through transactionListener.
 */
package app.budget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.listeners.EndDateOrApplyClickListener;
import app.listeners.TransactionListDateClickListener;
import app.listeners.OneDayRangeSetListener;
import app.listeners.DialogOptionClickListener;
import app.listeners.DismissClickListener;
import app.listeners.MultiActionClickListener;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.TransactionsSearchActivity;
import com.jalromex.expensemanager.datalist.IncomeExpenseAmountDataListForCalendar;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Transactions tab: the transactions of the visible accounts in the shared AppUtils.dateRange,
 * newest first under one sticky header per day with that day's income and expense.
 */
public class TransactionsFragment extends Fragment implements AppConstants, View.OnClickListener {
    public static final int DEFAULT_MODE = 0;

    /**
     * Each finished load replaces the whole list. Positions in it are the list's row positions,
     * which the click listeners rely on.
     */
    public ArrayList<TransactionDataList> transactions = new ArrayList<>();
    /**
     * Keyed by the day's millis as text, the same key the header builds from a row's date. It is
     * swapped in together with transactions.
     */
    public HashMap<String, IncomeExpenseAmountDataListForCalendar> dailyTotals = new HashMap<>();
    public ExpenseDatabase dbHelper;
    /**
     * Put before every amount and header total, and reread from pref_currency_symbol on each
     * refresh.
     */
    public String currencySymbol = "$";
    // 0 daily ... 6 yearly, 7 custom dates
    public int dateOption = 3;

    public StickyListHeadersListView listView;
    public ProgressBar progressBar;
    public LinearLayout emptyLayout;
    public TextView monthText;
    public ImageView nextButton, previousButton, editDatesButton;
    /**
     * Reads transactions, dailyTotals and currencySymbol when the list draws, so a reload needs
     * only a swap plus notifyDataSetChanged.
     */
    public final TransactionsAdapter adapter = new TransactionsAdapter();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container nothing is built and the view fields stay null.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_transactions_list, container, false);
        dbHelper = new ExpenseDatabase(requireActivity());

        listView = view.findViewById(R.id.listView1);
        progressBar = view.findViewById(R.id.progressBar1);
        emptyLayout = view.findViewById(R.id.layNoTransactionsFound);
        monthText = view.findViewById(R.id.textViewMonth);
        nextButton = view.findViewById(R.id.imageViewNext);
        previousButton = view.findViewById(R.id.imageViewPrevious);
        editDatesButton = view.findViewById(R.id.imageViewEditCustomDates);
        monthText.setOnClickListener(this);
        for (ImageView button : new ImageView[]{nextButton, previousButton, editDatesButton,
                view.findViewById(R.id.imageViewOptions), view.findViewById(R.id.imageViewSearch)}) {
            button.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.textColorSemiDark));
            button.setOnClickListener(this);
        }
        ((ImageView) view.findViewById(R.id.imageViewNoTransactionsFound))
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.textColorGrey));

        listView.setAdapter(adapter);
        // Kind 0 tells both listeners that their target is a TransactionsFragment.
        listView.setOnItemClickListener(new FragmentItemClickListener(0, this));
        listView.setOnItemLongClickListener(new FragmentItemLongClickListener(0, this));

        // Falls back to 3, the monthly entry of the options list.
        dateOption = AppUtils.getIntPref(3, requireActivity(), "pref_selected_date_option");
        updateNavigationVisibility();
        // The range is static and shared with the other screens, so an existing one is kept.
        if (AppUtils.dateRange == null) {
            AppUtils.dateRange = AppUtils.getPeriodRange(requireActivity(), dateOption);
        }
        updateDateLabel();

        ((MainActivity) requireActivity()).transactionListener = this::refreshData;
        // The first load runs only after the shared range is set, because the task reads it.
        refreshData();
        return view;
    }

    // Re-reads the currency symbol and reloads the list
    public final void refreshData() {
        currencySymbol = AppUtils.getStringPref(requireActivity(), "pref_currency_symbol", "$");
        // The thread-pool executor lets loads run side by side. Each task keeps its own totals
        // map, and whichever finishes last sets the fields.
        new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Deletes a long-pressed transaction with its linked transfer row and its receipt file, then
     * reloads this page and the other registered pages.
     */
    public final void deleteTransaction(TransactionDataList transaction) {
        // The row itself goes first. A transfer also has a linked row, whose id the load read into
        // transferId.
        dbHelper.deleteTransaction(transaction.getColumnID());
        if (transaction.getTransferID() != -1)
            dbHelper.deleteTransaction(transaction.getTransferID());
        // The receipt path is stored as a URI, and its path part names the file. The file is
        // removed only if it exists.
        File file = new File(Uri.parse(transaction.getImagePath()).getPath());
        if (file.exists())
            file.delete();
        AppUtils.updateWidgets(requireActivity());

        MainActivity activity = (MainActivity) requireActivity();
        // This page reloads first. Each other page is called only if it has registered, because
        // pages not yet created leave their listener null.
        refreshData();
        if (activity.themeListener != null) activity.themeListener.refresh();
        if (activity.refreshListener != null) activity.refreshListener.refresh();
        if (activity.reloadListener != null) activity.reloadListener.refreshCurrencySymbol();
        // purchaseListener is LabelListFragment.loadLabels once that tab is built, so the label
        // totals drop the deleted amount.
        if (activity.purchaseListener != null) activity.purchaseListener.reload();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewNext:
                // The shared range moves by one period of dateOption, so the next load of any tab
                // sees the moved range.
                AppUtils.shiftRangeForward(dateOption, AppUtils.dateRange);
                updateDateLabel();
                // Same load as refreshData, but without rereading the currency symbol.
                new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.imageViewPrevious:
                AppUtils.shiftRangeBackward(dateOption, AppUtils.dateRange);
                updateDateLabel();
                new LoadTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case R.id.imageViewEditCustomDates:
            case R.id.textViewMonth:
                // Custom dates open the range dialog and daily opens a single-date picker; other
                // options ignore the tap.
                if (dateOption == 7) {
                    showCustomDatesDialog();
                } else if (dateOption == 0) {
                    Calendar cal = Calendar.getInstance();
                    // The picker opens on the first day of the current range.
                    cal.setTimeInMillis(AppUtils.dateRange[0]);
                    new DatePickerDialog(requireActivity(), new OneDayRangeSetListener(2, this),
                            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            case R.id.imageViewOptions:
                // The item index is the date option, so the order must stay.
                String[] dates = new String[]{getString(R.string.strDaily), getString(R.string.strWeekly),
                        getString(R.string.strBiMonthly), getString(R.string.strMonthly),
                        getString(R.string.strQuarterly), getString(R.string.strBiYearly),
                        getString(R.string.strYearly), getString(R.string.strCustomDates)};
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.strSelectDates))
                        .setItems(dates, new DialogOptionClickListener(2, this))
                        .show();
                break;
            case R.id.imageViewSearch:
                // Request code 1 makes MainActivity refresh the pages when the search changed data.
                requireActivity().startActivityForResult(new Intent(requireActivity(), TransactionsSearchActivity.class), 1);
                break;
        }
    }

    public final void showCustomDatesDialog() {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_dates);
        // Without a window the dialog keeps its default size. Otherwise it spans the screen width.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText editTextFrom = dialog.findViewById(R.id.editTextFrom);
        EditText editTextTo = dialog.findViewById(R.id.editTextTo);
        editTextFrom.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        editTextTo.setText(DATE_FORMAT.format(AppUtils.dateRange[1]));
        // The pickers edit this copy; only OK copies it into AppUtils.dateRange.
        long[] range = AppUtils.dateRange.clone();

        dialog.findViewById(R.id.textViewCancel).setOnClickListener(new DismissClickListener(dialog));
        // The OK listener and both field listeners get the same range copy, so the dates picked in
        // the fields are what OK works with.
        dialog.findViewById(R.id.textViewOK).setOnClickListener(new MultiActionClickListener(this, range, dialog, 3));
        editTextFrom.setOnClickListener(new TransactionListDateClickListener(this, range, editTextFrom, 2));
        editTextTo.setOnClickListener(new EndDateOrApplyClickListener(this, range, editTextTo, 2));
        dialog.show();
    }

    public final void updateDateLabel() {
        // Equal ends mean a one-day range and show a single date, e.g. after a daily pick both
        // ends hold the same midnight.
        if (AppUtils.dateRange[0] == AppUtils.dateRange[1]) {
            monthText.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        } else {
            monthText.setText(DATE_FORMAT.format(AppUtils.dateRange[0]).concat(" - ")
                    .concat(DATE_FORMAT.format(AppUtils.dateRange[1])));
        }
    }

    // Custom dates (7) show the edit button instead of the previous and next arrows
    public final void updateNavigationVisibility() {
        editDatesButton.setVisibility(dateOption == 7 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(dateOption == 7 ? View.GONE : View.VISIBLE);
        previousButton.setVisibility(dateOption == 7 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the range's transactions of the visible accounts off the UI thread into new lists,
     * which onPostExecute puts in place.
     */
    public final class LoadTransactionsTask extends AsyncTask<Void, Void, ArrayList<TransactionDataList>> {
        /**
         * One map per task, so two overlapping loads never add into the same totals.
         */
        public final HashMap<String, IncomeExpenseAmountDataListForCalendar> totals = new HashMap<>();

        @Override
        public final void onPreExecute() {
            // Only the progress bar shows while loading. onPostExecute decides between the list
            // and the empty view.
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public final ArrayList<TransactionDataList> doInBackground(Void... params) {
            // Ids are kept as strings and turned into an array for the transaction query below.
            ArrayList<String> accountIds = new ArrayList<>();
            Cursor cursor = dbHelper.getVisibleAccounts();
            // A null cursor counts as no visible accounts.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Accounts that hide their transactions are left out
                        if (cursor.getInt(cursor.getColumnIndexOrThrow("Account_Hide_Transactions")) == 0)
                            accountIds.add(cursor.getString(cursor.getColumnIndexOrThrow("Account_Column_Id")));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            ArrayList<TransactionDataList> list = new ArrayList<>();
            // Newest first, so rows of one day stay together under their header.
            Cursor transactionCursor = dbHelper.getTransactionsByDateAndAccounts(AppUtils.dateRange, accountIds.toArray(new String[0]));
            if (transactionCursor != null) {
                if (transactionCursor.moveToFirst()) {
                    do {
                        // Amount and date are read as text. The amount is parsed when it counts
                        // toward its day, and the date for the header id.
                        String amount = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Amount"));
                        String millis = transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Date_In_Millis"));
                        int type = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Type"));
                        int categoryId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Category_Column_Id"));
                        int labelId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Label_Column_Id"));
                        // The id of the linked transfer row, or -1 when the row is no transfer
                        int transferId = transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Account_Remaining_Balance"));
                        // Each row costs one label lookup and one category query, all on this
                        // background thread.
                        String labelName = dbHelper.getLabelNameById(labelId);

                        // Both stay empty unless the category is found. Transfers override them
                        // below.
                        String categoryName = "";
                        String categoryIcon = "";
                        Cursor categoryCursor = dbHelper.getCategory(categoryId);
                        if (categoryCursor != null) {
                            if (categoryCursor.moveToFirst()) {
                                categoryName = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("Category_Name"));
                                categoryIcon = categoryCursor.getString(categoryCursor.getColumnIndexOrThrow("Category_Icon_Name"));
                            }
                            categoryCursor.close();
                        }
                        // Transfers have category -1
                        if (categoryId == -1) {
                            categoryName = getString(R.string.strTransfer);
                            categoryIcon = "ic_category_transfer";
                        }

                        // Transfers count 0 in the day totals, but their day still gets an entry.
                        double value = transferId == -1 ? Double.parseDouble(amount) : 0;
                        // Rows with equal date text share one day entry. Example: expenses of 10
                        // and 5 on one day plus a transfer of 20 leave that day with an expense of
                        // 15.
                        IncomeExpenseAmountDataListForCalendar day = totals.get(millis);
                        if (day == null) {
                            day = new IncomeExpenseAmountDataListForCalendar(0, 0);
                            totals.put(millis, day);
                        }
                        // Type 0 adds to the expense; any other type adds to the income.
                        if (type == 0)
                            day.setExpense(day.getExpense() + value);
                        else
                            day.setIncome(day.getIncome() + value);

                        // The category colour comes from the icon name and the label colour from
                        // the label name, so equal names always get equal colours.
                        list.add(new TransactionDataList(transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Column_Id")),
                                categoryId, transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Account_Column_Id")),
                                AppUtils.pickColor(categoryIcon), amount,
                                transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Description")),
                                AppUtils.formatMillisToDate(millis),
                                transactionCursor.getInt(transactionCursor.getColumnIndexOrThrow("Transaction_Payment_Type")),
                                transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_Image")),
                                transactionCursor.getString(transactionCursor.getColumnIndexOrThrow("Transaction_TimeStamp")),
                                categoryName, categoryIcon, Long.parseLong(millis), type,
                                labelId, AppUtils.pickColor(labelName), labelName, transferId));
                    } while (transactionCursor.moveToNext());
                }
                transactionCursor.close();
            }
            return list;
        }

        @Override
        public final void onPostExecute(ArrayList<TransactionDataList> list) {
            // Both fields change together on the UI thread, so a header never looks up totals from
            // a different load.
            transactions = list;
            dailyTotals = totals;
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // An empty result shows the empty layout instead of the list.
            listView.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rows read transactions by position; the header id is the day's millis, so one header heads
     * all rows of a day.
     */
    public final class TransactionsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is offered; the click listeners read transactions by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public long getHeaderId(int position) {
            // Rows of one day carry the same millis, but they share a header only while they sit
            // next to each other. The newest-first query keeps them together.
            return transactions.get(position).getTransactionDateInMillis();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.fragment_transaction_list_list_items_header, parent, false);
            // The day and month texts use Locale.ENGLISH, so their names are English whatever the
            // device language.
            long millis = transactions.get(position).getTransactionDateInMillis();
            ((TextView) convertView.findViewById(R.id.textViewDate)).setText(new SimpleDateFormat("dd", Locale.ENGLISH).format(millis));
            ((TextView) convertView.findViewById(R.id.textViewMonthYear)).setText(new SimpleDateFormat("MMM yyyy", Locale.ENGLISH).format(millis));
            ((TextView) convertView.findViewById(R.id.textViewDayOfWeek)).setText(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(millis));
            // The lookup key is String.valueOf of the parsed millis. It matches only when the
            // stored date text is the plain digits of that number.
            IncomeExpenseAmountDataListForCalendar day = dailyTotals.get(String.valueOf(millis));
            // Without an entry the amount texts are left as they were.
            if (day != null) {
                ((TextView) convertView.findViewById(R.id.textViewAmountIncome)).setText(getString(R.string.strIncome)
                        + ": " + currencySymbol + AppUtils.formatAmount(day.getIncome()));
                ((TextView) convertView.findViewById(R.id.textViewAmountExpense)).setText(getString(R.string.strExpense)
                        + ": " + currencySymbol + AppUtils.formatAmount(day.getExpense()));
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused, so every field that changes per row is set again below.
            if (convertView == null)
                convertView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.fragment_transactions_list_list_items, parent, false);
            TransactionDataList transaction = transactions.get(position);
            TextView amountText = convertView.findViewById(R.id.textViewAmount);
            TextView labelText = convertView.findViewById(R.id.textViewLabel);
            ImageView categoryIcon = convertView.findViewById(R.id.imageViewCatIcon);

            // The tag view is always hidden in this list.
            convertView.findViewById(R.id.viewTag).setVisibility(View.GONE);
            ((TextView) convertView.findViewById(R.id.textViewDescription)).setText(transaction.getDescription());
            ((TextView) convertView.findViewById(R.id.textViewCategory)).setText(transaction.getCategoryName());
            amountText.setText(currencySymbol.concat(AppUtils.formatAmount(Double.parseDouble(transaction.getAmount()))));
            // Type 0 shows in the expense colour; any other type shows in the income colour.
            amountText.setTextColor(ContextCompat.getColor(requireActivity(),
                    transaction.getTransactionType() == 0 ? R.color.colorExpense : R.color.colorIncome));
            // The label chip is hidden for no label
            if (transaction.getLabel().equals("") || transaction.getLabel().equals(getString(R.string.strNoLabel))) {
                labelText.setVisibility(View.GONE);
            } else {
                // SRC_ATOP tints the chip background with the label colour.
                labelText.getBackground().setColorFilter(transaction.getLabelColor(), PorterDuff.Mode.SRC_ATOP);
                labelText.setText(transaction.getLabel());
                labelText.setVisibility(View.VISIBLE);
            }
            ((ImageView) convertView.findViewById(R.id.imageViewCircle)).setColorFilter(transaction.getCategoryColor());
            // The icon resource is looked up by its name and drawn white on the category-coloured
            // circle.
            categoryIcon.setImageResource(AppUtils.getDrawableId(requireActivity(), transaction.getCategoryIconName()));
            categoryIcon.setColorFilter(ContextCompat.getColor(requireActivity(), android.R.color.white));
            return convertView;
        }
    }
}
