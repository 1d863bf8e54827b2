/*
 * Robolectric tests for the label list screen, the main screen's Labels tab and the per-label
 * transactions screen, all run against a real ExpenseDatabase. Each test seeds labels or
 * transactions first, then builds the activity so its first load sees them. It then clicks views
 * and checks filteredLabels, row counts from raw SQL, or the screen's totals. setUp clears the
 * shared AppUtils.dateRange so one test's period can't leak into the next. It also makes AsyncTask
 * background work run at once, so idle() is what delivers each job's result on the main looper.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import app.budget.LabelListFragment;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LabelJobsTest {

    /**
     * Each test gets its own instance of these fields, and the database helper opens the
     * application's database, which the tests seed directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExpenseDatabase db = new ExpenseDatabase(context);

    @Before
    public void setUp() {
        AppUtils.dateRange = null;
        // With this executor doInBackground runs during execute(). The result still waits on the
        // paused main looper until idle() runs it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Midnight at the start of today in local time, e.g. any time today becomes 00:00:00.000.
     * Tests use it as a transaction date that falls inside daily and monthly periods.
     */
    static long today() {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private LabelsActivity labels() {
        // The no-label entry is inserted first but never appears in filteredLabels, so the shown
        // rows are Business at position 0 and Party at position 1.
        db.insertLabel(context.getString(R.string.strNoLabel));
        db.insertLabel("Business");
        db.insertLabel("Party");
        // setup() drives the activity through create, start and resume, so its list and search
        // field are live on return.
        return Robolectric.buildActivity(LabelsActivity.class).setup().get();
    }

    private static View row(LabelsActivity activity, int pos) {
        ListView list = activity.findViewById(R.id.listView1);
        // Asking the adapter for a fresh row with no convertView gives a view wired to the
        // adapter's click listeners without laying out the ListView.
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Joins label names with a trailing ';', e.g. Business and Party give "Business;Party;", so
     * the order of the list is checked too.
     */
    private static String names(java.util.List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object o : list) {
            sb.append(((com.jalromex.expensemanager.datalist.LabelDataList) o).getLabelName()).append(';');
        }
        return sb.toString();
    }

    /**
     * Counts the matching rows and closes the cursor.
     */
    private int count(String sql, String... args) {
        Cursor c = db.getReadableDatabase().rawQuery(sql, args);
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void searchFiltersLabelsAndOffersToCreateAnUnknownOne() {
        LabelsActivity activity = labels();
        assertEquals("Business;Party;", names(activity.filteredLabels));
        // Lower-case "party" still matches Party, so the filter ignores case.
        activity.searchEditText.setText("party");
        assertEquals("Party;", names(activity.filteredLabels));
        // The create row stays hidden while the typed name matches a label and appears only for an
        // unknown name.
        assertEquals(View.GONE, activity.findViewById(R.id.layCreateLabel).getVisibility());
        activity.searchEditText.setText("Travel");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layCreateLabel).getVisibility());

        activity.findViewById(R.id.layCreateLabel).performClick();
        // Clicking the create row stores the typed text as a new label; the list then shows all
        // three labels, so the search no longer narrows it.
        assertEquals(1, count("select * from Label_Table where Label_Name = 'Travel'"));
        assertEquals("Business;Party;Travel;", names(activity.filteredLabels));
    }

    @Test
    public void renameUpdatesTheRowAndRefusesADuplicateName() {
        LabelsActivity activity = labels();
        row(activity, 1).findViewById(R.id.imageViewEditLabel).performClick();   // Party
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextName)).setText("business");
        // "business" differs from Business only in case, so the rename is refused: the dialog
        // stays open and Party is unchanged.
        dialog.findViewById(R.id.textViewUpdate).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(1, count("select * from Label_Table where Label_Name = 'Party'"));

        ((EditText) dialog.findViewById(R.id.editTextName)).setText("Fiesta");
        dialog.findViewById(R.id.textViewUpdate).performClick();
        assertEquals(1, count("select * from Label_Table where Label_Name = 'Fiesta'"));
        // Searching the new name shows the list was reloaded after the rename.
        activity.searchEditText.setText("fie");
        assertEquals("Fiesta;", names(activity.filteredLabels));
    }

    @Test
    public void deletedLabelsTransactionsMoveToNoLabel() {
        LabelsActivity activity = labels();
        int business = db.getLabelIdByName("Business");
        // A transaction filed under Business, so the delete must move it rather than leave it
        // pointing at a missing label.
        db.insertTransaction(0, 0, 1, 1, business, -1, "5", "", "1000", "", "1");
        row(activity, 0).findViewById(R.id.imageViewDeleteLabel).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, count("select * from Label_Table where Label_Name = 'Business'"));
        // The transaction now carries the no-label id the activity holds.
        assertEquals(1, count("select * from Transaction_Table where Label_Column_Id = ?", String.valueOf(activity.noLabelId)));
        activity.searchEditText.setText("");
        assertEquals("Party;", names(activity.filteredLabels));
    }

    @Test
    public void labelsTabTotalsThePeriodAndOpensOneLabelsTransactions() {
        // Trip gets an expense of 30 (type 0) and an income of 8 (type 1), both dated today.
        db.insertLabel("Trip");
        int trip = db.getLabelIdByName("Trip");
        db.insertTransaction(0, 0, 1, 1, trip, -1, "30", "", String.valueOf(today()), "", "1");
        db.insertTransaction(1, 0, 1, 1, trip, -1, "8", "", String.valueOf(today()), "", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        LabelListFragment tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LabelListFragment) tab = (LabelListFragment) f;
        }
        assertEquals(2, tab.labels.size());
        assertEquals(8, tab.totalIncome, 0);
        assertEquals(30, tab.totalExpense, 0);

        // Clicking item 1 of the wrapped list opens the transactions screen for Trip.
        tab.listView.getWrappedList().performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(trip, intent.getIntExtra("LABEL_COLUMN_ID", -1));
        // The tab passes the shared period unchanged, so the opened screen shows the same dates.
        assertArrayEquals(AppUtils.dateRange, intent.getLongArrayExtra("SELECTED_DATES"));
        LabelsExpensesActivity expenses = Robolectric.buildActivity(LabelsExpensesActivity.class, intent).setup().get();
        idle();
        assertEquals(2, expenses.transactions.size());
        assertEquals(30, expenses.expenseTotal, 0);
        assertEquals(8, expenses.incomeTotal, 0);

        // a second step before the first load's background step ran counts the month once
        List<Runnable> queue = new ArrayList<>();
        // Queues the background steps instead of running them, so the next and previous clicks
        // both start before either finishes.
        ShadowPausedAsyncTask.overrideExecutor(queue::add);
        expenses.findViewById(R.id.imageViewNext).performClick();
        expenses.findViewById(R.id.imageViewPrevious).performClick();
        queue.forEach(Runnable::run);
        idle();
        // The month still totals 30, not 60: overlapping loads don't add their sums together.
        assertEquals(30, expenses.expenseTotal, 0);
    }

    @Test
    public void labelsTabPeriodControlsChangeTheTotals() {
        db.insertLabel("Trip");
        // One expense of 30 today, so only periods holding today show Trip.
        db.insertTransaction(0, 0, 1, 1, db.getLabelIdByName("Trip"), -1, "30", "", String.valueOf(today()), "", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        LabelListFragment tab = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LabelListFragment) tab = (LabelListFragment) f;
        }
        tab.getView().findViewById(R.id.imageViewOptions).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 0, 0);   // daily
        idle();
        // Daily sets both ends of the range to today's midnight.
        assertArrayEquals(new long[]{today(), today()}, AppUtils.dateRange);
        assertEquals(1, tab.labels.size());
        // The previous day holds no transaction, so the list empties and the empty layout shows.
        tab.previousButton.performClick();
        idle();
        assertEquals(0, tab.labels.size());
        assertEquals(View.VISIBLE, tab.emptyLayout.getVisibility());

        // The month text opens a date picker; choosing today brings Trip back.
        tab.monthText.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.getButton(android.app.DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, tab.labels.size());

        tab.getView().findViewById(R.id.imageViewOptions).performClick();
        options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(null, 7, 7);   // custom: OK keeps the shown range
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewOK).performClick();
        idle();
        // The custom option is kept as 7, and its edit-dates button becomes visible.
        assertEquals(7, tab.dateOption);
        assertEquals(View.VISIBLE, tab.editDatesButton.getVisibility());
    }
}
