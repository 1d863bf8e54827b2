/*
 * Robolectric walkthroughs of the account screens: the drawer's account list with its totals,
 * adding, editing, defaulting and deleting accounts, and an account's statement with period
 * paging, search, copy, move, delete and running balances. Tests seed ExpenseDatabase directly,
 * then drive real activities, passing from screen to screen through the intent started for result
 * (follow) and letting background loads finish with idle(). setUp must run first: it makes
 * background tasks run inline and fixes start, the first millisecond of the current period, from
 * which most timestamps are placed. ExportJobsTest reuses these helpers through an instance of
 * this class.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.jalromex.expensemanager.TransactionJobsTest.rows;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.data.AppUtils;
import app.data.ExpenseDatabase;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), used to space transactions inside and around
     * the period.
     */
    static final long DAY = 86400000L;
    /**
     * Opened on the same application context the activities use, so rows inserted here are the
     * ones the screens load.
     */
    final ExpenseDatabase db = new ExpenseDatabase(RuntimeEnvironment.getApplication());
    long start;

    @Before
    public void setUp() {
        // Background tasks run inline; their onPostExecute waits on the main looper (idle()).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The static range is cleared before start is computed, so getPeriodRange does not depend
        // on whatever an earlier test left in it.
        AppUtils.dateRange = null;
        start = AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 3)[0];
    }

    static void idle() {
        // Runs everything queued on the main looper, including the onPostExecute of background
        // tasks that already ran inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    int id(String account) {
        // Gives -1 when no account has that name.
        return db.getAccountIdByName(account);
    }

    /**
     * Every row gets category 1 and label 1; the returned id is that of the row just inserted,
     * which callers pass as partner to link the two halves of a transfer.
     */
    int tx(int type, String account, int partner, String amount, String note, long millis) {
        db.insertTransaction(type, 0, 1, id(account), 1, partner, amount, note, String.valueOf(millis), "", "0");
        return db.getLastTransactionId();
    }

    /** Wallet: an expense of 30, an outgoing transfer of 15 to Bank. */
    void walletWithTransfer() {
        // Inserted in this order the accounts get ids 1, 2 and 3, which the expected rows in c8
        // rely on.
        for (String name : new String[]{"Wallet", "Bank", "Cash"}) db.insertAccount(0, 0, 0, name);
        db.insertCategory(0, "Food", "icn_category_food");
        tx(0, "Wallet", -1, "30", "Lunch", start + DAY);
        int out = tx(0, "Wallet", -1, "15", "To bank", start + 2 * DAY);
        // The Bank row (type 1) names the Wallet row as its partner, and the Wallet row gets the
        // Bank row's id in its remaining-balance column, so the halves point at each other; rows
        // are 1 Lunch, 2 Wallet's half, 3 Bank's half.
        db.updateTransactionRemainingBalance(out, tx(1, "Bank", out, "15", "To bank", start + 2 * DAY));
    }

    /**
     * Presses a dialog button and then drains the looper, so any load the button started is
     * finished before the caller asserts.
     */
    static void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    /**
     * Consumes the next intent started for result, checks it targets screen, and builds that
     * activity from the same intent through setup, so extras set by the caller reach the new
     * screen.
     */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /**
     * Builds a fresh account list, clicks the cell whose name matches and follows into the editor
     * it opens; with no matching cell, follow finds no intent and the test fails.
     */
    AccountsAddNewActivity edit(String name) {
        AccountsActivity list = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        for (int i = 0; i < list.accounts.size(); i++)
            if (list.accounts.get(i).getName().equals(name)) list.accountsGrid.performItemClick(null, i, 0);
        return follow(list, AccountsAddNewActivity.class);
    }

    /**
     * The statement is reached from the editor's transaction-list row, so an editor is opened
     * first.
     */
    AccountsTransactionListActivity statement(String name) {
        AccountsAddNewActivity edit = edit(name);
        edit.findViewById(R.id.layListOfTransactions).performClick();
        return follow(edit, AccountsTransactionListActivity.class);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The menu item opens a list dialog of target accounts; the entry at position is chosen and
     * the positive button confirms.
     */
    void pickAccount(AccountsTransactionListActivity statement, int menuItem, int position) {
        shadowOf(statement).clickMenuItem(menuItem);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void c1AccountsShowTheirBalancesFromTheDrawer() {
        // The test inserts no accounts, so the Wallet that tx looks up exists only once
        // MainActivity's setup has run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tx(1, "Wallet", -1, "100", "Pay", 1000);
        tx(0, "Wallet", -1, "40", "Food", 2000);
        // Partner 9 makes this a transfer half even though no row 9 exists.
        tx(0, "Wallet", 9, "15", "To card", 3000);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.layAccounts).performClick();
        AccountsActivity list = follow(main, AccountsActivity.class);
        // Income 100 less expense 40 gives 60; the 15 transfer counts in neither.
        assertEquals("$100|$40|$60", text(list, R.id.textViewIncome) + "|" + text(list, R.id.textViewExpense) + "|" + text(list, R.id.textViewBalance));
        assertEquals(2, list.accountsGrid.getAdapter().getCount());
        View card = list.accountsGrid.getAdapter().getView(1, null, list.accountsGrid);
        assertEquals("Wallet", text(card, R.id.textViewAccountName));
        // The card's balance does include the transfer, 100 − 40 − 15 = 45, which also shows on
        // its own as Transfer -$15.
        assertEquals("Balance $45", text(card, R.id.textViewCurrentBalance));
        assertEquals("Transfer -$15", text(card, R.id.textViewTransfer));
        assertEquals(View.VISIBLE, card.findViewById(R.id.textViewAccountDefaultTag).getVisibility());
    }

    @Test
    public void c2AddsAnAccount() {
        AccountsActivity list = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        list.findViewById(R.id.fabAddNew).performClick();
        // Peeked rather than taken, so the intent can be replayed through receiveResult after
        // follow has consumed it.
        ShadowActivity.IntentForResult started = shadowOf(list).peekNextStartedActivityForResult();
        AccountsAddNewActivity add = follow(list, AccountsAddNewActivity.class);
        ((EditText) add.findViewById(R.id.editTextAccountName)).setText("Savings");
        add.findViewById(R.id.checkBoxHideRemainingBalance).performClick();
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Only the one box clicked is 1; the other two flags stay 0.
        assertEquals("Savings|0|1|0;", rows("select Account_Name, Account_Hide_Transactions, Account_Hide_Remaining_Balance, Account_Hide_From_Account_Selection from Account_Table"));
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        // the reload's background pass is done, but the grid is told only on the main thread
        assertEquals(list.accountsGrid.getCount(), list.adapter.getCount());
        idle();
        // Once the looper runs, the grid shows the new account.
        assertEquals(1, list.accountsGrid.getAdapter().getCount());
    }

    @Test
    public void aDuplicateAccountNameIsRefused() {
        db.insertAccount(0, 0, 0, "Savings");
        AccountsActivity list = Robolectric.buildActivity(AccountsActivity.class).setup().get();
        list.findViewById(R.id.fabAddNew).performClick();
        AccountsAddNewActivity add = follow(list, AccountsAddNewActivity.class);
        ((EditText) add.findViewById(R.id.editTextAccountName)).setText("SAVINGS");
        add.findViewById(R.id.btnSave).performClick();
        assertEquals(add.getString(R.string.strAccountNameAlreadyExists), text(add, R.id.textViewPleaseEnterAccountName));
        assertFalse(add.isFinishing());
        assertEquals("Savings;", rows("select Account_Name from Account_Table"));
    }

    @Test
    public void c3EditsAnAccount() {
        db.insertAccount(0, 0, 0, "Wallet");
        db.insertAccount(0, 0, 0, "Bank");
        AccountsAddNewActivity edit = edit("Bank");
        ((EditText) edit.findViewById(R.id.editTextAccountName)).setText("wallet");
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals(edit.getString(R.string.strAccountNameAlreadyExists), text(edit, R.id.textViewPleaseEnterAccountName));
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.editTextAccountName)).setText("Bank A");
        edit.findViewById(R.id.checkBoxHideTransactions).performClick();
        edit.findViewById(R.id.checkBoxHideRemainingBalance).performClick();
        edit.findViewById(R.id.checkBoxHideFromAccountSelection).performClick();
        edit.findViewById(R.id.btnSave).performClick();
        // Bank keeps its place after Wallet, so the save updated its row rather than inserting
        // one; each checkbox click turned its flag from 0 to 1.
        assertEquals("Wallet|0|0|0;Bank A|1|1|1;", rows("select Account_Name, Account_Hide_Transactions, Account_Hide_Remaining_Balance, Account_Hide_From_Account_Selection from Account_Table"));
    }

    @Test
    public void c4MakesAnAccountTheDefault() {
        db.insertAccount(0, 0, 0, "Wallet");
        // The first insertAccount argument fills Account_Hide_Transactions, so Bank starts hidden;
        // ticking make default clears and disables that box, and the saved 0 shows the clear
        // reached the table.
        db.insertAccount(1, 0, 0, "Bank");
        AccountsAddNewActivity edit = edit("Bank");
        edit.findViewById(R.id.checkBoxMakeDefault).performClick();
        assertFalse(edit.hideTransactionsCheck.isChecked() || edit.hideTransactionsCheck.isEnabled());
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("Bank", AppUtils.getStringPref(edit, "pref_default_account_name", ""));
        assertEquals("Bank|0;", rows("select Account_Name, Account_Hide_Transactions from Account_Table where Account_Name = 'Bank'"));
    }

    @Test
    public void theDefaultAccountIsNeitherHiddenNorDeleted() {
        // Wallet starts with both hide flags set (first and third arguments), yet its editor shows
        // them cleared and locked, hides Delete, and saving writes 0 for both.
        db.insertAccount(1, 0, 1, "Wallet");
        AccountsAddNewActivity edit = edit("Wallet");
        assertFalse(edit.hideTransactionsCheck.isChecked() || edit.hideTransactionsCheck.isEnabled());
        assertFalse(edit.hideFromSelectionCheck.isChecked() || edit.hideFromSelectionCheck.isEnabled());
        assertFalse(edit.makeDefaultCheck.isEnabled());
        // The menu is built directly so the delete item's visibility can be read.
        RoboMenu menu = new RoboMenu(edit);
        edit.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.actionDelete).isVisible());
        edit.findViewById(R.id.btnSave).performClick();
        assertEquals("0|0;", rows("select Account_Hide_Transactions, Account_Hide_From_Account_Selection from Account_Table"));
    }

    @Test
    public void c5DeletesAnAccountWithItsTransactions() {
        walletWithTransfer();
        // A recurrent transaction on Bank shows whether removing the account also reaches
        // Recurrent_Transaction_Table.
        db.insertRecurrentTransaction(3, 0, 0, 1, id("Bank"), 1, "9", "Rent", "5000", "", "0");
        AccountsAddNewActivity edit = edit("Bank");
        shadowOf(edit).clickMenuItem(R.id.actionDelete);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Choosing delete and OK leads to a second, confirming dialog, which the positive button
        // accepts.
        choice.findViewById(R.id.radioButtonDelete).performClick();
        choice.findViewById(R.id.textViewOK).performClick();
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Wallet;Cash;", rows("select Account_Name from Account_Table"));
        // Only Wallet's rows remain: Bank's half of the transfer (row 3) went with Bank while
        // Wallet's half stays.
        assertEquals("Lunch;To bank;", rows("select Transaction_Description from Transaction_Table"));
        assertEquals("", rows("select * from Recurrent_Transaction_Table"));
    }

    @Test
    public void c6DeletesAnAccountMovingItsTransactions() {
        walletWithTransfer();
        db.insertRecurrentTransaction(3, 0, 0, 1, id("Bank"), 1, "9", "Rent", "5000", "", "0");
        int wallet = id("Wallet");
        AccountsAddNewActivity edit = edit("Bank");
        shadowOf(edit).clickMenuItem(R.id.actionDelete);
        Dialog choice = ShadowDialog.getLatestDialog();
        // Moving asks for no confirmation; OK starts the work and idle lets it finish.
        choice.findViewById(R.id.radioButtonMoveAllTransactions).performClick();
        ((Spinner) choice.findViewById(R.id.spinnerCategoryList)).setSelection(1); // Cash, Wallet
        choice.findViewById(R.id.textViewOK).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("Wallet;Cash;", rows("select Account_Name from Account_Table"));
        // All three transactions, including Bank's transfer half, now point at Wallet, as does the
        // recurrent one.
        assertEquals("" + wallet + ";" + wallet + ";" + wallet + ";", rows("select Account_Column_Id from Transaction_Table"));
        assertEquals(wallet + ";", rows("select Account_Column_Id from Recurrent_Transaction_Table"));
    }

    @Test
    public void c7ShowsTheStatementForAPeriodAndSearchesIt() {
        walletWithTransfer();
        // Gift falls the day before the current period, so it shows only after paging back.
        tx(1, "Wallet", -1, "100", "Gift", start - DAY);
        AccountsTransactionListActivity statement = statement("Wallet");
        assertEquals("Wallet", statement.getTitle().toString());
        // Only Wallet's two rows in the current period are listed, newest first, so To bank comes
        // before Lunch; Bank's half is not on Wallet's statement.
        assertEquals(2, statement.adapter.getCount());
        assertEquals("To bank", text(statement.adapter.getView(0, null, statement.listView), R.id.textViewDescription));
        statement.findViewById(R.id.imageViewPrevious).performClick();
        idle();
        assertEquals(1, statement.adapter.getCount());
        assertEquals("Gift", text(statement.adapter.getView(0, null, statement.listView), R.id.textViewDescription));
        statement.findViewById(R.id.imageViewNext).performClick();
        idle();
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("lunch");
        // The search matches Lunch despite the case difference, and narrows the totals as well as
        // the list.
        assertEquals(1, statement.adapter.getCount());
        assertEquals("$30", text(statement, R.id.textViewExpense));
        assertEquals(View.GONE, statement.lineChart.getVisibility());
        // a transfer counts in neither income nor expense, searched or not
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("bank");
        assertEquals("$0|-$15", text(statement, R.id.textViewExpense) + "|" + text(statement, R.id.textViewTransfer));
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("");
        // Clearing the search brings back the whole period's totals.
        assertEquals("$30|-$15", text(statement, R.id.textViewExpense) + "|" + text(statement, R.id.textViewTransfer));
    }

    @Test
    public void quickNextAndPreviousLoadsEachKeepTheirOwnTotals() {
        walletWithTransfer();
        AccountsTransactionListActivity statement = statement("Wallet");
        List<Runnable> queued = new ArrayList<>();
        // Queued instead of run inline, so both the Next and the Previous load start before either
        // runs.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        statement.findViewById(R.id.imageViewNext).performClick();
        statement.findViewById(R.id.imageViewPrevious).performClick();
        // They run in the order started; the screen ends back on the current period and must show
        // that period's rows and totals, not the empty next period's.
        queued.forEach(Runnable::run);
        idle();
        assertEquals(2, statement.adapter.getCount());
        assertEquals("$30|-$15", text(statement, R.id.textViewExpense) + "|" + text(statement, R.id.textViewTransfer));
    }

    @Test
    public void theStatementRunsFromTheOpeningBalance() {
        walletWithTransfer();
        // Gift, before the period, gives an opening balance of 100; Later, a day past the period's
        // end, is left out.
        tx(1, "Wallet", -1, "100", "Gift", start - DAY);
        tx(1, "Wallet", -1, "50", "Pay", start + 3 * DAY);
        tx(0, "Wallet", -1, "7", "Later", AppUtils.getPeriodRange(RuntimeEnvironment.getApplication(), 3)[1] + DAY);
        AccountsTransactionListActivity statement = statement("Wallet");
        String[] balances = new String[3];
        for (int i = 0; i < 3; i++)
            balances[i] = text(statement.adapter.getView(i, null, statement.listView), R.id.textViewAccountBalance);
        // Newest first, each row shows the balance after it: 100 − 30 − 15 + 50 = 105 after Pay,
        // 100 − 30 − 15 = 55 after To bank, 100 − 30 = 70 after Lunch.
        assertEquals("Wallet [$105],Wallet [$55],Wallet [$70]", String.join(",", balances));
        // The header balance is the closing 105, while income, expense and transfer count only
        // rows inside the period.
        assertEquals("$105|$50|$30|-$15", text(statement, R.id.textViewBalance) + "|" + text(statement, R.id.textViewIncome) + "|" + text(statement, R.id.textViewExpense) + "|" + text(statement, R.id.textViewTransfer));
    }

    @Test
    public void c8CopiesTheListedTransactionsToAnotherAccount() {
        walletWithTransfer();
        AccountsTransactionListActivity statement = statement("Wallet");
        pickAccount(statement, R.id.actionCopy, 1); // Bank, Cash
        // Ids: Wallet 1, Bank 2, Cash 3. The transfer half (row 2) is copied with a new partner row
        // in Bank; the plain row is copied alone.
        assertEquals("3|0|15|5;2|1|15|4;3|0|30|-1;", rows("select Account_Column_Id, Transaction_Type, Transaction_Amount, Transaction_Account_Remaining_Balance from Transaction_Table where Transaction_Column_Id > 3"));
        // Copying leaves Wallet's rows in place, so the statement still lists both.
        assertEquals(2, statement.adapter.getCount());
    }

    @Test
    public void c9MovesTheListedTransactionsToAnotherAccount() {
        walletWithTransfer();
        // Old lies in the previous period, outside the listed rows, so no move here touches it.
        tx(0, "Wallet", -1, "8", "Old", start - DAY);
        AccountsTransactionListActivity statement = statement("Wallet");
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("lunch");
        // With the search active only the listed row, Lunch, goes to Cash.
        pickAccount(statement, R.id.actionMove, 1);
        assertEquals("Lunch;", rows("select Transaction_Description from Transaction_Table where Account_Column_Id = ?", String.valueOf(id("Cash"))));
        assertEquals("To bank;Old;", rows("select Transaction_Description from Transaction_Table where Account_Column_Id = ?", String.valueOf(id("Wallet"))));
        assertEquals(0, statement.adapter.getCount());
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("");
        // Clearing the search shows To bank, the one row left in the period.
        assertEquals(1, statement.adapter.getCount());
        // Moving that last row empties the period, so the no-transactions layout shows.
        pickAccount(statement, R.id.actionMove, 1);
        assertEquals(View.VISIBLE, statement.findViewById(R.id.layNoTransactionsFound).getVisibility());
        statement.onBackPressed();
        // Leaving after a move reports RESULT_OK to the screen that opened the statement.
        assertEquals(Activity.RESULT_OK, shadowOf(statement).getResultCode());
    }

    @Test
    public void c10DeletesTheListedTransactionsWithTheirTransferHalves() {
        walletWithTransfer();
        AccountsTransactionListActivity statement = statement("Wallet");
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("bank");
        // The search narrows the listed rows to To bank, so Delete works on that row only.
        shadowOf(statement).clickMenuItem(R.id.actionDelete);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // Deleting Wallet's transfer half also removed Bank's half, which had the same
        // description; only Lunch remains.
        assertEquals("Lunch;", rows("select Transaction_Description from Transaction_Table"));
        assertEquals(0, statement.adapter.getCount());
        ((EditText) statement.findViewById(R.id.editTextSearch)).setText("");
        assertEquals(1, statement.adapter.getCount());
        // One row remains, so the main content stays visible.
        assertEquals(View.VISIBLE, statement.findViewById(R.id.layMainScrollView).getVisibility());
    }

    @Test
    public void c11PicksANewDefaultWhenTheDefaultAccountIsGone() {
        walletWithTransfer();
        // The stored default names an account that does not exist.
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "pref_default_account_name", "Gone");
        AccountsTransactionListActivity statement = statement("Wallet");
        shadowOf(statement).clickMenuItem(R.id.actionDelete);
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        // After the listed rows are deleted the preference names Bank, and the statement starts
        // MainActivity and finishes.
        assertEquals("Bank", AppUtils.getStringPref(statement, "pref_default_account_name", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(statement).getNextStartedActivity().getComponent().getClassName());
        assertTrue(statement.isFinishing());
    }
}
