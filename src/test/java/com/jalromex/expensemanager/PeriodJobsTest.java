/*
 * Checks AppUtils' period arithmetic (getPeriodRange, shiftRangeForward, shiftRangeBackward,
 * getCurrentMonthRange) against ranges worked out here with Calendar. It then drives the period
 * controls of five screens through their dialogs. at() cuts a time to local midnight, start() and
 * end() give the expected bounds of each option, and days() turns a range into day strings. Ranges
 * are therefore compared by day and not by time of day. The dialog helpers always act on the
 * latest shown dialog, and idle() lets each reload finish before the checks.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import app.budget.TransactionsFragment;
import app.data.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The period options 0 daily ... 6 yearly, 7 custom, their next and previous steps, and the period
 * controls of the screens whose listeners differ from the Dashboard's and the Labels tab's.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A fixed locale keeps the formatted digits and the pattern independent of the device.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Compares by day only, so an end at 23:59:59.999 and one at midnight read the same.
     */
    private String days(long[] range) {
        return day.format(range[0]) + "/" + day.format(range[1]);
    }

    /**
     * Midnight at the start of the local day that holds millis.
     */
    private static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** First day of the option's period that holds today. */
    private static Calendar start(int option) {
        Calendar c = at(System.currentTimeMillis());
        // February's halves split after day 14, longer months after day 15, e.g. 31 days give 1–15
        // and 16–31, 28 days give 1–14 and 15–28.
        int half = c.getActualMaximum(Calendar.DATE) <= 29 ? 14 : 15;
        switch (option) {
            // Weeks start on Monday: Sunday (1) steps back (1+5)%7 = 6 days, Monday (2) steps back
            // 0.
            case 1: c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7)); break;
            case 2: c.set(Calendar.DATE, c.get(Calendar.DATE) <= half ? 1 : half + 1); break;
            case 3: c.set(Calendar.DATE, 1); break;
            // Quarter start from the month index, e.g. May (4) gives 4/3*3 = 3, which is April 1.
            case 4: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3, 1); break;
            case 5: c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 6 * 6, 1); break;
            case 6: c.set(c.get(Calendar.YEAR), 0, 1); break;
        }
        return c;
    }

    /** Last day of the option's period that starts on start. */
    private static Calendar end(int option, Calendar start) {
        // Clones so the caller's start stays unchanged.
        Calendar c = (Calendar) start.clone();
        // Months in each option's period, indexed by option; 0 (daily) keeps start as its own end.
        int months = new int[]{0, 0, 0, 1, 3, 6, 12}[option];
        if (option == 1) {
            c.add(Calendar.DATE, 6);
        } else if (option == 2) {
            int half = c.getActualMaximum(Calendar.DATE) <= 29 ? 14 : 15;
            // A half that starts on day 1 ends at the split day, the other half ends on the
            // month's last day.
            c.set(Calendar.DATE, c.get(Calendar.DATE) == 1 ? half : c.getActualMaximum(Calendar.DATE));
        } else if (months > 0) {
            // Adding the months and then stepping back one day gives the last day, e.g. April 1 +
            // 3 months = July 1, which becomes June 30.
            c.add(Calendar.MONTH, months);
            c.add(Calendar.DATE, -1);
        }
        return c;
    }

    private String expected(int option, Calendar start) {
        return day.format(start.getTime()) + "/" + day.format(end(option, start).getTime());
    }

    @Test
    public void eachOptionCoversItsPeriodAroundToday() {
        // Options 0 to 6 only; custom (7) reads stored dates and is checked on its own.
        for (int option = 0; option <= 6; option++) {
            assertEquals("option " + option, expected(option, start(option)),
                    days(AppUtils.getPeriodRange(context, option)));
        }
    }

    @Test
    public void nextAndPreviousStepToTheAdjacentPeriodsAndBack() {
        for (int option = 0; option <= 6; option++) {
            long[] range = AppUtils.getPeriodRange(context, option);
            long[] next = range.clone();
            AppUtils.shiftRangeForward(option, next);
            // The next period must start the day after the current one ends, exactly at midnight.
            Calendar nextStart = at(range[1]);
            nextStart.add(Calendar.DATE, 1);
            assertEquals("next " + option, expected(option, nextStart), days(next));
            assertEquals("next " + option, nextStart.getTimeInMillis(), next[0]);

            long[] previous = range.clone();
            AppUtils.shiftRangeBackward(option, previous);
            // The previous period must end the day before the current one starts and be a full
            // period of the same option.
            Calendar previousEnd = at(range[0]);
            previousEnd.add(Calendar.DATE, -1);
            assertEquals("previous " + option, day.format(previousEnd.getTime()), day.format(previous[1]));
            assertEquals("previous " + option, expected(option, at(previous[0])), days(previous));

            // Stepping forward from the previous period must give back the original range exactly.
            AppUtils.shiftRangeForward(option, previous);
            assertEquals("back " + option, days(range), days(previous));
        }
    }

    @Test
    public void halfMonthsSplitEveryMonthWithoutGapOrOverlap() {
        long[] range = {at(System.currentTimeMillis()).getTimeInMillis(), 0};
        Calendar first = at(range[0]);
        // Starts from the first half of this month.
        first.set(Calendar.DATE, 1);
        range[0] = first.getTimeInMillis();
        range[1] = end(2, first).getTimeInMillis() + 86399999L;   // the first half ends at 23:59:59.999
        // Two steps per month: first to the second half, then to the first half of the next month.
        for (int month = 0; month < 12; month++) {
            Calendar start = at(range[0]);
            assertEquals(1, start.get(Calendar.DATE));
            AppUtils.shiftRangeForward(2, range);
            Calendar second = at(range[0]);
            assertEquals(second.getTimeInMillis(), range[0]);
            // The second half starts on day 15 in February and on day 16 in other months.
            assertEquals(start.getActualMaximum(Calendar.DATE) <= 29 ? 15 : 16, second.get(Calendar.DATE));
            assertEquals(start.getActualMaximum(Calendar.DATE), at(range[1]).get(Calendar.DATE));
            AppUtils.shiftRangeForward(2, range);
        }
    }

    @Test
    public void customOptionReadsTheStoredDatesAndDefaultsToThisMonth() {
        // With no stored dates, custom falls back to the current month.
        assertArrayEquals(AppUtils.getCurrentMonthRange(), AppUtils.getPeriodRange(context, 7));
        // The preferences file and keys that the custom option reads its dates from.
        context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit()
                .putLong("pref_selected_date_from", 1000L).putLong("pref_selected_date_to", 5000L).commit();
        assertArrayEquals(new long[]{1000L, 5000L}, AppUtils.getPeriodRange(context, 7));
    }

    @Before
    public void setUp() {
        AppUtils.dateRange = null;
        // Same setup as the other tests: a clean shared period, and AsyncTask work that runs at
        // once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest dialog may be a framework or an AppCompat AlertDialog, and each type has its own
     * getListView.
     */
    private static void pickItem(int pos) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        list.performItemClick(null, pos, pos);
        idle();
    }

    /**
     * Sets the latest date picker to millis's day and confirms it, then lets the reload run.
     */
    private static void pickDate(long millis) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = at(millis);
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Midnight of the day n days before today.
     */
    private static long daysAgo(int n) {
        Calendar c = at(System.currentTimeMillis());
        c.add(Calendar.DATE, -n);
        return c.getTimeInMillis();
    }

    /** Custom dates, then daily with a picked day, then next, through the screen's own controls. */
    private void periodControls(View root, java.util.function.Supplier<long[]> range) {
        root.findViewById(R.id.imageViewOptions).performClick();
        pickItem(7);
        // Kept because the date pickers opened next replace it as the latest dialog.
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.editTextFrom).performClick();
        pickDate(daysAgo(9));
        dates.findViewById(R.id.editTextTo).performClick();
        pickDate(daysAgo(4));
        dates.findViewById(R.id.textViewOK).performClick();
        idle();
        assertEquals(days(new long[]{daysAgo(9), daysAgo(4)}), days(range.get()));
        // The edit-dates icon shows only while the custom option is active.
        assertEquals(View.VISIBLE, root.findViewById(R.id.imageViewEditCustomDates).getVisibility());

        root.findViewById(R.id.imageViewOptions).performClick();
        pickItem(0);
        // Under the daily option the month text opens a picker for a single day.
        root.findViewById(R.id.textViewMonth).performClick();
        pickDate(daysAgo(6));
        assertEquals(days(new long[]{daysAgo(6), daysAgo(6)}), days(range.get()));
        // Next moves the single day forward by one, from 6 days ago to 5.
        root.findViewById(R.id.imageViewNext).performClick();
        idle();
        assertEquals(days(new long[]{daysAgo(5), daysAgo(5)}), days(range.get()));
    }

    @Test
    public void transactionsTabPeriodControls() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        periodControls(TransactionJobsTest.page(main, TransactionsFragment.class).getView(), () -> AppUtils.dateRange);
    }

    @Test
    public void searchScreenPeriodControls() {
        // An account row is inserted before the search screen is built.
        new app.data.ExpenseDatabase(context).insertAccount(0, 0, 0, "Wallet");
        TransactionsSearchActivity screen = Robolectric.buildActivity(TransactionsSearchActivity.class).setup().get();
        periodControls(screen.getWindow().getDecorView(), () -> AppUtils.dateRange);
    }

    @Test
    public void accountTransactionsPeriodControls() {
        Intent intent = new Intent(context, AccountsTransactionListActivity.class)
                .putExtra("ACCOUNT_COLUMN_ID", 1).putExtra("ACCOUNT_NAME", "Wallet");
        AccountsTransactionListActivity screen = Robolectric.buildActivity(AccountsTransactionListActivity.class, intent).setup().get();
        periodControls(screen.getWindow().getDecorView(), () -> AppUtils.dateRange);
    }

    @Test
    public void labelTransactionsPeriodControls() {
        Intent intent = new Intent(context, LabelsExpensesActivity.class).putExtra("LABEL_COLUMN_ID", 1)
                .putExtra("LABEL_NAME", "Trip").putExtra("SELECTED_DATE_OPTION", 3)
                .putExtra("SELECTED_DATES", AppUtils.getPeriodRange(context, 3));
        LabelsExpensesActivity screen = Robolectric.buildActivity(LabelsExpensesActivity.class, intent).setup().get();
        periodControls(screen.getWindow().getDecorView(), () -> screen.selectedDates);
    }

    @Test
    public void categoryTransactionsPeriodControls() {
        Intent intent = new Intent(context, BudgetSummaryCategoryExpensesActivity.class).putExtra("CATEGORY_ID", 1)
                .putExtra("CATEGORY_NAME", "Food").putExtra("SELECTED_DATE_OPTION", 3)
                .putExtra("SELECTED_DATES", AppUtils.getPeriodRange(context, 3));
        BudgetSummaryCategoryExpensesActivity screen =
                Robolectric.buildActivity(BudgetSummaryCategoryExpensesActivity.class, intent).setup().get();
        periodControls(screen.getWindow().getDecorView(), () -> screen.selectedDates);
    }
}
