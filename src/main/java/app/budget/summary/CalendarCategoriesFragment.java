/*
 * Shows, for the transactions and dates passed in the arguments, how much each category took in
 * and spent, as a sticky-header list with an Income section above an Expense section. onCreateView
 * reads the arguments, binds the views, opens the database and then starts LoadSummariesTask. On a
 * background thread the task collects the visible account ids and queries totals once per category
 * name. It then fills summaries and the two group totals, ordered by amount. onPostExecute
 * attaches a SummaryAdapter, which reads those same fields to draw each row with its percentage
 * and bar, and each header with its group total.
 */
package app.budget.summary;

import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.BudgetSummaryDataListForCalendarFragment;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Lists per-category totals for the given transactions and dates under Income and Expense headers.
 * Each row shows the category's share of its group total.
 */
public class CalendarCategoriesFragment extends Fragment implements AppConstants {
    public static final int UNSET_VALUE = 0;
    /**
     * Created in onCreateView and used by the task for both the account query and the category
     * queries.
     */
    public ExpenseDatabase dataAccess;
    public LinearLayout emptyView;
    public ProgressBar progressBar;
    public StickyListHeadersListView listView;
    /**
     * Prefixed to every amount shown. onCreateView replaces it with the saved preference, which
     * itself falls back to "$".
     */
    public String currencySymbol = "$";
    /**
     * Both totals are rebuilt by LoadSummariesTask and read by the adapter, so they are meaningful
     * only once the task has finished.
     */
    public double totalIncome, totalExpense;
    /**
     * Passed unchanged to each category totals query to limit it to these days.
     */
    public long[] selectedDates;
    /**
     * Replaced by loadAccountIds on every load, and null until the task has run.
     */
    public ArrayList<String> visibleAccountIds;
    /**
     * Input rows. Several can share a category, but only the first one seen for each name triggers
     * a query.
     */
    public ArrayList<TransactionDataList> transactions = new ArrayList<>();
    /**
     * Output rows, reassigned as a new list at the end of doInBackground. The adapter indexes it
     * by position, so its order sets both the row order and the sections.
     */
    public ArrayList<BudgetSummaryDataListForCalendarFragment> summaries = new ArrayList<>();

