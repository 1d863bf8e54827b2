/*
 * Provides the shared Robolectric helpers for the tab tests and checks the dashboard. The helpers
 * compute day starts at local midnight, drain the main looper, pick an item in the latest list
 * dialog, set and confirm the latest date picker, find a fragment of a given type, and start the
 * main activity. The tests seed transactions before the start, then read chart entries, the shared
 * AppUtils.dateRange and the stored date option after clicks on the arrows, the options dialog and
 * the custom-dates dialog.
 */
package app.budget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;

import java.util.Calendar;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    static long today() {
        return daysAgo(0);
    }

    /**
     * Subtracting n from the day of the month relies on Calendar's leniency to cross month and
     * year boundaries. For example, day 2 minus 3 gives day -1, which becomes the second-to-last
     * day of the previous month. A negative n gives a future day.
     */
    static long daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) - n, 0, 0, 0);
        // The six-field set leaves the milliseconds from getInstance untouched, so they are
        // cleared here. Otherwise two calls for the same day would almost never return equal
        // values.
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static void idle() {
        // Runs everything queued on the paused main looper, including what background tasks post
        // back.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item pos of the latest list dialog (an androidx AlertDialog). */
    static void pickItem(int pos) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Calls the dialog's item listener with a freshly built row, using pos as both the
        // position and the id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle();
    }

    /** Sets the latest date picker to the day of millis and presses OK. */
    static void pickDate(long millis) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar and DatePickerDialog both count months from zero, so the month passes straight
        // through.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        // The positive button fires the picker's date-set listener with the updated date; idle
        // then lets any reload finish.
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Searches only the activity's top-level fragments and returns the first match; child
     * fragments are not searched.
     */
    static <T extends Fragment> T fragment(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    static MainActivity startMain() {
        // setup() takes the activity through create, start, post-create, resume and visible; idle
        // then delivers the first load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    @Before
    public void setUp() {
        AppUtils.dateRange = null;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void chartsShowThePeriodsExpenseAndIncome() {
        ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
        String day = String.valueOf(today());
        db.insertTransaction(0, 0, 1, 1, 1, -1, "12.5", "", day, "", "1");
        db.insertTransaction(1, 0, 2, 1, 1, -1, "40", "", day, "", "2");
        // The activity is started after seeding, so the dashboard's first load sees both rows.
        DashboardFragment dashboard = fragment(startMain(), DashboardFragment.class);

        assertEquals(View.VISIBLE, dashboard.scrollView.getVisibility());
        // Chart entries follow the order of dateMillis, so today's position there is today's entry
        // index.
        int index = dashboard.dateMillis.indexOf(today());
        Entry expense = (Entry) ((DataSet) dashboard.expenseChart.getData().mDataSets.get(0)).mEntries.get(index);
        Entry income = (Entry) ((DataSet) dashboard.incomeChart.getData().mDataSets.get(0)).mEntries.get(index);
        assertEquals(12.5f, expense.getY(), 0);
        assertEquals(40f, income.getY(), 0);
        // There is a single pie entry, even though the expense and the income sit in different
        // categories.
        assertEquals(1, ((DataSet) dashboard.pieChart.getData().mDataSets.get(0)).mEntries.size());
        // Both transactions use label 1, so there is one line-chart row.
        assertEquals(1, dashboard.layLineCharts.getChildCount());
    }

    @Test
    public void chartsCountATransactionAtAnyTimeOfItsDay() {
        // The start of the monthly period (option 3) plus 12 hours. The transaction therefore
        // falls on the period's first day, but not at its midnight start.
        long noon = AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 3)[0] + 12 * 3600 * 1000L;
        new ExpenseDatabase(RuntimeEnvironment.getApplication())
                .insertTransaction(0, 0, 1, 1, 1, -1, "9", "", String.valueOf(noon), "", "1");
        DashboardFragment dashboard = fragment(startMain(), DashboardFragment.class);

        assertEquals(View.VISIBLE, dashboard.scrollView.getVisibility());
        // Entry 0 is the period's first day; the noon transaction must be counted there as well as
        // in the label's line chart.
        Entry bar = (Entry) ((DataSet) dashboard.expenseChart.getData().mDataSets.get(0)).mEntries.get(0);
        assertEquals(9f, bar.getY(), 0);
        LineChart line = dashboard.layLineCharts.getChildAt(0).findViewById(R.id.lineChartLabel);
        assertEquals(9f, ((Entry) ((DataSet) line.getData().mDataSets.get(0)).mEntries.get(0)).getY(), 0);
    }

    @Test
    public void optionsDialogSetsThePeriodAndArrowsStepIt() {
        // a fresh start steps by the saved option, monthly (3) by default
        DashboardFragment dashboard = fragment(startMain(), DashboardFragment.class);
        long[] month = AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 3);
        // Starting the dashboard fills the static range from the saved option.
        assertArrayEquals(month, AppUtils.dateRange);
        dashboard.nextButton.performClick();
        idle();
        long[] next = month.clone();
        // Shifts the clone in place, giving the expected next range without touching
        // AppUtils.dateRange.
        AppUtils.shiftRangeForward(3, next);
        assertArrayEquals(next, AppUtils.dateRange);
        // The dates text joins the range's two ends, each formatted with DATE_FORMAT and separated
        // by " - ".
        assertEquals(AppConstants.DATE_FORMAT.format(next[0]) + " - " + AppConstants.DATE_FORMAT.format(next[1]),
                dashboard.datesText.getText().toString());
        dashboard.previousButton.performClick();
        idle();
        assertArrayEquals(month, AppUtils.dateRange);
        dashboard.getView().findViewById(R.id.imageViewOptions).performClick();
        // Choosing the option already in use stores it again and leaves the range as it was.
        pickItem(3);   // monthly
        assertEquals(3, AppUtils.getIntPref(-1, RuntimeEnvironment.getApplication(), "pref_selected_date_option"));
        assertArrayEquals(month, AppUtils.dateRange);

        dashboard.getView().findViewById(R.id.imageViewOptions).performClick();
        pickItem(0);   // daily: a tap on the date picks the single day
        dashboard.datesText.performClick();
        pickDate(daysAgo(3));
        // A daily pick sets both ends of the range to the chosen day's midnight.
        assertArrayEquals(new long[]{daysAgo(3), daysAgo(3)}, AppUtils.dateRange);
    }

    @Test
    public void customDatesAreStoredAndAStartAfterTheEndIsRefused() {
        DashboardFragment dashboard = fragment(startMain(), DashboardFragment.class);
        long from = daysAgo(10), to = daysAgo(2);
        dashboard.getView().findViewById(R.id.imageViewOptions).performClick();
        // Item 7 is the custom option, which opens the dialog with from and to fields.
        pickItem(7);
        Dialog dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.editTextFrom).performClick();
        pickDate(from);
        dates.findViewById(R.id.editTextTo).performClick();
        pickDate(to);
        dates.findViewById(R.id.textViewOK).performClick();
        idle();
        long[] range = AppUtils.dateRange.clone();
        assertArrayEquals(new long[]{from, to}, range);
        assertEquals(7, AppUtils.getIntPref(-1, RuntimeEnvironment.getApplication(), "pref_selected_date_option"));
        // getPeriodRange returns the saved custom range for option 7, which is how the range
        // survives a restart.
        assertArrayEquals(range, AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 7));
        assertEquals(View.VISIBLE, dashboard.editDatesButton.getVisibility());
        // A custom range has no next period, so the arrows are hidden and the edit button is shown
        // instead.
        assertEquals(View.GONE, dashboard.nextButton.getVisibility());

        dashboard.editDatesButton.performClick();
        dates = ShadowDialog.getLatestDialog();
        dates.findViewById(R.id.editTextFrom).performClick();
        // A start three days ahead falls after the end two days ago, so OK must keep the old range
        // and show an alert.
        pickDate(daysAgo(-3));
        dates.findViewById(R.id.textViewOK).performClick();
        idle();
        assertArrayEquals(range, AppUtils.dateRange);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // after a restart the saved custom option shows the edit button, not the arrows
        AppUtils.dateRange = null;
        // With the static range cleared, the new activity has to rebuild it from the saved option.
        dashboard = fragment(startMain(), DashboardFragment.class);
        assertArrayEquals(range, AppUtils.dateRange);
        assertEquals(View.VISIBLE, dashboard.editDatesButton.getVisibility());
        assertEquals(View.GONE, dashboard.nextButton.getVisibility());
    }
}
