/*
 * Shows per-label totals for the transactions and dates passed in the arguments, as a
 * sticky-header list with an Income section followed by an Expense section. onCreateView reads the
 * arguments, binds the views, opens the database and starts LoadSummaryTask. In the background the
 * task collects the visible account ids and queries totals once per label display name. It sorts
 * the rows by amount and stores them in summaries along with the two section totals. onPostExecute
 * then attaches a SummaryAdapter, which draws each row as a coloured bar with a letter icon, its
 * share of the section total and its amount.
 */
package app.budget.summary;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.LabelFragmentDataListForCalendar;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import androidx.core.content.ContextCompat;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import com.amulyakhare.textdrawable.TextDrawable;
import app.listeners.ListItemClickListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Fragment showing the label totals for the selected calendar dates
 */

public class CalendarLabelsFragment extends Fragment implements AppConstants {

    /**
     * Input rows. Unlabelled ones are grouped under the strNoLabel text.
     */
    public ArrayList<TransactionDataList> transactions = new ArrayList<>();
    /**
     * Rebuilt as a new list by each load. Its order sets both the row order and the sections.
     */
    public ArrayList<LabelFragmentDataListForCalendar> summaries = new ArrayList<>();
    /**
     * Visible account ids, filled in doInBackground and passed to every label totals query.
     */
    public ArrayList<String> accountIds;

    public StickyListHeadersListView listView;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;

    /**
     * Opened in onCreateView and used by the task for the account and label queries.
     */
    public ExpenseDatabase dbHelper;
    /**
     * Prefixed to every amount shown. It is replaced in onCreateView by the saved preference,
     * which falls back to "$".
     */
    public String currencySymbol = "$";
    public double totalExpense = 0;
    public double totalIncome = 0;
    /**
     * Row type for expense rows. Income rows use 1.
     */
    public static final int TYPE_EXPENSE = 0;
    /**
     * Read only inside the task's loop, which does not run when no transactions were passed.
     */
    public long[] selectedDates;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without a container no view is built and no load starts.
        if (container == null)
            return null;

