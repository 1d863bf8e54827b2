/*
 * Drives the budget summary tab and the category expenses screen under Robolectric against a
 * seeded database. setUp clears the shared date range, makes background tasks run inline, seeds
 * two categories and three of today's transactions, then starts the main activity and finds the
 * tab. The tests check the spent, budget and remaining text for each category, stepping by month,
 * opening one category's transactions through repeated and overlapping date picks, and a budget
 * edit reaching both the category screen and the tab.
 */
package app.budget;

import static app.budget.DashboardJobsTest.fragment;
import static app.budget.DashboardJobsTest.idle;
import static app.budget.DashboardJobsTest.pickDate;
import static app.budget.DashboardJobsTest.pickItem;
import static app.budget.DashboardJobsTest.startMain;
import static app.budget.DashboardJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalromex.expensemanager.BudgetSummaryCategoryExpensesActivity;
import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;

import app.data.AppUtils;
import app.data.ExpenseDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class BudgetJobsTest {

    private MainActivity main;
    private BudgetSummaryFragment tab;

    @Before
    public void setUp() {
        // dateRange is static, so a range left over from an earlier test would otherwise carry
        // into this one.
        AppUtils.dateRange = null;
        // Each AsyncTask's background step now runs at once on the calling thread; idle() then
        // delivers what it posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
        db.insertCategory(200, "Food", "icn_category_food");
        db.insertCategory(100, "Fuel", "icn_category_fuel");
        String day = String.valueOf(today());
        // The first argument 0 makes an expense and 1 an income, and the third is the category id.
        // Food (id 1, budget 200) gets a 150 expense and a 20 income; Fuel (id 2, budget 100) gets
        // a 125 expense. The fifth argument 0 attaches no seeded label.
        db.insertTransaction(0, 0, 1, 1, 0, -1, "150", "", day, "", "1");
        db.insertTransaction(1, 0, 1, 1, 0, -1, "20", "", day, "", "2");
        db.insertTransaction(0, 0, 2, 1, 0, -1, "125", "", day, "", "3");
        main = startMain();
        tab = fragment(main, BudgetSummaryFragment.class);
    }

    /**
     * Builds the adapter's view for a position afresh, so the check does not depend on which rows
     * the list has laid out.
     */
    private String rowText(int pos, int id) {
        View row = tab.listView.getAdapter().getView(pos, null, tab.listView);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void budgetTabShowsSpentAndRemainingAndStepsByMonth() {
        String remaining = RuntimeEnvironment.getApplication().getString(R.string.strRemaining);
        String overspent = RuntimeEnvironment.getApplication().getString(R.string.strOverspent);
        assertEquals("Food", tab.categories.get(0).getCategoryName());
        assertEquals("$150", rowText(0, R.id.textViewEAmount));
        assertEquals(" /$200", rowText(0, R.id.textViewBAmount));
        // Food has spent 150 of its 200, which leaves 50, or 25% of the budget. Fuel has spent 125
        // of its 100, which is 25 over, also 25%.
        assertEquals("25% " + remaining + ": $50", rowText(0, R.id.textViewRemaining));
        assertEquals("25% " + overspent + ": $25", rowText(1, R.id.textViewRemaining));

        String month = tab.monthText.getText().toString();
        // Next moves to the following month, which has no transactions, so Food's total drops to
        // 0. Previous then returns to this month and restores the 150.
        tab.getView().findViewById(R.id.imageViewNext).performClick();
        idle();
        assertNotEquals(month, tab.monthText.getText().toString());
        assertEquals(0, tab.categories.get(0).getCategoryTotalExpense(), 0);
        tab.getView().findViewById(R.id.imageViewPrevious).performClick();
        idle();
        assertEquals(month, tab.monthText.getText().toString());
        assertEquals(150, tab.categories.get(0).getCategoryTotalExpense(), 0);
    }

    /**
     * Taps the first row (Food) and takes the intent the tab started for a result. Robolectric
     * only records started activities, so the screen is built by hand from that intent.
     */
    private BudgetSummaryCategoryExpensesActivity openFirstCategory() {
        tab.listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        BudgetSummaryCategoryExpensesActivity screen =
                Robolectric.buildActivity(BudgetSummaryCategoryExpensesActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    @Test
    public void categoryRowOpensItsTransactionsAndADayPickedTwiceIsCountedOnce() {
        BudgetSummaryCategoryExpensesActivity screen = openFirstCategory();
        // Food's two transactions are both from today: the 150 expense and the 20 income.
        assertEquals(2, screen.transactions.size());
        assertEquals(150, screen.totalExpense, 0);
        assertEquals(20, screen.totalIncome, 0);

        screen.findViewById(R.id.imageViewOptions).performClick();
        // Switches the screen's period option to daily, so a tap on the month text opens a date
        // picker for a single day.
        pickItem(0);   // daily
        screen.findViewById(R.id.textViewMonth).performClick();
        pickDate(today());
        // Picking the same day a second time must replace the range, not add the day's 150 to the
        // total again.
        screen.findViewById(R.id.textViewMonth).performClick();
        pickDate(today());
        assertEquals(150, screen.totalExpense, 0);
        assertEquals("$150", ((TextView) screen.findViewById(R.id.textViewExpense)).getText().toString());
        // The day before today has no transactions, so the list empties.
        screen.findViewById(R.id.imageViewPrevious).performClick();
        idle();
        assertEquals(0, screen.transactions.size());

        // a day stepped to and picked again before the first load's background step ran
        List<Runnable> queue = new ArrayList<>();
        // Background steps are now held in the queue instead of running, so the load started by
        // the next arrow is still pending when the date is picked.
        ShadowPausedAsyncTask.overrideExecutor(queue::add);
        screen.findViewById(R.id.imageViewNext).performClick();
        screen.findViewById(R.id.textViewMonth).performClick();
        pickDate(today());
        // Runs the queued loads in the order they were submitted. Both cover today, and the total
        // must come out at 150, not 300.
        queue.forEach(Runnable::run);
        idle();
        assertEquals(150, screen.totalExpense, 0);
    }

    @Test
    public void budgetEditedFromTheCategoryScreenIsStoredAndShown() {
        BudgetSummaryCategoryExpensesActivity screen = openFirstCategory();
        // Opens the category editor from the screen's menu; its intent is then built into an
        // editor activity the same way.
        shadowOf(screen).clickMenuItem(R.id.actionEditCategory);
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CategoryAddNewActivity editor = Robolectric.buildActivity(CategoryAddNewActivity.class, intent).setup().get();
        editor.budgetInput.setText("300");
        editor.findViewById(R.id.btnSave).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Delivers the editor's OK result to the category screen by hand, using the request intent
        // to match the pending request, since built activities do not pass results to each other.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(300, screen.category.getBudget(), 0);

        // Tells the main activity that the category screen returned OK, which should make the tab
        // reload and show the new 300 budget.
        shadowOf(main).receiveResult(new Intent(main, BudgetSummaryCategoryExpensesActivity.class), Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(300, tab.categories.get(0).getCategoryBudget(), 0);
    }
}
