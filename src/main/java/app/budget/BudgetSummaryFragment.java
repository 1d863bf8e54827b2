/*
 * Shows each category's monthly budget against its totals for one calendar month, with arrow
 * buttons to step a month back or forward. onCreateView builds the views, sets dateRange to the
 * current month through updateMonthRange, and starts a LoadDataTask. Each month change repeats
 * those two steps. The task collects the ids of accounts whose transactions are not hidden and
 * totals each category over dateRange for those accounts. It then stores the ordered rows in
 * categories, which BudgetListAdapter renders and BudgetItemClickListener reads by position.
 * updateMonthRange must run before a load, since the task reads whatever range dateRange holds
 * when it runs.
 */
package app.budget;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.BudgetSummaryDataList;

import androidx.core.content.ContextCompat;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class BudgetSummaryFragment extends Fragment implements AppConstants,
        View.OnClickListener {

    /**
     * Rows in display order, replaced by each load. The adapter and the item click listener both
     * index this list by list position, so it has to match what the list shows.
     */
    public ArrayList<BudgetSummaryDataList> categories = new ArrayList<BudgetSummaryDataList>();
    /**
     * Ids of accounts whose Account_Hide_Transactions flag is 0. The list is rebuilt on every load
     * and passed to the per-category total query, so hidden accounts are left out of the totals.
     */
    public ArrayList<String> visibleAccountIds;
    public String currencySymbol = "$"; // default currency

    public ProgressBar progressBar;
    public ListView listView;
    public TextView monthText;
    public ExpenseDatabase dbHelper;
    /**
     * Start and end of the shown month in epoch milliseconds. Index 0 is day 1 at 00:00 and index
     * 1 is 00:00 on the month's last day. The array is final and only its elements change, so
     * every reader shares one range.
     */
    public final long[] dateRange = new long[2];

    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built, and none of the view fields below are set.
        if (container == null) {
            return null;
        }

        View rootView = inflater.inflate(R.layout.fragment_budget_summary,
                container, false);

        dbHelper = new ExpenseDatabase(requireActivity());

        progressBar = rootView
                .findViewById(R.id.progressBar1);

        listView = rootView
                .findViewById(R.id.listView1);

        monthText = rootView
                .findViewById(R.id.textViewMonth);

        ImageView imageViewNext = rootView
                .findViewById(R.id.imageViewNext);
        ImageView imageViewPrevious = rootView
                .findViewById(R.id.imageViewPrevious);

        // Set colour for the next/previous buttons
        imageViewNext.setColorFilter(ContextCompat.getColor(requireActivity(),
                R.color.textColorSemiDark));
        imageViewPrevious.setColorFilter(ContextCompat.getColor(requireActivity(),
                R.color.textColorSemiDark));

        imageViewNext.setOnClickListener(this);
        imageViewPrevious.setOnClickListener(this);

        Date date = new Date();

        // This must run after monthText is found, because it writes the month label. It must also
        // run before the load below, since LoadDataTask totals over dateRange.
        updateMonthRange(date); // calculate the dates to start and end

        // The listener keeps a reference to this fragment and reads categories and dateRange at
        // click time, so it sees the results of later reloads.
        listView.setOnItemClickListener(new BudgetItemClickListener(this));

        currencySymbol = AppUtils.getStringPref(requireActivity(),
                "pref_currency_symbol", "$");

        // Loads the first month here. BudgetRefreshListener kind 0, registered below, re-reads the
        // currency symbol and reloads on refresh.
        new LoadDataTask().execute();

        ((MainActivity) requireActivity()).refreshListener = new BudgetRefreshListener(0, this);

        return rootView;
    }

    // Sets dateRange to the first and last day of the given date's month
    public final void updateMonthRange(Date d) {

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(d.getTime());
        // Rebuilds the time as day 1, 00:00:00 of d's month. Milliseconds are cleared next, so two
        // calls for the same month give identical start values.
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                1, 0, 0, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // For a 30-day month getActualMaximum gives 30, so adding 29 days moves from day 1 to day
        // 30, still at 00:00.
        int cMonthCount = cal.getActualMaximum(Calendar.DATE);
        dateRange[0] = cal.getTime().getTime();

        cal.add(Calendar.DATE, cMonthCount - 1);
        dateRange[1] = cal.getTime().getTime();

        // Locale.ENGLISH keeps the month name in English whatever the device language is.
        String startDate = new SimpleDateFormat("MMMM yyyy",
                Locale.ENGLISH).format(dateRange[0]);

        // update the date text
        monthText.setText(startDate);
    }

    @Override
    public final void onClick(View button) {

        boolean needRefresh = false;
        Calendar cal;

        {
            int id = button.getId();

            // Stepping back starts from the last day and stepping forward starts from day 1, which
            // keeps the result inside the target month. Calendar.add clamps the day, so day 31
            // minus one month lands on the previous month's last day, and day 1 plus one month is
            // day 1 of the next month. updateMonthRange then expands that date to the month's full
            // range.
            if (id == R.id.imageViewPrevious) {
                // subtract one month
                cal = Calendar.getInstance();
                cal.setTimeInMillis(dateRange[1]);
                cal.add(Calendar.MONTH, -1);
                updateMonthRange(cal.getTime());
                needRefresh = true;

            } else if (id == R.id.imageViewNext) {
                // add one month
                cal = Calendar.getInstance();
                cal.setTimeInMillis(dateRange[0]);
                cal.add(Calendar.MONTH, 1);
                updateMonthRange(cal.getTime());
                needRefresh = true;

            }

        }

        // A click on any view other than the two arrows changes nothing and starts no reload.
        if (needRefresh) {
            new LoadDataTask().execute();
        }

    }

    /**
     * Renders the categories list. getItem and getItemId return fixed values, so row data is
     * always read from categories by position instead.
     */
    private final class BudgetListAdapter extends BaseAdapter
    {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        @Override
        public int getCount() {
            // This reads the live field, so after a load replaces categories, notifyDataSetChanged
            // is enough to show the new rows.
            return categories.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View rowView = convertView;
            ViewHolder viewHolder = null;

            // New rows are inflated once and their child views cached in a ViewHolder stored as
            // the view's tag. Recycled rows reuse that holder and skip the findViewById lookups.
            if (rowView == null) {
                // get layout from fragment_budget_summary_list_items.xml
                rowView = LayoutInflater
                        .from(requireActivity()).inflate(
                                R.layout.fragment_budget_summary_list_items,
                                parent, false);

                // Configure view holder
                viewHolder = new ViewHolder();

                viewHolder.nameView = rowView
                        .findViewById(R.id.textViewCategoryName);

                viewHolder.expenseView = rowView
                        .findViewById(R.id.textViewEAmount);

                viewHolder.budgetView = rowView
                        .findViewById(R.id.textViewBAmount);

                viewHolder.progressBar = rowView
                        .findViewById(R.id.progressBar1);

                viewHolder.circleView = rowView
                        .findViewById(R.id.imageViewCircle);

                viewHolder.iconView = rowView
                        .findViewById(R.id.imageViewCatIcon);

                viewHolder.remainingView = rowView
                        .findViewById(R.id.textViewRemaining);

                viewHolder.incomeView = rowView
                        .findViewById(R.id.textViewIncome);

                rowView.setTag(viewHolder);

            } else {

                viewHolder = (ViewHolder) rowView.getTag();
            }

            // set name
            viewHolder.nameView.setText(categories.get(position).getCategoryName());
            // set expense
            viewHolder.expenseView.setText(currencySymbol
                    + AppUtils.formatAmount(categories.get(position).getCategoryTotalExpense()));
            // set budget
            viewHolder.budgetView.setText(" /"
                    + currencySymbol
                    + AppUtils.formatAmount(categories.get(position).getCategoryBudget()));

            // set color
            viewHolder.progressBar
                    .getProgressDrawable()
                    .setColorFilter(categories.get(position).getCategoryColor(),
                            PorterDuff.Mode.MULTIPLY);

            // set progress
            viewHolder.progressBar.setMax((int) categories.get(position).getCategoryBudget());
            // Max and progress are the budget and the expense truncated to int. A budget of 99.9
            // with 50.5 spent shows 50 of 99, and spending above the budget leaves the bar full.
            viewHolder.progressBar.setProgress((int) categories.get(position)
                    .getCategoryTotalExpense());

            // set income
            viewHolder.incomeView.setText(getString(R.string.strIncome) + ": "
                    + currencySymbol
                    + AppUtils.formatAmount(categories.get(position)
                    .getCategoryTotalIncome()));

            // set circle
            viewHolder.circleView.setColorFilter(categories.get(
                    position).getCategoryColor());
            // set icon
            viewHolder.iconView.setImageResource(AppUtils.getDrawableId(
                    requireActivity(), categories.get(position).getCategoryIconName()));
            viewHolder.iconView
                    .setColorFilter(ContextCompat.getColor(requireActivity(),
                            android.R.color.white));

            // set remaining
            final double dRemaining = (categories.get(position).getCategoryBudget()
                    - categories.get(position).getCategoryTotalExpense());
            // The percentage is taken of the budget and rounded. A budget of 200 with 150 spent
            // gives remaining 50 and 25; with 250 spent, remaining is -50 and the percentage is
            // -25.
            final int iPercentage = (int) Math.round(dRemaining
                    / categories.get(position).getCategoryBudget() * 100);

            // Exactly zero remaining counts as within budget. The overspent branch shows absolute
            // values, so the -25 example reads as 25% with 50 overspent, in the expense colour.
            if (dRemaining >= 0) {
                // set remaining text
                viewHolder.remainingView.setText(iPercentage + "%"
                        + " "
                        + getString(R.string.strRemaining)
                        + ": " + currencySymbol
                        + AppUtils.formatAmount(dRemaining));
                // set remaining color
                viewHolder.remainingView
                        .setTextColor(ContextCompat.getColor(requireActivity(),
                                R.color.colorIncome));

            } else {
                // set remaining text
                viewHolder.remainingView.setText(Math.abs(iPercentage) + "%"
                        + " "
                        + getString(R.string.strOverspent)
                        + ": " + currencySymbol
                        + AppUtils.formatAmount(Math.abs(dRemaining)));
                // set remaining color
                viewHolder.remainingView
                        .setTextColor(ContextCompat.getColor(requireActivity(),
                                R.color.colorExpense));
            }

            return rowView;
        }

        /**
         * Child views of one row, found once when the row is inflated and reused on every later
         * bind.
         */
        private final class ViewHolder {
            TextView nameView;
            TextView expenseView;
            TextView budgetView;
            ProgressBar progressBar;
            ImageView circleView;
            ImageView iconView;
            TextView remainingView;
            TextView incomeView;
        }
    }


    /**
     * One adapter instance serves the fragment's whole life. onPostExecute attaches it on the
     * first load and only notifies it afterwards.
     */
    public final BudgetListAdapter adapter = new BudgetListAdapter();


    /**
     * Rebuilds categories for the current dateRange on a background thread. The pre- and
     * post-execute steps run on the main thread and swap the spinner and the list.
     */
    public final class LoadDataTask extends AsyncTask<Void, Void, String> {

        @Override
        public final void onPreExecute() {
            // The list stays hidden until onPostExecute shows it again with the new rows.
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            super.onPreExecute();
        }

        @Override
        public final String doInBackground(Void... params) {

            // Categories with a positive first total are ordered by that total, largest first. The
            // rest go into a second map ordered by name, and the two maps are joined at the end so
            // categories with a positive total come first.
            TreeMap<Double, BudgetSummaryDataList> sortedMapList = new TreeMap<Double, BudgetSummaryDataList>(Collections.reverseOrder());
            TreeMap<String, BudgetSummaryDataList> sortedMapListZero = new TreeMap<String, BudgetSummaryDataList>();
            categories = new ArrayList<BudgetSummaryDataList>();
            visibleAccountIds = new ArrayList<String>();

            // get accounts whose transactions are not hidden
            Cursor accountCursor = dbHelper.getVisibleAccounts();
            if (accountCursor != null) {
                if (accountCursor.moveToFirst()) {
                    do {
                        String id = accountCursor.getString(accountCursor
                                .getColumnIndexOrThrow("Account_Column_Id"));

                        boolean hide = false;
                        // Any non-zero flag marks the account as hidden.
                        if (accountCursor
                                .getInt(accountCursor
                                        .getColumnIndexOrThrow("Account_Hide_Transactions")) == 0) {
                            hide = false;
                        } else {
                            hide = true;
                        }

                        if (!hide) {
                            visibleAccountIds.add(id);
                        }
                    } while (accountCursor.moveToNext());
                }
                accountCursor.close();
            }

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // The SQL order does not decide the final order, because both maps re-sort the rows
            // they receive.
            Cursor c = db.rawQuery("select * from Category_Table ORDER BY Category_Name  COLLATE NOCASE ASC", null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {

                        // A failure on one category, such as a missing column, prints the stack
                        // trace and skips only that category; the loop moves on to the next row.
                        try {
                            int catId = c.getInt(c.getColumnIndexOrThrow("Category_Column_Id"));
                            String name = c.getString(c.getColumnIndexOrThrow("Category_Name"));
                            String iconStr = c.getString(c.getColumnIndexOrThrow("Category_Icon_Name"));
                            double budget = c.getDouble(c.getColumnIndexOrThrow("Category_Monthly_Budget"));
                            int color = AppUtils.pickColor(iconStr);
                            int iconId = AppUtils.getDrawableId(requireActivity(), iconStr);

                            // Totals are limited to dateRange and to the visible accounts gathered
                            // above. amounts[0] and amounts[1] are passed to the row in that
                            // order, right after the budget.
                            final double[] amounts = dbHelper.getCategoryTotals(dateRange, catId, visibleAccountIds);
                            BudgetSummaryDataList bDataList = new BudgetSummaryDataList(catId, color, iconId, name, iconStr, budget, amounts[0], amounts[1]);

                            // Two categories that both total 50, with ids 3 and 7, get keys of
                            // about 50.003 and 50.007. The reversed map then lists id 7 first.
                            if (amounts[0] > 0) {
                                // the id offset keeps equal totals from replacing each other
                                sortedMapList.put(amounts[0] + catId / 1000.0f, bDataList);
                            } else {
                                // Keyed by name in case-sensitive String order. If two such
                                // categories share a name, only the later one is kept.
                                sortedMapListZero.put(name, bDataList);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } while (c.moveToNext());
                }
                c.close();
            }

            // added sorted maps into list
            categories = new ArrayList<BudgetSummaryDataList>();
            // Positive-total rows come first, largest total first, followed by the remaining rows
            // in name order.
            categories.addAll(sortedMapList.values());
            categories.addAll(sortedMapListZero.values());

            return "Done";
        }

        @Override
        public final void onPostExecute(String result) {

            try {
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                // The adapter is set only on the first load. Later loads refresh it in place, so
                // the list keeps the same adapter.
                if (listView.getAdapter() == null) {
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }

            super.onPostExecute(result);
        }

    }

}