        // The view is not attached here; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_calendar_budget_summary,
                container, false);
        Bundle bundle = this.getArguments();
        // Without arguments, transactions stays an empty list and selectedDates stays null.
        if (bundle != null && bundle.containsKey("TRANSACTION_DATA")) {
            transactions = bundle.getParcelableArrayList("TRANSACTION_DATA");
            selectedDates = bundle.getLongArray("SELECTED_DATES");
        }
        listView = rootView.findViewById(R.id.listView1);
        progressBar = rootView.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.GONE) ;
        emptyLayout = rootView.findViewById(R.id.layNoTransactionsFound);
        ImageView imgNotFound = rootView.findViewById(R.id.imageViewNoTransactionsFound);
        imgNotFound.setColorFilter(ContextCompat.getColor(requireActivity(),R.color.textColorGrey));

        dbHelper = new ExpenseDatabase(requireActivity());
        currencySymbol = AppUtils.getStringPref(requireActivity(), "pref_currency_symbol", "$");

        // execute load data for background task
        new LoadSummaryTask().execute();
        // Set after the task is started. Rows appear only once onPostExecute attaches an adapter.
        listView.setOnItemClickListener(new ListItemClickListener(2, this));
        // return root view
        return rootView;
    }

    /**
     * LoadSummaryTask - loads the visible accounts and calculates the label totals
     */
    public final class LoadSummaryTask extends AsyncTask<Void, Void, String> {
        /**
         * Runs off the main thread. It fills accountIds, the totals and summaries, which
         * onPostExecute then reads.
         */
        @Override
        public final String doInBackground(Void... params) {

            String status = "Done";
            // The totals belong to this load; a recreated view starts a new one from zero.
            totalExpense = 0;
            totalIncome = 0;

            // load visible accounts
            accountIds = new ArrayList<String>();
            // A null cursor leaves accountIds empty. A non-null cursor is closed after its rows
            // are read.
            Cursor accounts = dbHelper.getVisibleAccounts();
            if (accounts != null) {
                if (accounts.moveToFirst()) {
                    do {
                        String id = accounts.getString(
                                accounts.getColumnIndexOrThrow("Account_Column_Id"));
                        int hide = accounts.getInt(
                                accounts.getColumnIndexOrThrow("Account_Hide_Transactions"));
                        // A hide flag of 0 means the account's transactions are shown.
                        if (hide == 0) {
                            accountIds.add(id);
                        }
                    } while (accounts.moveToNext());
                }
                accounts.close();
            }

            // Sorted by total, largest first; equal totals are ordered by label id, largest first,
            // so every label keeps its own row.
            Map<LabelFragmentDataListForCalendar, LabelFragmentDataListForCalendar> incomeSorted = new TreeMap<>(Collections.reverseOrder(
                    Comparator.comparingDouble(LabelFragmentDataListForCalendar::getLabelIncome).thenComparingInt(LabelFragmentDataListForCalendar::getColumnID)));
            Map<LabelFragmentDataListForCalendar, LabelFragmentDataListForCalendar> expenseSorted = new TreeMap<>(Collections.reverseOrder(
                    Comparator.comparingDouble(LabelFragmentDataListForCalendar::getLabelExpense).thenComparingInt(LabelFragmentDataListForCalendar::getColumnID)));

            ArrayList<String> labelNames = new ArrayList<>();
            for (TransactionDataList transaction : transactions) {
                // The label column id drives the query, but deduplication below uses the name.
                int labelColId = transaction.getLabelColumnID();
                int color = transaction.getLabelColor();
                String name = transaction.getLabel();
                // All unlabelled transactions share one display name, so they are totalled once as
                // a single row.
                if (name.equals(""))
                    name = getString(R.string.strNoLabel);

                // Labels are deduplicated by display name, not by id. Each name is queried at most
                // once, however many transactions carry it.
                if (!labelNames.contains(name)) {
                    // total[0] is used as the expense total and total[1] as the income total.
                    double total[] = dbHelper.getLabelTotals(selectedDates, labelColId, accountIds);
                    // The last argument is the row type: 1 marks an income row and TYPE_EXPENSE
                    // marks an expense row. The adapter and the header ids both read it.
                    LabelFragmentDataListForCalendar incomeRow = new LabelFragmentDataListForCalendar(labelColId, name, color, total[1], total[0], 1);
                    LabelFragmentDataListForCalendar expenseRow = new LabelFragmentDataListForCalendar(labelColId, name, color, total[1], total[0], TYPE_EXPENSE);
                    // Recorded even when both totals are zero, so later transactions with this
                    // name skip the query.
                    labelNames.add(name);

                    // income
                    if (total[1] > 0) {
                        totalIncome = totalIncome + total[1];
                        // The row serves as both key and value. Only values() is read afterwards.
                        incomeSorted.put(incomeRow, incomeRow);
                    }
                    // expense
                    if (total[0] > 0) {
                        totalExpense = totalExpense + total[0];
                        expenseSorted.put(expenseRow, expenseRow);
                    }
                }
            }
            // Income rows come first, then expense rows. Each type must stay contiguous, because
            // getHeaderId groups rows into sticky sections by type.
            summaries = new ArrayList<LabelFragmentDataListForCalendar>();
            // values() iterates in comparator order, so each section runs from the largest total
            // to the smallest.
            summaries.addAll(incomeSorted.values());
            summaries.addAll(expenseSorted.values());
            return status;
        }

        @Override
        public final void onPostExecute(String result) {

            try {
                // Runs on the main thread after doInBackground, so summaries and both totals are
                // complete before the adapter reads them.
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                SummaryAdapter summaryAdapter = new SummaryAdapter();
                // Every load sets a new adapter rather than refreshing an existing one.
                listView.setAdapter(summaryAdapter);
                // The list is empty when no label had a positive income or expense total.
                if (summaries.size() == 0)
                    emptyLayout.setVisibility(View.VISIBLE);
                else
                    emptyLayout.setVisibility(View.GONE);
            } catch (Exception e) {

            }
            super.onPostExecute(result);
        }

        @Override
        public final void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the list is hidden while totals
            // load.
            emptyLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            super.onPreExecute();
        }
    }


    /**
     * Reads the fragment's summaries and both totals directly on every bind, so it shows whatever
     * the last finished load stored.
     */
    public final class SummaryAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        @Override
        public int getCount() {
            // Counts rows, not labels: a label with both income and expense appears once in each
            // section.
            return summaries.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LabelViewHolder holder;
            // A new row caches its child views in a LabelViewHolder stored as the tag, and
            // recycled rows read it back.
            if (convertView == null) {
                holder = new LabelViewHolder();
                LayoutInflater inflater = LayoutInflater.from(requireActivity());
                convertView = inflater.inflate(
                        R.layout.fragment_calendar_labels_list_items, parent, false);

                holder.nameView = convertView.findViewById(R.id.textViewCategoryName);
                holder.amountView = convertView.findViewById(R.id.textViewEAmount);
                holder.progressBar = convertView.findViewById(R.id.progressBar1);
                holder.iconCircle = convertView.findViewById(R.id.imageViewCircle);
                holder.categoryIcon = convertView.findViewById(R.id.imageViewCatIcon);
                convertView.setTag(holder);
            } else {
                holder = (LabelViewHolder) convertView.getTag();
            }

            // Defaults to the expense figure. Type 1 rows switch to the income figure below.
            double amount = summaries.get(position).getLabelExpense();
            // Percentage of the section total. For example, 25 of 200 is 12.5, which rounds to
            // 13%. A row of a type exists only when that type's total is positive, so the divisor
            // is never zero for shown rows.
            int percent = (int) Math.round((summaries.get(position).getLabelExpense() / totalExpense) *100);
            // The bar's max and progress are truncated to int. For example, 199.99 becomes 199.
            int max = (int) totalExpense;
            if (summaries.get(position).getTransactionType() == 1) {
                amount = summaries.get(position).getLabelIncome();
                percent = (int) Math.round((summaries.get(position).getLabelIncome() / totalIncome) *100);
                max = (int) totalIncome;
            }
            String percentStr = String.valueOf(percent).concat("%");
            // A label Travel at 13 percent reads "Travel 13%".
            holder.nameView.setText(summaries.get(position).getLabelName().concat( " ").
                    concat(percentStr));
            holder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(amount)));

            Drawable progressDrawable = holder.progressBar.getProgressDrawable();
            // MULTIPLY tints the bar drawable by multiplying it with the label colour.
            progressDrawable.setColorFilter(summaries.get(position).getLabelColor(),
                    android.graphics.PorterDuff.Mode.MULTIPLY);
            holder.progressBar.setMax(max);
            // The bar fills in proportion to the section total: 50 of a 200 total gives progress
            // 50 of max 200, a quarter full.
            holder.progressBar.setProgress((int) amount);
            // Hidden because the letter icon draws its own round background in the label colour.
            holder.iconCircle.setVisibility(View.GONE);

            TextDrawable.Builder letterBuilder = new TextDrawable.Builder();
            // circleShape makes the built drawable a circle filled with the given colour.
            letterBuilder.circleShape = true;
            // The first character of the name becomes the icon letter. An empty name would throw
            // here.
            TextDrawable letterIcon = letterBuilder.build(
                    summaries.get(position).getLabelName().substring(0, 1),
                    summaries.get(position).getLabelColor());
            holder.categoryIcon.setImageDrawable(letterIcon);
            return convertView;

        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            // A new header view caches its two text views in a HeaderViewHolder tag, and reused
            // headers read it back.
            if (convertView == null) {
                holder = new HeaderViewHolder();
                LayoutInflater inflater = LayoutInflater.from(requireActivity());
                convertView = inflater.inflate(
                        R.layout.fragment_calendar_budget_summary_list_items_header, parent, false);

                holder.tagView = convertView.findViewById(R.id.textViewTag);
                holder.amountView = convertView.findViewById(R.id.textViewAmount);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // Type 0 is the expense header. Any other type shows the income header and total.
            if (summaries.get(position).getTransactionType() == 0) {
                // The header amount is the section total summed in doInBackground.
                holder.tagView.setText(getString(R.string.strExpense));
                holder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(totalExpense)));
                holder.amountView.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorExpense));
            } else {
                holder.tagView.setText(getString(R.string.strIncome));
                holder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(totalIncome)));
                holder.amountView.setTextColor(ContextCompat.getColor(requireActivity(),R.color.colorIncome));
            }
            return convertView;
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
        public long getHeaderId(int position) {
            // The header id is the row type, so adjacent rows of one type share a single header.
            return summaries.get(position).getTransactionType();
        }
        /**
         * View Holder for List rows
         */
        public final class LabelViewHolder {
            public ImageView iconCircle;
            public ImageView categoryIcon;
            public TextView nameView;
            public TextView amountView;
            public ProgressBar progressBar;
        }

        /**
         * View Holder for the header rows
         */
        public final class HeaderViewHolder {
            public TextView tagView;
            public TextView amountView;
        }
    }
}
