/*
 * Robolectric tests for adding, editing and deleting transactions, along with static helpers that
 * SearchJobsTest also imports. prepare() must run before any screen is built: it runs AsyncTasks
 * inline, clears AppUtils.dateRange and registers PicassoProvider. seed() writes two accounts, two
 * categories and two labels, and the tests and the intents from accountScreen, labelScreen and
 * budgetScreen rely on their ids being 1 and 2. Tests drive a screen, build the activity it
 * started for a result with open or openFrom, and answer dialogs with confirm or pick. They then
 * check the database directly through rows().
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.budget.TransactionsFragment;
import app.budget.summary.CalendarTransactionsFragment;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class TransactionJobsTest {
    static ExpenseDatabase db() {
        // Each call opens a new ExpenseDatabase helper on the application context, so helpers and
        // screens all see the same data.
        return new ExpenseDatabase(RuntimeEnvironment.getApplication());
    }

    static long today() {
        // Formatting now as a date string and parsing it back drops the time of day; b1 expects a
        // transaction saved from the add screen to carry exactly this value.
        return Long.parseLong(AppUtils.parseDateToMillis(AppUtils.formatMillisToDate(String.valueOf(System.currentTimeMillis()))));
    }

    @Before
    public void setUp() {
        prepare();
    }

    static void prepare() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AppUtils.dateRange = null;
        // The image-loading provider is registered by hand because the screens use Picasso and
        // Robolectric does not register it.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    static void idle() {
        // Runs everything posted to the main looper, such as list loads and dialog callbacks, so
        // assertions see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void pick(int item) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
        idle();
    }

    /**
     * Joins columns with "|" and ends each row with ";", so rows (1,0) and (2,1) give "1|0;2|1;";
     * no rows give "", and a null column prints as "null".
     */
    static String rows(String sql, String... args) {
        Cursor c = db().getReadableDatabase().rawQuery(sql, args);
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : "|").append(c.getString(i));
            sb.append(";");
        }
        c.close();
        return sb.toString();
    }

    static void seed() {
        // Fresh tables give Wallet id 1, Bank id 2, Fuel id 1, Food id 2, "No Label" id 1 and Trip
        // id 2.
        db().insertAccount(0, 0, 0, "Wallet");
        db().insertAccount(0, 0, 0, "Bank");
        db().insertCategory(100, "Fuel", "icn_category_fuel");
        db().insertCategory(100, "Food", "icn_category_food");
        db().insertLabel("No Label");
        db().insertLabel("Trip");
    }

    static TransactionAddActivity open(Intent intent) {
        return Robolectric.buildActivity(TransactionAddActivity.class, intent).setup().get();
    }

    static TransactionAddActivity openFrom(Activity host) {
        // The host only recorded the start request, so the add screen is built from that intent.
        return open(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /**
     * Sets the amount and presses save without draining the looper; the save's effects are checked
     * right after the click.
     */
    static void save(TransactionAddActivity add, String amount) {
        ((EditText) add.findViewById(R.id.editTextAmount)).setText(amount);
        add.findViewById(R.id.btnSaveTransaction).performClick();
    }

    static ListView list(View stickyOrList) {
        // Sticky-header lists wrap a plain ListView, and item clicks and long-press listeners live
        // on that inner list.
        return stickyOrList instanceof StickyListHeadersListView ? ((StickyListHeadersListView) stickyOrList).getWrappedList() : (ListView) stickyOrList;
    }

    static void longPress(View listView, int position) {
        ListView l = list(listView);
        // Calls the long-press listener directly with a null item view, then confirms the delete
        // prompt it opens.
        l.getOnItemLongClickListener().onItemLongClick(l, null, position, 0);
        confirm();
    }

    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        // Searches main's fragments and one level of their child fragments; fails with the class
        // name when none match.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            for (Fragment c : f.getChildFragmentManager().getFragments()) if (type.isInstance(c)) return type.cast(c);
        }
        throw new AssertionError(type.getName());
    }

    static Intent labelScreen() {
        // Opens Trip's expense list; the same period value 3 is passed both as the option and to
        // getPeriodRange, so the two agree.
        return new Intent(RuntimeEnvironment.getApplication(), LabelsExpensesActivity.class).putExtra("LABEL_COLUMN_ID", 2).putExtra("LABEL_NAME", "Trip")
                .putExtra("SELECTED_DATE_OPTION", 3).putExtra("SELECTED_DATES", AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 3));
    }

    static Intent budgetScreen() {
        // Opens Fuel's budget expense list with a budget of 100, over the same period as
        // labelScreen.
        return new Intent(RuntimeEnvironment.getApplication(), BudgetSummaryCategoryExpensesActivity.class).putExtra("CATEGORY_ID", 1).putExtra("CATEGORY_NAME", "Fuel")
                .putExtra("CATEGORY_ICON_NAME", "icn_category_fuel").putExtra("CATEGORY_BUDGET", 100.0)
                .putExtra("SELECTED_DATE_OPTION", 3).putExtra("SELECTED_DATES", AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 3));
    }

    static Intent accountScreen(int id) {
        // Any id other than 1 is given the name Bank.
        return new Intent(RuntimeEnvironment.getApplication(), AccountsTransactionListActivity.class).putExtra("ACCOUNT_COLUMN_ID", id).putExtra("ACCOUNT_NAME", id == 1 ? "Wallet" : "Bank");
    }

    @Test
    public void b1AddsAnIncomeFromTheMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.fabAddNewTransaction).performClick();
        TransactionAddActivity add = openFrom(main);
        // Category choice opens CategorySelectActivity for a result; the test answers it directly
        // with category column id 4.
        add.findViewById(R.id.layCategory).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(CategorySelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("CAT_NAME", "Fuel").putExtra("CAT_COLUMN_ID", 4));
        // Switching to income makes the stored Transaction_Type 1.
        add.findViewById(R.id.textViewIncome).performClick();
        add.findViewById(R.id.layPaymentType).performClick();
        pick(2);
        add.findViewById(R.id.layLabel).performClick();
        pick(1);
        ((EditText) add.findViewById(R.id.editTextDescription)).setText("Refund");
        save(add, "12.50");
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Expected row: type 1, payment 2, category 4, account 1, label 3, the amount as typed, -1
        // in the linked-row column because this is no transfer, and today()'s date.
        assertEquals("1|2|4|1|3|12.50|Refund|-1|" + today() + ";", rows("select Transaction_Type, Transaction_Payment_Type, Category_Column_Id, Account_Column_Id, Label_Column_Id, Transaction_Amount, Transaction_Description, Transaction_Account_Remaining_Balance, Transaction_Date_In_Millis from Transaction_Table"));
        // Saving also records the description as a suggestion.
        assertEquals("Refund;", rows("select Suggestion_Description_Name from Suggestion_Description_Table"));
    }

    @Test
    public void b2TransferBooksTwoLinkedRowsAndItsEditUpdatesBoth() {
        seed();
        AccountsTransactionListActivity bank = Robolectric.buildActivity(AccountsTransactionListActivity.class, accountScreen(2)).setup().get();
        bank.findViewById(R.id.fabAddNewTransaction).performClick();
        TransactionAddActivity add = openFrom(bank);
        // Started from Bank's statement, so the transfer leaves account 2; picking item 1 sends it
        // to Wallet.
        add.findViewById(R.id.textViewTransfer).performClick();
        add.findViewById(R.id.layToAccount).performClick();
        pick(1);
        save(add, "40");
        String sql = "select Transaction_Column_Id, Transaction_Type, Account_Column_Id, Category_Column_Id, Transaction_Amount, Transaction_Account_Remaining_Balance from Transaction_Table order by 1";
        // A transfer writes two rows with category -1: type 0 out of account 2 and type 1 into
        // account 1. Each row's Transaction_Account_Remaining_Balance holds the other's id, 2 and
        // 1.
        assertEquals("1|0|2|-1|40|2;2|1|1|-1|40|1;", rows(sql));

        // edit the income half from the statement of its account
        AccountsTransactionListActivity statement = Robolectric.buildActivity(AccountsTransactionListActivity.class, accountScreen(1)).setup().get();
        idle();
        // Wallet's statement only holds the income half, at position 0.
        list(statement.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        add = openFrom(statement);
        // Editing a transfer half hides the income option.
        assertEquals(View.GONE, add.findViewById(R.id.layIncome).getVisibility());
        save(add, "45");
        // Saving one half changes both amounts to 45 and keeps the links.
        assertEquals("1|0|2|-1|45|2;2|1|1|-1|45|1;", rows(sql));
    }

    @Test
    public void saveIsRefusedWithoutCategoryOrAmount() {
        seed();
        TransactionAddActivity add = open(new Intent(RuntimeEnvironment.getApplication(), TransactionAddActivity.class));
        // An empty amount with no category shows both warnings and keeps the screen open.
        save(add, "");
        assertEquals(View.VISIBLE, add.findViewById(R.id.textViewPleaseSelectCategory).getVisibility());
        assertEquals(View.VISIBLE, add.findViewById(R.id.textViewPleaseEnterAmount).getVisibility());
        assertFalse(add.isFinishing());
        add.findViewById(R.id.layCategory).performClick();
        // Feeds a category back as the picker would; the amount is still empty, so the next save
        // is refused too.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("CAT_NAME", "Fuel").putExtra("CAT_COLUMN_ID", 1));
        add.findViewById(R.id.btnSaveTransaction).performClick();
        assertEquals(View.GONE, add.findViewById(R.id.textViewPleaseSelectCategory).getVisibility());
        assertFalse(add.isFinishing());
        // Refused saves write nothing.
        assertEquals("", rows("select * from Transaction_Table"));
        // back with edits asks first; quitting leaves nothing saved
        add.onBackPressed();
        // Accepting the discard prompt closes the screen with RESULT_CANCELED.
        confirm();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
        assertEquals("", rows("select * from Transaction_Table"));
    }

    @Test
    public void b3EditsFromEachListThatOpensIt() {
        seed();
        String t = String.valueOf(today());
        // Category 1, account 1, label 2 and payment type 2, so the one row shows up in Wallet's
        // statement, Trip's list, Fuel's budget list, the transactions tab and today's calendar
        // list.
        db().insertTransaction(0, 2, 1, 1, 2, -1, "10", "Gas", t, "", t); // paid by credit card
        String sql = "select Category_Column_Id, Label_Column_Id, Transaction_Amount, Transaction_Payment_Type from Transaction_Table";

        AccountsTransactionListActivity statement = Robolectric.buildActivity(AccountsTransactionListActivity.class, accountScreen(1)).setup().get();
        idle();
        list(statement.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        save(openFrom(statement), "11");
        // Each edit changes only the amount; category, label and payment type must come back
        // unchanged.
        assertEquals("1|2|11|2;", rows(sql));

        LabelsExpensesActivity labels = Robolectric.buildActivity(LabelsExpensesActivity.class, labelScreen()).setup().get();
        idle();
        list(labels.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        save(openFrom(labels), "12");
        assertEquals("1|2|12|2;", rows(sql));

        BudgetSummaryCategoryExpensesActivity budget = Robolectric.buildActivity(BudgetSummaryCategoryExpensesActivity.class, budgetScreen()).setup().get();
        idle();
        list(budget.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        save(openFrom(budget), "13");
        assertEquals("1|2|13|2;", rows(sql));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        list(page(main, TransactionsFragment.class).listView).performItemClick(null, 0, 0);
        save(openFrom(main), "14");
        assertEquals("1|2|14|2;", rows(sql));

        // The calendar day list is a plain ListView, not a sticky one.
        ListView day = page(main, CalendarTransactionsFragment.class).getView().findViewById(R.id.listView1);
        day.performItemClick(null, 0, 0);
        save(openFrom(main), "15");
        assertEquals("1|2|15|2;", rows(sql));
    }

    @Test
    public void b4DeletesWithPartnerAndReceiptFromEachPlace() throws Exception {
        seed();
        String t = String.valueOf(today());
        // A real receipt file, so the test can check that deletion removes it from disk.
        File receipt = AppUtils.createMediaFile(RuntimeEnvironment.getApplication());
        assertTrue(receipt.createNewFile());
        // Both transfer halves carry the same receipt URI.
        String image = android.net.Uri.fromFile(receipt).toString();
        // edit screen: a transfer goes with its partner and its receipt file
        db().insertTransaction(0, 0, -1, 1, 1, -1, "5", "Move", t, image, t);
        // The second half links to row 1, and the next line links row 1 back to row 2.
        db().insertTransaction(1, 0, -1, 2, 1, 1, "5", "Move", t, image, t);
        db().updateTransactionRemainingBalance(1, 2);
        AccountsTransactionListActivity statement = Robolectric.buildActivity(AccountsTransactionListActivity.class, accountScreen(1)).setup().get();
        idle();
        list(statement.findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        TransactionAddActivity add = openFrom(statement);
        // Deleting from the edit screen must remove the partner row and the receipt file too.
        shadowOf(add).clickMenuItem(R.id.actionDelete);
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("", rows("select * from Transaction_Table"));
        assertFalse(receipt.exists());

        // account statement long-press
        db().insertTransaction(0, 0, -1, 1, 1, -1, "6", "Move", t, "", t);
        // These rows take ids 3 and 4, as the link calls assume, and they are linked both ways.
        db().insertTransaction(1, 0, -1, 2, 1, 3, "6", "Move", t, "", t);
        db().updateTransactionRemainingBalance(3, 4);
        // A faked OK result from the add screen makes the statement reload its list, which now
        // holds the new pair.
        shadowOf(statement).receiveResult(new Intent(statement, TransactionAddActivity.class), Activity.RESULT_OK, new Intent());
        idle();
        // Long-pressing the Wallet half deletes both rows.
        longPress(statement.findViewById(R.id.listView1), 0);
        assertEquals("", rows("select * from Transaction_Table"));

        String[] descriptions = {"Budget", "Label", "Tab", "Day"};
        // Four plain expenses, each named after the place that will delete it.
        for (String d : descriptions) db().insertTransaction(0, 0, 1, 1, 2, -1, "7", d, t, "", t);
        db().insertTransaction(0, 0, -1, 1, 2, -1, "7", "Search", t, "", t);
        // The out half's id is captured so both halves can be linked whatever ids they get.
        int out = db().getLastTransactionId();
        db().insertTransaction(1, 0, -1, 2, 2, out, "7", "Search", t, "", t);
        db().updateTransactionRemainingBalance(out, db().getLastTransactionId());
        // Sorted by description, so each step's leftovers read as a fixed string.
        String left = "select Transaction_Description from Transaction_Table order by 1";

        BudgetSummaryCategoryExpensesActivity budget = Robolectric.buildActivity(BudgetSummaryCategoryExpensesActivity.class, budgetScreen()).setup().get();
        idle();
        // The position is looked up by description, not assumed, and only Budget must go.
        longPress(budget.findViewById(R.id.listView1), budget.transactions.indexOf(find(budget.transactions, "Budget")));
        assertEquals("Day;Label;Search;Search;Tab;", rows(left));

        LabelsExpensesActivity labels = Robolectric.buildActivity(LabelsExpensesActivity.class, labelScreen()).setup().get();
        idle();
        longPress(labels.findViewById(R.id.listView1), labels.transactions.indexOf(find(labels.transactions, "Label")));
        assertEquals("Day;Search;Search;Tab;", rows(left));

        // search, with a filter typed: the transfer goes with its partner, and clearing the filter
        // shows neither half again
        TransactionsSearchActivity search = Robolectric.buildActivity(TransactionsSearchActivity.class).setup().get();
        idle();
        // "sea" leaves only the transfer's halves, and long-pressing one deletes both.
        SearchJobsTest.type(search, "sea");
        longPress(search.findViewById(R.id.listView1), 0);
        assertEquals("Day;Tab;", rows(left));
        SearchJobsTest.type(search, "");
        assertEquals("[Day, Tab]", SearchJobsTest.descriptions(search.visibleTransactions));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        TransactionsFragment tab = page(main, TransactionsFragment.class);
        // Only Day must remain after the tab's delete.
        longPress(tab.listView, tab.transactions.indexOf(find(tab.transactions, "Tab")));
        assertEquals("Day;", rows(left));

        CalendarTransactionsFragment dayList = page(main, CalendarTransactionsFragment.class);
        longPress(dayList.getView().findViewById(R.id.listView1), dayList.transactions.indexOf(find(dayList.transactions, "Day")));
        assertEquals("", rows(left));
    }

    static <T extends com.jalromex.expensemanager.datalist.TransactionDataList> T find(java.util.List<T> list, String description) {
        // Returns the first row whose description matches exactly; fails with that description
        // when none does.
        for (T t : list) if (t.getDescription().equals(description)) return t;
        throw new AssertionError(description);
    }
}
