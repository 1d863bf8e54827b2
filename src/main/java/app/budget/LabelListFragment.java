/*
 * Shows how much each label took in and paid out over the shared AppUtils.dateRange, across the
 * accounts that do not hide their transactions. The arrows move the range by the chosen period,
 * the date text or edit button opens pickers for daily or custom ranges, and the options button
 * changes the period. Every change ends in loadLabels, which rereads the currency symbol and runs
 * LoadLabelsTask. The task fills labels and the two section totals, which the adapter's rows and
 * sticky headers read. MainActivity reaches this page through purchaseListener, which calls
 * loadLabels.
 */
package app.budget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.PorterDuff;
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
import app.listeners.DismissClickListener;
import app.listeners.ItemClickDispatcher;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.LabelFragmentDataListForCalendar;

import java.util.ArrayList;
import java.util.Calendar;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Labels tab: each label's income and expense of the visible accounts in the shared
 * AppUtils.dateRange, in an income section and an expense section.
 */
public class LabelListFragment extends Fragment implements AppConstants, View.OnClickListener {

    /**
     * Each finished load replaces the whole list, which is never edited in place. Income rows come
     * first, then expense rows.
     */
    public ArrayList<LabelFragmentDataListForCalendar> labels = new ArrayList<>();
    /**
     * Sums of the income rows and of the expense rows. The headers show them, and they are the
     * 100% base of each row's share.
     */
    public double totalIncome, totalExpense;
    /**
     * Created per view in onCreateView, so it is null until the view exists.
     */
    public ExpenseDatabase dbHelper;
    /**
     * Shown before every amount, and reread from the pref_currency_symbol preference on each load.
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
     * Created with the fragment, and reads labels and the totals each time the list draws, so it
     * never holds its own copy.
     */
    public final LabelsAdapter adapter = new LabelsAdapter();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container no view is built, the load never starts and the view fields stay
        // null.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_labels_list, container, false);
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
                view.findViewById(R.id.imageViewOptions)}) {
            button.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.textColorSemiDark));
            button.setOnClickListener(this);
        }
        ((ImageView) view.findViewById(R.id.imageViewNoTransactionsFound))
                .setColorFilter(ContextCompat.getColor(requireActivity(), R.color.textColorGrey));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(2, this));

        // Falls back to 3, the monthly entry of the options list, when nothing is saved.
        dateOption = AppUtils.getIntPref(3, requireActivity(), "pref_selected_date_option");
        // Must follow the dateOption read, because the buttons shown depend on it.
        updateNavigationButtons();
        // The range is static and shared with the other screens, so an existing one is kept.
        if (AppUtils.dateRange == null) {
            AppUtils.dateRange = AppUtils.getPeriodRange(requireActivity(), dateOption);
        }
        updateMonthText();

        ((MainActivity) requireActivity()).purchaseListener = this::loadLabels;
        // The first load runs only after the range exists, because the task reads
        // AppUtils.dateRange.
        loadLabels();
        return view;
    }

    // Re-reads the currency symbol and reloads the label totals
    public final void loadLabels() {
        currencySymbol = AppUtils.getStringPref(requireActivity(), "pref_currency_symbol", "$");
        // Each call starts a new task on AsyncTask's default serial executor, so loads run one
        // after another and the last one sets the list.
        new LoadLabelsTask().execute();
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewNext:
                // The shared range moves by one period of the current dateOption, so the next load
                // of any tab that reads AppUtils.dateRange sees the moved range.
                AppUtils.shiftRangeForward(dateOption, AppUtils.dateRange);
                updateMonthText();
                loadLabels();
                break;
            case R.id.imageViewPrevious:
                AppUtils.shiftRangeBackward(dateOption, AppUtils.dateRange);
                updateMonthText();
                loadLabels();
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
                    new DatePickerDialog(requireActivity(), new SingleDateSetListener(this),
                            cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
                }
                break;
            case R.id.imageViewOptions:
                // The item index is the date option, so the order must stay.
                String[] dates = new String[]{getString(R.string.strDaily), getString(R.string.strWeekly),
                        getString(R.string.strBiMonthly), getString(R.string.strMonthly),
                        getString(R.string.strQuarterly), getString(R.string.strBiYearly),
                        getString(R.string.strYearly), getString(R.string.strCustomDates)};
                // OptionClickListener receives the tapped index, which equals the date option
                // number.
                new AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.strSelectDates))
                        .setItems(dates, new OptionClickListener(this))
                        .show();
                break;
        }
    }

    public final void showCustomDatesDialog() {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_custom_dates);
        // Without a window the dialog keeps its default size. Otherwise it spans the screen width
        // so both date fields fit.
        if (dialog.getWindow() != null)
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        EditText editTextFrom = dialog.findViewById(R.id.editTextFrom);
        EditText editTextTo = dialog.findViewById(R.id.editTextTo);
        // DATE_FORMAT comes from AppConstants, which this fragment implements.
        editTextFrom.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        editTextTo.setText(DATE_FORMAT.format(AppUtils.dateRange[1]));
        // The pickers edit this copy; only OK copies it into AppUtils.dateRange.
        long[] range = AppUtils.dateRange.clone();

        dialog.findViewById(R.id.textViewCancel).setOnClickListener(new DismissClickListener(dialog));
        dialog.findViewById(R.id.textViewOK).setOnClickListener(new RangeConfirmListener(this, range, dialog));
        // The From and To listeners and the OK listener all get the same range copy, so the dates
        // picked in the fields are what OK applies.
        editTextFrom.setOnClickListener(new FromDateClickListener(this, range, editTextFrom));
        editTextTo.setOnClickListener(new ToDateClickListener(this, range, editTextTo));
        dialog.show();
    }

    public final void updateMonthText() {
        // Equal ends mean a one-day range, as a daily pick sets both ends to the same midnight.
        // Such a range shows one date instead of "start - end".
        if (AppUtils.dateRange[0] == AppUtils.dateRange[1]) {
            monthText.setText(DATE_FORMAT.format(AppUtils.dateRange[0]));
        } else {
            monthText.setText(DATE_FORMAT.format(AppUtils.dateRange[0]).concat(" - ")
                    .concat(DATE_FORMAT.format(AppUtils.dateRange[1])));
        }
    }

    // Custom dates (7) show the edit button instead of the previous and next arrows
    public final void updateNavigationButtons() {
        editDatesButton.setVisibility(dateOption == 7 ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(dateOption == 7 ? View.GONE : View.VISIBLE);
        previousButton.setVisibility(dateOption == 7 ? View.GONE : View.VISIBLE);
    }

    /**
     * Totals every label (by name) over the visible accounts off the UI thread. A label gets an
     * income row (type 1) and an expense row (type 0) for each positive total; all income rows
     * come first, as the sticky headers group by type.
     */
    public final class LoadLabelsTask extends AsyncTask<Void, Void, ArrayList<LabelFragmentDataListForCalendar>> {

        @Override
        public final void onPreExecute() {
            // While loading only the progress bar is visible. onPostExecute settles whether the
            // list or the empty view shows.
            progressBar.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
        }

        @Override
        public final ArrayList<LabelFragmentDataListForCalendar> doInBackground(Void... params) {
            // Ids are collected as strings and passed to the totals query for each label.
            ArrayList<String> accountIds = new ArrayList<>();
            Cursor cursor = dbHelper.getVisibleAccounts();
            // A null cursor is treated as no visible accounts.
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

            ArrayList<LabelFragmentDataListForCalendar> incomeRows = new ArrayList<>();
            ArrayList<LabelFragmentDataListForCalendar> expenseRows = new ArrayList<>();
            // Each label row costs one more query, getLabelTotals, over the range and the account
            // ids.
            Cursor labelCursor = dbHelper.getLabelsWithTotals();
            if (labelCursor != null) {
                if (labelCursor.moveToFirst()) {
                    do {
                        int id = labelCursor.getInt(labelCursor.getColumnIndexOrThrow("Label_Column_Id"));
                        String name = labelCursor.getString(labelCursor.getColumnIndexOrThrow("Label_Name"));
                        // totals[0] is the expense and totals[1] the income
                        double[] totals = dbHelper.getLabelTotals(AppUtils.dateRange, id, accountIds);
                        // The colour comes from the name, so a label gets the same colour in both
                        // sections.
                        int color = AppUtils.pickColor(name);
                        // Example: totals {40, 100} give an income row and an expense row for the
                        // same label, each carrying both amounts. Totals {0, 0} give no row at
                        // all.
                        if (totals[1] > 0)
                            incomeRows.add(new LabelFragmentDataListForCalendar(id, name, color, totals[1], totals[0], 1));
                        if (totals[0] > 0)
                            expenseRows.add(new LabelFragmentDataListForCalendar(id, name, color, totals[1], totals[0], 0));
                    } while (labelCursor.moveToNext());
                }
                labelCursor.close();
            }
            // Income rows go first and expense rows after. StickyListHeaders groups neighbouring
            // rows with the same header id, so interleaving them would split a section under
            // several headers.
            incomeRows.addAll(expenseRows);
            return incomeRows;
        }

        @Override
        public final void onPostExecute(ArrayList<LabelFragmentDataListForCalendar> rows) {
            // This runs on the UI thread, so swapping the list here cannot race with the adapter.
            labels = rows;
            totalIncome = 0;
            totalExpense = 0;
            // Each row adds only the amount of its own type, so a label with both rows counts once
            // in each total. Example: label A with income 100 and expense 40 and label B with
            // expense 60 give totalIncome 100 and totalExpense 100.
            for (LabelFragmentDataListForCalendar row : rows) {
                if (row.getTransactionType() == 1)
                    totalIncome += row.getLabelIncome();
                else
                    totalExpense += row.getLabelExpense();
            }
            // The totals are computed before notifying, because headers and row shares read them
            // while redrawing.
            adapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // An empty result shows the empty layout instead of the list.
            listView.setVisibility(rows.size() == 0 ? View.GONE : View.VISIBLE);
            emptyLayout.setVisibility(rows.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A row shows the label's amount of its type and its share of that type's total; the header
     * id is the type.
     */
    public final class LabelsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is offered; rows are found by their position in labels.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public long getHeaderId(int position) {
            // 1 stands for income and 0 for expense, so the list holds at most two sections.
            return labels.get(position).getTransactionType();
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // Views are recycled. Only a null convertView is inflated, and every field is set
            // again on each call.
            if (convertView == null)
                convertView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.fragment_calendar_budget_summary_list_items_header, parent, false);
            boolean income = labels.get(position).getTransactionType() == 1;
            TextView amountText = convertView.findViewById(R.id.textViewAmount);
            ((TextView) convertView.findViewById(R.id.textViewTag))
                    .setText(getString(income ? R.string.strIncome : R.string.strExpense));
            // The section amount is the total of its type, as computed in onPostExecute.
            amountText.setText(currencySymbol.concat(AppUtils.formatAmount(income ? totalIncome : totalExpense)));
            amountText.setTextColor(ContextCompat.getColor(requireActivity(), income ? R.color.colorIncome : R.color.colorExpense));
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(requireActivity())
                        .inflate(R.layout.fragment_calendar_labels_list_items, parent, false);
            LabelFragmentDataListForCalendar label = labels.get(position);
            boolean income = label.getTransactionType() == 1;
            // A row shows only the field that matches its type, although it carries both.
            double amount = income ? label.getLabelIncome() : label.getLabelExpense();
            double total = income ? totalIncome : totalExpense;
            // The share is rounded to a whole percent, e.g. 40 of 100 shows 40%. total is never
            // zero here, because a row of this type exists only with a positive amount, and that
            // amount is part of total.
            ProgressBar bar = convertView.findViewById(R.id.progressBar1);

            ((TextView) convertView.findViewById(R.id.textViewCategoryName)).setText(label.getLabelName()
                    .concat(" ").concat(String.valueOf(Math.round(amount / total * 100))).concat("%"));
            ((TextView) convertView.findViewById(R.id.textViewEAmount)).setText(currencySymbol.concat(AppUtils.formatAmount(amount)));
            // MULTIPLY tints the bar drawable with the label colour.
            bar.getProgressDrawable().setColorFilter(label.getLabelColor(), PorterDuff.Mode.MULTIPLY);
            // Max and progress are whole numbers cut down from the amounts, e.g. 40.75 of 100.5
            // draws as 40 of 100.
            bar.setMax((int) total);
            bar.setProgress((int) amount);
            ((ImageView) convertView.findViewById(R.id.imageViewCircle)).setColorFilter(label.getLabelColor());
            // The category icon view is hidden for label rows, leaving only the coloured circle.
            convertView.findViewById(R.id.imageViewCatIcon).setVisibility(View.GONE);
            return convertView;
        }
    }
}
