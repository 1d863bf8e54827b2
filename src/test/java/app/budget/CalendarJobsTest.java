/*
 * Checks the calendar tab under Robolectric: each day's income and expense in the month grid,
 * stepping by month, and the day breakdown that a grid tap shows in three child fragments for
 * transactions, categories and labels. setUp clears the shared date range, runs background tasks
 * inline, seeds the Food category, the Trip label and one 15 expense and one 60 income for today,
 * then starts the main activity. The helper finds today's grid cell by comparing dates, and the
 * tests pull the breakdown fragments out of the tab's child fragment manager.
 */
package app.budget;

import static app.budget.DashboardJobsTest.fragment;
import static app.budget.DashboardJobsTest.idle;
import static app.budget.DashboardJobsTest.startMain;
import static app.budget.DashboardJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.LabelsExpensesActivity;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.CalendarDataList;

import app.budget.summary.CalendarLabelsFragment;
import app.budget.summary.CalendarTransactionsFragment;
import app.data.AppUtils;
import app.data.ExpenseDatabase;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    private MainActivity main;
    private CalendarFragment tab;

    @Before
    public void setUp() {
        AppUtils.dateRange = null;
        // Loads run inline at once, so the grid is filled by the time startMain returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
        db.insertCategory(200, "Food", "icn_category_food");
        db.insertLabel("Trip");
        String day = String.valueOf(today());
        // Both go to category 1 (Food) and label 1 (Trip); the 15 is the expense (type 0) and the
        // 60 the income (type 1).
        db.insertTransaction(0, 0, 1, 1, 1, -1, "15", "", day, "", "1");
        db.insertTransaction(1, 0, 1, 1, 1, -1, "60", "", day, "", "2");
        main = startMain();
        tab = fragment(main, CalendarFragment.class);
    }

    /**
     * today() is local midnight, so a cell matches only if the grid stores its dates at midnight
     * too. Blank leading cells have null dates and never match. The helper throws rather than
     * returning -1, so a missing cell fails with a clear message.
     */
    private int todayCell() {
        for (int i = 0; i < tab.calendarDays.size(); i++) {
            if (new Date(today()).equals(tab.calendarDays.get(i).getDate())) {
                return i;
            }
        }
        throw new AssertionError("no cell for today");
    }

    @Test
    public void monthGridShowsEachDaysIncomeAndExpenseAndStepsByMonth() {
        CalendarDataList cell = tab.calendarDays.get(todayCell());
        // Today's cell splits the two transactions by type: 60 income and 15 expense.
        assertEquals(60, cell.getAmountIncome(), 0);
        assertEquals(15, cell.getAmountExpense(), 0);
        String month = tab.monthText.getText().toString();
        tab.getView().findViewById(R.id.imageViewNext).performClick();
        idle();
        assertNotEquals(month, tab.monthText.getText().toString());
        // Nothing is seeded in the next month, so every cell's expense is 0, blank cells included.
        for (CalendarDataList other : tab.calendarDays) {
            assertEquals(0, other.getAmountExpense(), 0);
        }
        tab.getView().findViewById(R.id.imageViewPrevious).performClick();
        idle();
        assertEquals(month, tab.monthText.getText().toString());
    }

    @Test
    public void pickedDayIsBrokenDownByTransactionCategoryAndLabel() {
        int cell = todayCell();
        // Tapping today's cell loads that day's breakdown into the tab's child fragments.
        tab.gridView.performItemClick(null, cell, cell);
        idle();
        CalendarTransactionsFragment transactions = null;
        app.budget.summary.CalendarCategoriesFragment categories = null;
        CalendarLabelsFragment labels = null;
        // Any of the three fragments not attached after the tap stays null, and the asserts below
        // then fail with a NullPointerException.
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CalendarTransactionsFragment) transactions = (CalendarTransactionsFragment) f;
            if (f instanceof app.budget.summary.CalendarCategoriesFragment) categories = (app.budget.summary.CalendarCategoriesFragment) f;
            if (f instanceof CalendarLabelsFragment) labels = (CalendarLabelsFragment) f;
        }
        assertEquals(2, transactions.transactions.size());
        // Only Food and Trip are used, yet each list has two rows: one for the expense and one for
        // the income.
        assertEquals(2, categories.summaries.size());
        assertEquals(2, labels.summaries.size());
        assertEquals(15, labels.totalExpense, 0);
        assertEquals(60, labels.totalIncome, 0);

        // The click goes to the wrapped ListView inside the sticky-header view. The category row
        // opens the expenses screen with today as the first selected date.
        categories.listView.getWrappedList().performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(BudgetSummaryCategoryExpensesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(today(), intent.getLongArrayExtra("SELECTED_DATES")[0]);
        // The label row opens the label expenses screen for Trip, passed by name.
        labels.listView.getWrappedList().performItemClick(null, 0, 0);
        intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LabelsExpensesActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Trip", intent.getStringExtra("LABEL_NAME"));
    }

    @Test
    public void pickedDayKeepsARowForEachLabel() {
        ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
        // Inserting the labels straight into the table fixes their ids at 250 and 500 instead of
        // letting them be assigned.
        for (int id : new int[]{250, 500}) {
            ContentValues label = new ContentValues();
            label.put("Label_Column_Id", id);
            label.put("Label_Name", "Label " + id);
            db.getWritableDatabase().insert("Label_Table", null, label);
        }
        // 10.25 + 250 / 1000 and 10 + 500 / 1000 are the same number
        String day = String.valueOf(today());
        // Both are expenses today in category 1; they differ only in amount and label.
        db.insertTransaction(0, 0, 1, 1, 250, -1, "10.25", "", day, "", "3");
        db.insertTransaction(0, 0, 1, 1, 500, -1, "10", "", day, "", "4");
        // Stepping to the next month and back reloads the grid, which picks up the two new
        // transactions without restarting the activity.
        tab.getView().findViewById(R.id.imageViewNext).performClick();
        tab.getView().findViewById(R.id.imageViewPrevious).performClick();
        idle();
        int cell = todayCell();
        tab.gridView.performItemClick(null, cell, cell);
        idle();
        CalendarLabelsFragment labels = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof CalendarLabelsFragment) labels = (CalendarLabelsFragment) f;
        }
        // Four rows: Trip's expense and income rows, plus one expense row each for labels 250 and
        // 500.
        assertEquals(4, labels.summaries.size());
    }
}