    public CalendarCategoriesFragment() {
        totalIncome = 0.0;
        totalExpense = 0.0;
    }
  
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Without a container no view is built and the load never starts.
        if (viewGroup == null) {
            return null;
        }
        View rootView = layoutInflater.inflate(R.layout.fragment_calendar_budget_summary, viewGroup, false);
        // If TRANSACTION_DATA is absent, transactions stays empty, so the task finds no categories
        // and selectedDates is never used.
        if (getArguments() != null && getArguments().containsKey("TRANSACTION_DATA")) {
            transactions = getArguments().getParcelableArrayList("TRANSACTION_DATA");
            // Read only together with TRANSACTION_DATA. If the key is missing, getLongArray yields
            // null.
            selectedDates = getArguments().getLongArray("SELECTED_DATES");
        }
        listView = rootView.findViewById(R.id.listView1);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar1);
        this.progressBar = progressBar;
        progressBar.setVisibility(View.GONE);
        emptyView = rootView.findViewById(R.id.layNoTransactionsFound);
        ImageView imageView = rootView.findViewById(R.id.imageViewNoTransactionsFound);
        imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.textColorGrey));
        dataAccess = new ExpenseDatabase(requireActivity());
        currencySymbol = AppUtils.getStringPref(requireActivity(), "pref_currency_symbol", "$");
        // Started only after the views, dataAccess and currencySymbol are set, because
        // onPreExecute, the task and the adapter all use them.
        new LoadSummariesTask().execute(new Void[0]);
        // Registered after the task starts, but rows exist only once onPostExecute sets an
        // adapter, so clicks cannot arrive before the data is loaded.
        listView.setOnItemClickListener(new SummaryItemClickListener(this));
        return rootView;
    }

    /**
     * The sticky header id is the transaction type, so each type must form one contiguous run of
     * rows. LoadSummariesTask puts all income rows before all expense rows.
     */
    public final class SummaryAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        /**
         * Caches the row's child views so that a recycled row skips the findViewById lookups.
         */
        public final class ItemHolder {
            public ProgressBar progressView;
            public TextView nameView;
            public ImageView circleView;
            public ImageView iconView;
            public TextView amountView;
        }

        /**
         * The same caching, for section header views.
         */
        public final class HeaderHolder {
            public TextView tagView, amountView;
        }

        SummaryAdapter() {
        }

        @Override // android.widget.BaseAdapter, android.widget.Adapter
        public final int getCount() {
            // Counts rows, not categories: a category with both income and expense appears twice,
            // once in each section.
            return summaries.size();
        }

        @Override // android.widget.Adapter
        public final Object getItem(int position) {
            return null;
        }

        @Override // android.widget.Adapter
        public final long getItemId(int position) {
            return 0;
        }

        @Override // android.widget.Adapter
        public final View getView(int position, View convertView, ViewGroup parent) {
            View rowView;
            ItemHolder itemHolder;
            // A recycled row reuses the holder stored in its tag.
            if (convertView != null) {
                itemHolder = (ItemHolder) convertView.getTag();
            } else {
                rowView = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_calendar_budget_summary_list_items, parent, false);
                itemHolder = new ItemHolder();
                itemHolder.nameView = rowView.findViewById(R.id.textViewCategoryName);
                itemHolder.amountView = rowView.findViewById(R.id.textViewEAmount);
                itemHolder.progressView = rowView.findViewById(R.id.progressBar1);
                itemHolder.circleView = rowView.findViewById(R.id.imageViewCircle);
                itemHolder.iconView = rowView.findViewById(R.id.imageViewCatIcon);
                rowView.setTag(itemHolder);
                convertView = rowView;
            }
            // This is the amount shown as text and drawn as progress. It stays the expense figure
            // unless the row is type 1.
            double categoryTotalExpense = summaries.get(position).getCategoryTotalExpense();
            // Share of the group total, rounded half up: 25.0 of 200.0 gives 12.5, shown as 13%. A
            // row exists only when its amount is positive, so its group total is never zero here.
            int percent = (int)Math.round(100.0 * (summaries.get(position).getCategoryTotalExpense() / totalExpense));
            // The bar's maximum and progress are both truncated to int. Example: a total of 199.9
            // gives a maximum of 199.
            int max = (int) totalExpense;
            // Type 1 rows show income figures in place of expense.
            if (summaries.get(position).getTransactionType() == 1) {
                categoryTotalExpense = summaries.get(position).getCategoryTotalIncome();
                percent = (int)Math.round( 100.0 * (summaries.get(position).getCategoryTotalIncome() / totalIncome));
                max = (int) totalIncome;
            }
            // Name and percentage share one text, so a category Food at 13 percent reads "Food
            // 13%".
            itemHolder.nameView.setText(summaries.get(position).getCategoryName().concat(" ").concat(String.valueOf(percent).concat("%")));
            // formatAmount does the number formatting, and the symbol is simply prepended.
            itemHolder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(categoryTotalExpense)));
            // MULTIPLY tints the bar drawable by multiplying its pixels with the category colour.
            itemHolder.progressView.getProgressDrawable().setColorFilter(summaries.get(position).getCategoryColor(), PorterDuff.Mode.MULTIPLY);
            itemHolder.progressView.setMax(max);
            // With max set to the group total, the bar fills in proportion: 50.0 of a 200.0 total
            // sets progress 50 of max 200, a quarter full.
            itemHolder.progressView.setProgress((int) categoryTotalExpense);
            itemHolder.circleView.setColorFilter(summaries.get(position).getCategoryColor());
            // The icon is looked up by name each time the row is bound, then painted white over
            // the coloured circle.
            itemHolder.iconView.setImageResource(AppUtils.getDrawableId(requireActivity(), summaries.get(position).getCategoryIconName()));
            itemHolder.iconView.setColorFilter(ContextCompat.getColor(requireActivity(), android.R.color.white));
            return convertView;
        }


        @Override 
        public final long getHeaderId(int position) {
            // Income rows give 1 and expense rows give 0, so the list draws one header per run of
            // equal values.
            return summaries.get(position).getTransactionType();
        }

        @Override 
        public final View getHeaderView(int position, View convertView, ViewGroup parent) {
            View headerView;
            HeaderHolder headerHolder;
            if (convertView != null) {
                // A reused header view carries its HeaderHolder in the tag.
                headerHolder = (HeaderHolder) convertView.getTag();
            } else {
                headerView = LayoutInflater.from(requireActivity()).inflate(R.layout.fragment_calendar_budget_summary_list_items_header, parent, false);
                headerHolder = new HeaderHolder();
                headerHolder.tagView = headerView.findViewById(R.id.textViewTag);
                headerHolder.amountView = headerView.findViewById(R.id.textViewAmount);
                headerView.setTag(headerHolder);
                convertView = headerView;
            }
            // Type 0 is labelled Expense; any other type is labelled Income.
            if (summaries.get(position).getTransactionType() == 0) {
                headerHolder.tagView.setText(getString(R.string.strExpense));
                // The header amount is the group total summed in doInBackground, not a sum of the
                // visible rows.
                headerHolder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(totalExpense)));
                headerHolder.amountView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorExpense));
            } else {
                headerHolder.tagView.setText(getString(R.string.strIncome));
                headerHolder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(totalIncome)));
                headerHolder.amountView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorIncome));
            }
            return convertView;
        }
    }

    /**
     * Builds summaries off the main thread, querying totals once for each distinct category name.
     */
    public final class LoadSummariesTask extends AsyncTask<Void, Void, String> {

        LoadSummariesTask() {
        }

        @Override
        public final String doInBackground(Void... voids) {
            String result = "Done";
            int categoryId;
            double[] totals;
            try {
                // Reverse key order puts the largest amount first within each group.
                TreeMap sortedIncome = new TreeMap(Collections.reverseOrder());
                TreeMap sortedExpense = new TreeMap(Collections.reverseOrder());
                ArrayList<String> summarizedNames = new ArrayList<>();
                // Totals are reset so a rerun does not add to earlier sums.
                totalExpense = 0.0;
                totalIncome = 0.0;
                // Runs here on the background thread, so the account query also stays off the main
                // thread. It must come before the loop, because every totals query reads
                // visibleAccountIds.
                loadAccountIds();
                for (TransactionDataList transactionDataList : transactions) {
                    categoryId = transactionDataList.getCategoryColumnID();
                    int colorId = transactionDataList.getCategoryColor();
                    // Resolved for every transaction, including repeats of a name that has already
                    // been summarized.
                    int iconId = AppUtils.getDrawableId(requireActivity(), transactionDataList.getCategoryIconName());
                    String name = transactionDataList.getCategoryName();
                    String iconName = transactionDataList.getCategoryIconName();
                    // Each category name is summarized only once
                    if (!summarizedNames.contains(name)) {
                        // totals[0] feeds the expense group and totals[1] the income group. The
                        // query is limited to the accounts collected by loadAccountIds.
                        totals = dataAccess.getCategoryTotals(selectedDates, categoryId, visibleAccountIds);
                        // The monthly budget is stored on both rows of the category.
                        double categoryBudget = dataAccess.getCategoryMonthlyBudget(categoryId);
                        // A category gets up to two rows with the same figures: type 1 for income
                        // and type 0 for expense.
                        BudgetSummaryDataListForCalendarFragment incomeRow = new BudgetSummaryDataListForCalendarFragment(categoryId, colorId, iconId, 1, name, iconName, categoryBudget, totals[0], totals[1]);
                        BudgetSummaryDataListForCalendarFragment expenseRow = new BudgetSummaryDataListForCalendarFragment(categoryId, colorId, iconId, 0, name, iconName, categoryBudget, totals[0], totals[1]);
                        // Recorded even when both totals are zero, so a category with no amounts
                        // is not queried again for later transactions.
                        summarizedNames.add(name);

                        if (totals[1] > 0.0) {
                            totalIncome += totals[1];
                            // The category id fraction keeps equal amounts apart as map keys
                            double key = totals[1] + (double) (categoryId / 1000.0f);
                            // Example: 50.0 for category 7 gives a key of about 50.007, which
                            // sorts just ahead of 50.0 for category 3.
                            sortedIncome.put(key, incomeRow);
                        }

                        if (totals[0] > 0.0) {
                            totalExpense += totals[0];
                            double key = totals[0] + (double) (categoryId / 1000.0f);
                            // Expense keys use the same id fraction, so two categories that each
                            // spent 40.0 both keep a row.
                            sortedExpense.put(key, expenseRow);
                        }
                    }
                }
                // Income entries are added first and expense entries after, giving one contiguous
                // block per header.
                summaries = new ArrayList<>();
                // values() returns the rows in key order, which here means descending amount.
                summaries.addAll(sortedIncome.values());
                summaries.addAll(sortedExpense.values());
            } catch (Exception e) {
                result = "Done";
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public final void onPostExecute(String result) {
            try {
                // Runs on the main thread once doInBackground returns, so the fields it filled are
                // complete before the adapter reads them.
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                SummaryAdapter summaryAdapter = new SummaryAdapter();
                // Every load sets a fresh adapter rather than notifying an existing one.
                listView.setAdapter(summaryAdapter);
                // Empty when no category had a positive income or expense total.
                if (summaries.size() == 0)
                    emptyView.setVisibility(View.VISIBLE);
                else
                    emptyView.setVisibility(View.GONE);
            } catch (Exception e) {
                // Nothing
            }
            super.onPostExecute(result);
        }

        @Override
        public final void onPreExecute() {
            // Runs on the main thread before loading. It hides the list and the empty view while
            // the progress bar shows.
            emptyView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            super.onPreExecute();
        }

    }

    /**
     * Rebuilds the list of account ids whose Account_Hide_Transactions value is 0. A null cursor
     * leaves the list empty. The cursor is closed once read.
     */
    public final void loadAccountIds() {
        // A new list on each call, so ids from an earlier load do not accumulate.
        visibleAccountIds = new ArrayList<>();
        Cursor accounts = dataAccess.getVisibleAccounts();
        if (accounts != null) {
            if (accounts.moveToFirst()) {
                do {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks
                    // the column.
                    String accountId = accounts.getString(accounts.getColumnIndexOrThrow("Account_Column_Id"));
                    int hidden = accounts.getInt(accounts.getColumnIndexOrThrow("Account_Hide_Transactions"));
                    if (hidden == 0)
                        visibleAccountIds.add(accountId);
                } while (accounts.moveToNext());
            }
            accounts.close();
        }
    }

}
