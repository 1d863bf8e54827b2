/*
 * End-to-end tests of launching the app and of the main screen it opens. launch() resolves the
 * package's launcher intent, builds NavigationActivity from it, checks that it finishes and
 * returns the intent it started next, which leads to MainActivity or the passcode screen. tab()
 * idles the main looper so pending loads land, then collects the visible texts of one pager page.
 * Tests seed transactions before building MainActivity, or before delivering a child result, and
 * then check those texts on each of the five pages.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jalromex.expensemanager.settings.NavigationActivity;
import com.jalromex.expensemanager.settings.PasscodeLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.data.AppUtils;
import app.data.ExpenseDatabase;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * Opens the same database the app uses, so rows inserted here are what the screens load.
     */
    private final ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
    private String today;

    @Before
    public void setUp() {
        // Background loads run at once; their results wait on the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the shared period so each test starts from the default range.
        AppUtils.dateRange = null;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Midnight today as a millisecond string, passed both as the transaction date and as the
        // last insert argument.
        today = String.valueOf(cal.getTimeInMillis());
    }

    /**
     * Walks the view tree depth first. A view that isn't VISIBLE is skipped with all its children,
     * and empty texts are left out, so out holds only what a user would read.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                out.add(((TextView) view).getText().toString());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    // The visible texts of a page of the main screen
    private static List<String> tab(MainActivity main, int page) {
        // Lets queued load results run first, otherwise the page could still show the data from
        // before the change.
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Reads the view of the fragment the adapter returns for the page; a null view yields an
        // empty list.
        return texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView(), new ArrayList<>());
    }

    private Intent launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher entry must be NavigationActivity, which routes to the right first screen.
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // NavigationActivity only forwards: it must finish itself after starting the next screen.
        assertTrue(nav.isFinishing());
        return shadowOf(nav).getNextStartedActivity();
    }

    /**
     * Row count of the whole table.
     */
    private long count(String table) {
        return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
    }

    @Test
    public void a1a2a3LauncherOpensTheMainScreenWithTheSeededDataOnTheStartPage() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // Category 4 and label 3 are the seeded Fuel and Business, account 1 the seeded Wallet
        db.insertTransaction(0, 0, 4, 1, 3, -1, "12.5", "Petrol", today, "", today);
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Row counts after the app seeded its categories, labels and accounts on first use.
        assertEquals(16, count("Category_Table"));
        assertEquals(9, count("Label_Table"));
        assertEquals(2, count("Account_Table"));
        assertEquals("Wallet", AppUtils.getStringPref(main, "pref_default_account_name", ""));
        // The main screen opens on page 1, the Transactions tab, not on the Dashboard.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // Amounts are shown with the currency sign, e.g. 12.5 as "$12.5".
        assertTrue(tab(main, 1).containsAll(Arrays.asList("Fuel", "Petrol", "Business", "$12.5")));
    }

    @Test
    public void a1WithAPasscodeTheLauncherOpensThePasscodeScreen() {
        // A stored passcode makes the launcher route to the passcode screen instead of the main
        // screen.
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "pref_passcode", "1234");
        Intent next = launch();
        assertEquals(PasscodeLoginActivity.class.getName(), next.getComponent().getClassName());
        PasscodeLoginActivity login = Robolectric.buildActivity(PasscodeLoginActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layOne).getVisibility());
    }

    @Test
    public void a4TabsFabAndDrawerRows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("Dashboard", "Transactions", "Budget", "Labels", "Calendar"), titles);
        // The second visible text of the empty Transactions page is its empty-list message.
        assertEquals(Arrays.asList("No transactions found"), tab(main, 1).subList(1, 2));

        ViewPager pager = main.findViewById(R.id.viewPager);
        View fab = main.findViewById(R.id.fabAddNewTransaction);
        // The Calendar page (4) hides the add button and the Dashboard (0) shows it again.
        pager.setCurrentItem(4);
        ShadowLooper.idleMainLooper();
        assertNotEquals(View.VISIBLE, fab.getVisibility());
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, fab.getVisibility());

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        int[] rows = {R.id.layRecurrentTransactions, R.id.layManageCategory, R.id.layAccounts, R.id.layLabels,
                R.id.layReceiptGallery, R.id.laySettings};
        Class<?>[] screens = {RecurrentTransactionsActivity.class, CategoryManageActivity.class, AccountsActivity.class,
                LabelsActivity.class, ReceiptGalleryActivity.class, SettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Reopened without animation before each click, since opening a screen closes the
            // drawer.
            drawer.openDrawer(GravityCompat.START, false);
            main.findViewById(rows[i]).performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            // Each screen is started for result with request code 1, which is how the main screen
            // learns a child changed data.
            assertEquals(1, started.requestCode);
        }
        // The row's back press closed the drawer rather than leaving the screen
        assertFalse(main.isFinishing());
    }

    @Test
    public void a8EachTabShowsTheEnteredTransactions() {
        db.insertTransaction(0, 0, 4, 1, 3, -1, "12.5", "Petrol", today, "", today);
        // An income of 300 with note Invoice, next to the expense of 12.5, so each tab shows both
        // types.
        db.insertTransaction(1, 0, 11, 1, 6, -1, "300", "Invoice", today, "", today);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(tab(main, 0).containsAll(Arrays.asList("Business", "Freelancing")));
        assertTrue(tab(main, 1).containsAll(Arrays.asList("Fuel", "Petrol", "$12.5", "Others", "Invoice", "$300",
                "Income: $300", "Expense: $12.5")));
        assertTrue(tab(main, 2).containsAll(Arrays.asList("Fuel", "$12.5")));
        // Each label holds the only transaction of its type, so each share is 100%, e.g. 300 of
        // 300 income.
        assertTrue(tab(main, 3).containsAll(Arrays.asList("Freelancing 100%", "$300", "Business 100%", "$12.5")));
        assertTrue(tab(main, 4).containsAll(Arrays.asList("$300", "$12.5")));
    }

    @Test
    public void a5AChildScreensResultOkRefreshesEveryTabAndOtherResultsDoNot() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The add button starts a child screen for result; the row is then inserted behind the
        // screen's back.
        main.findViewById(R.id.fabAddNewTransaction).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        db.insertTransaction(0, 0, 4, 1, 3, -1, "12.5", "Petrol", today, "", today);

        // A cancelled result leaves every tab showing its old data, so Petrol is still absent.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(tab(main, 1).contains("Petrol"));
        // RESULT_OK reloads all five tabs, so each now shows the new expense.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(tab(main, 0).contains("Business"));
        assertTrue(tab(main, 1).containsAll(Arrays.asList("Fuel", "Petrol", "$12.5")));
        assertTrue(tab(main, 2).contains("$12.5"));
        assertTrue(tab(main, 3).contains("Business 100%"));
        assertTrue(tab(main, 4).contains("$12.5"));
    }
}
