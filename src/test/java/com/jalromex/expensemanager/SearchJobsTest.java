/*
 * Robolectric tests for the search and filter boxes. setUp uses TransactionJobsTest's shared
 * helpers to reset static state and seed the accounts, categories and labels. It then adds five
 * expense rows: one in a third account and one with a date shifted by -40 days. Each test builds a
 * screen and types through type(), which sets the search field and then drains the main looper so
 * the filter runs. Results are compared through descriptions(), which turns either row type into
 * one sorted string, so the order a screen lists rows in never matters.
 */
package com.jalromex.expensemanager;

import static com.jalromex.expensemanager.TransactionJobsTest.accountScreen;
import static com.jalromex.expensemanager.TransactionJobsTest.db;
import static com.jalromex.expensemanager.TransactionJobsTest.idle;
import static com.jalromex.expensemanager.TransactionJobsTest.page;
import static com.jalromex.expensemanager.TransactionJobsTest.seed;
import static com.jalromex.expensemanager.TransactionJobsTest.today;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.budget.TransactionsFragment;
import com.jalromex.expensemanager.datalist.TransactionDataList;
import com.jalromex.expensemanager.datalist.AccountTransactionDataList;
import com.jalromex.expensemanager.settings.CurrencyChangeActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    @Before
    public void setUp() {
        // Must run before any screen or database call: background tasks then run inline, and the
        // static AppUtils.dateRange left by another test is cleared.
        TransactionJobsTest.prepare();
        seed();
        // Becomes account 3 after seed's Wallet (1) and Bank (2), with a first argument that
        // differs from theirs; only "Hidden fuel" points at it, and j1 expects that row to stay
        // out of the search list.
        db().insertAccount(1, 0, 0, "Hidden");
        // Both date arguments get today's value at day precision, so these rows fall inside the
        // current period.
        String t = String.valueOf(today());
        // Arguments as the other tests bear out: type, payment type, category, account, label,
        // linked row (-1 for none), amount, description, date, image, date; Diesel is category 1
        // (Fuel), label 1, account 1.
        db().insertTransaction(0, 0, 1, 1, 1, -1, "5", "Diesel", t, "", t);
        // Lunch is type 1 in account 2 with label 2 (Trip), so only the label filter can reach it.
        db().insertTransaction(1, 0, 2, 2, 2, -1, "7", "Lunch", t, "", t);
        // Pizza is in category 2 (Food), so its description is the only text that can match "zz"
        // or "piz".
        db().insertTransaction(0, 0, 2, 1, 1, -1, "9", "Pizza", t, "", t);
        db().insertTransaction(0, 0, 1, 3, 1, -1, "11", "Hidden fuel", t, "", t);
        // Same shape as Diesel but dated away from today; j1's first assertion expects it absent.
        String old = String.valueOf(RecurrentJobsTest.plusDays(today(), -40));
        db().insertTransaction(0, 0, 1, 1, 1, -1, "13", "Old fuel", old, "", old);
    }

    /**
     * Accepts rows of either data-list type; any other element fails the cast. Duplicates are
     * kept, and sorting makes "[Diesel, Lunch, Pizza]" comparable whatever order the screen uses.
     */
    static String descriptions(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object t : list) names.add(t instanceof TransactionDataList ? ((TransactionDataList) t).getDescription() : ((AccountTransactionDataList) t).getDescription());
        java.util.Collections.sort(names);
        return names.toString();
    }

    /**
     * Every filtering screen here shares the editTextSearch id; the idle lets posted filter work
     * finish before the caller asserts.
     */
    static void type(android.app.Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.editTextSearch)).setText(text);
        idle();
    }

    @Test
    public void j1SearchesTheVisibleAccountsFromTheTransactionsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The search icon starts TransactionsSearchActivity for a result, and Robolectric only
        // records it, so the captured intent is built by hand on the next line.
        page(main, TransactionsFragment.class).getView().findViewById(R.id.imageViewSearch).performClick();
        TransactionsSearchActivity search = Robolectric.buildActivity(TransactionsSearchActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("[Diesel, Lunch, Pizza]", descriptions(search.visibleTransactions));
        // Matching ignores case: "FUEL" reaches Diesel through category Fuel, while Hidden fuel
        // and Old fuel stay out even though their descriptions contain it.
        type(search, "FUEL");      // category
        assertEquals("[Diesel]", descriptions(search.visibleTransactions));
        type(search, "trip");      // label
        assertEquals("[Lunch]", descriptions(search.visibleTransactions));
        type(search, "zz");        // description
        assertEquals("[Pizza]", descriptions(search.visibleTransactions));
        // The adapter count follows the filtered list, not the full one.
        assertEquals(1, search.adapter.getCount());
        // An empty query restores all three visible rows.
        type(search, "");
        assertEquals(3, search.adapter.getCount());
    }

    @Test
    public void j2ListsFilterOnTypedText() {
        // Wallet's statement holds Diesel, Pizza and Old fuel; the idle lets the list load before
        // filtering.
        AccountsTransactionListActivity statement = Robolectric.buildActivity(AccountsTransactionListActivity.class, accountScreen(1)).setup().get();
        idle();
        type(statement, "piz");
        assertEquals("[Pizza]", descriptions(statement.filteredTransactions));
        // The total is summed over the filtered rows only: Pizza's 9, not 5 + 9 + 13.
        assertEquals(9, statement.expenseTotal, 0);

        CategoryManageActivity manage = Robolectric.buildActivity(CategoryManageActivity.class).setup().get();
        // "FO" matches Food but not Fuel, which has no "fo" in it.
        type(manage, "FO");
        assertEquals(1, manage.filteredCategories.size());
        assertEquals("Food", manage.filteredCategories.get(0).getName());

        CategorySelectActivity select = Robolectric.buildActivity(CategorySelectActivity.class).setup().get();
        type(select, "uel");
        assertEquals(1, select.filteredCategories.size());
        assertEquals("Fuel", select.filteredCategories.get(0).getName());

        // The label list loads through the looper, so it is drained before typing; "tr" matches
        // Trip and not "No Label".
        LabelsActivity labels = Robolectric.buildActivity(LabelsActivity.class).setup().get();
        idle();
        type(labels, "tr");
        assertEquals(1, labels.filteredLabels.size());
        assertEquals("Trip", labels.filteredLabels.get(0).getLabelName());

        CurrencyChangeActivity currency = Robolectric.buildActivity(CurrencyChangeActivity.class).setup().get();
        idle();
        // The currency screen filters through a SearchView in its action bar menu rather than
        // editTextSearch, so type() can't be used.
        androidx.appcompat.widget.Toolbar bar = currency.findViewById(androidx.appcompat.R.id.action_bar);
        SearchView searchView = (SearchView) bar.getMenu().findItem(R.id.actionSearch).getActionView();
        int all = currency.currencies.size();
        searchView.setQuery("euro", false);
        // The filter must shrink the list without emptying it.
        assertEquals(true, currency.currencies.size() > 0 && currency.currencies.size() < all);
        for (Object c : currency.currencies) {
            com.jalromex.expensemanager.datalist.CurrencyDataList d = (com.jalromex.expensemanager.datalist.CurrencyDataList) c;
            // Each row that remains must hold "EURO" in its name, symbol or country, ignoring
            // case.
            assertEquals(true, (d.getName() + " " + d.getSymbol() + " " + d.getCountryName()).toUpperCase().contains("EURO"));
        }
    }
}
